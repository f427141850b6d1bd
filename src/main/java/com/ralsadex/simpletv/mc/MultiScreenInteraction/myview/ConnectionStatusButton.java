/*
 * Image button showing whether a TV renderer is selected in MSIApplication: each draw re-reads the
 * selection and picks the linked or unlinked icon, and a tap opens DeviceChooseActivity only while
 * nothing is selected.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;

public class ConnectionStatusButton extends ImageView {

	public ConnectionStatusButton(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from XML; attaches the click handler through init.
	 */
	public ConnectionStatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ConnectionStatusButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void check_connection_status(){
		if(MSIApplication.getInstance().getSelectedTVRenderId() != null){
			this.setImageResource(R.drawable.link_ok);
		} else {
			this.setImageResource(R.drawable.unlink);
		}
	}

	public void init(){
		this.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(MSIApplication.getInstance().getSelectedTVRenderId() == null){
					Intent intent = new Intent(getContext(), DeviceChooseActivity.class);
					getContext().startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onDraw(Canvas canvas){
		// Checked before super.onDraw so the icon matches the current selection whenever the view
		// redraws.
		check_connection_status();
		super.onDraw(canvas);
	}
}
