/*
 * Empty Dialog subclass; its only constructor passes the context to Dialog.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;

public class SettingShareFolderDialog extends Dialog {

	public SettingShareFolderDialog(Context context) {
		super(context);
	}
	
}
