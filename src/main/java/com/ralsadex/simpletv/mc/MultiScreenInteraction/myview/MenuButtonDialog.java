/*
 * Shows a one-item menu pinned to the bottom of the window. Tapping the item opens ConfigActivity
 * and closes the menu, and the Menu key also closes it.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.ConfigActivity;
import com.ralsadex.simpletv.mc.R;

public class MenuButtonDialog extends Dialog {
    	
	/**
	 * Set only by the one-argument constructor, which CreateDialog uses; the click handler needs
	 * it to start ConfigActivity.
	 */
	private Context mContext;
	private LinearLayout ll_menu;
    	
	public  MenuButtonDialog(Context context, int theme) {
		super(context,R.style.Mytipdialog);
	}		
        
	protected MenuButtonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
        
	public  MenuButtonDialog(Context context) {
		super(context,R.style.Mytipdialog);
		mContext=context;
	}  	
        
	public static MenuButtonDialog CreateDialog(Context context) {
	    	MenuButtonDialog menu = new MenuButtonDialog(context);
	    	return menu;
	}        
        
	public void onCreate(Bundle savedInstanceState){
        	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_mainmenu);
		init_view();
		init_data();        	
	}
        
	public void init_view()
	{
		ll_menu=(LinearLayout)findViewById(R.id.ll_mainmenu);        	
		// Gravity is applied to the dialog's window once the content view exists, so the menu sits
		// at the bottom of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
	}
        
	public void init_data()
	{
		ll_menu.setOnClickListener(new View.OnClickListener() {        			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ConfigActivity.class);
				mContext.startActivity(intent);
				// The menu closes after the activity launch is requested, so it is not left open
				// behind ConfigActivity.
				MenuButtonDialog.this.dismiss();
			}
		});
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:

			// Pressing Menu while the menu is open closes it; every key, Menu included, is still
			// passed to the superclass, so default key handling is kept.
			dismiss();
			
			break;
		
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
    	
}
