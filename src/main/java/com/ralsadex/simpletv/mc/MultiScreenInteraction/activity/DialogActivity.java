package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

/**
 * The "TV disconnected" dialog, started with NEW_TASK when the chosen TV leaves the network or
 * Wi-Fi drops: confirm opens DeviceChooseActivity to choose a TV again, cancel just closes it.
 */
public class DialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialogbuilder);
		((TextView) findViewById(R.id.title)).setText(R.string.text_prompt);
		((TextView) findViewById(R.id.message)).setText(R.string.disconnect_tv);

		Button confirm = (Button) findViewById(R.id.button1);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing after the start means Back from the chooser does not return to this
				// dialog.
				startActivity(new Intent(DialogActivity.this, DeviceChooseActivity.class));
				finish();
			}
		});
		Button cancel = (Button) findViewById(R.id.button2);
		cancel.setText(R.string.cancle);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog. No new TV is chosen.
				finish();
			}
		});
	}
}
