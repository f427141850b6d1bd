/*
 * Fluent builder for an alert dialog drawn from the app's own layout rather than the platform's:
 * setters only store values and return this, and show() builds everything in one pass. show()
 * opens an empty platform AlertDialog, fills an inflated layout with the title, icon, message or
 * custom view and buttons, then replaces the dialog's content with it. Each button runs its
 * listener, if any, and then dismisses the dialog.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

public class AlertDialogBuilder{
	private final Context mContext;
	private CharSequence mMessage;
	private Drawable mIcon;
	private CharSequence mTitle;
	private CharSequence mPositiveButtonText;
	private View.OnClickListener mPositiveButtonListener;
	private CharSequence mNegativeButtonText;
	private View.OnClickListener mNegativeButtonListener;
	/**
	 * Defaults to false, so the dialog cannot be cancelled by back or an outside touch unless
	 * setCancelable(true) is called.
	 */
	private boolean mCancelable;
	private DialogInterface.OnCancelListener mOnCancelListener;
	/**
	 * When set, this view goes into the customView container and mMessage is not applied.
	 */
	private View mView;

	public AlertDialogBuilder(Context context) {
		mContext = context;
	}

	public AlertDialogBuilder setTitle(int titleId) {
		mTitle = mContext.getText(titleId);
		return this;
	}
	
	public AlertDialogBuilder setTitle(CharSequence title) {
		mTitle = title;
		return this;
	}
	
	public AlertDialogBuilder setMessage(int messageId) {
		mMessage = mContext.getText(messageId);
		return this;
	}
	
	public AlertDialogBuilder setMessage(CharSequence message) {
		mMessage = message;
		return this;
	}
	
	public AlertDialogBuilder setIcon(int iconId) {
		mIcon = mContext.getResources().getDrawable(iconId);
		return this;
	}
	
	public AlertDialogBuilder setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}
	
	public AlertDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
		mPositiveButtonText = mContext.getText(textId);
		mPositiveButtonListener = listener;
		return this;
	}
	
	public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
		mPositiveButtonText = text;
		mPositiveButtonListener = listener;
		return this;
	}
	
	public AlertDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
		mNegativeButtonText = mContext.getText(textId);
		mNegativeButtonListener = listener;
		return this;
	}
    public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
        return this;
    }
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}
	
	public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mOnCancelListener = onCancelListener;
		return this;
	}
	
	public AlertDialogBuilder setView(View view) {
		mView = view;
		return this;
	}
	
	public AlertDialog show() {
		// The dialog is shown before it has content; setContentView at the end swaps the platform
		// content for the inflated layout.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).show();
		final View layout = LayoutInflater.from(mContext).inflate(R.layout.alertdialogbuilder, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		if(mIcon != null) {
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
			title.setCompoundDrawables(mIcon, null, null, null);
		}
		title.setText(mTitle);

		if(mView == null) {
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText(mMessage);
		} else {
			LinearLayout customView = (LinearLayout) layout.findViewById(R.id.customView);
			// addView throws if the view already has a parent, so the passed view must be
			// detached.
			customView.addView(mView);
		}
		Button btn = (Button) layout.findViewById(R.id.button1);
		// button1 is always used; with no positive text set, its label is empty.
		btn.setText(mPositiveButtonText);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPositiveButtonListener != null)
					mPositiveButtonListener.onClick(v);
				dialog.dismiss();
			}
		});
		
		// button2 appears only when negative text was set; a negative listener given without text
		// is ignored.
		if(mNegativeButtonText != null) {
			btn = (Button) layout.findViewById(R.id.button2);
			btn.setVisibility(View.VISIBLE);
			btn.setText(mNegativeButtonText);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mNegativeButtonListener != null)
						mNegativeButtonListener.onClick(v);
					dialog.dismiss();
				}
			});
		} else {
			layout.findViewById(R.id.button2).setVisibility(View.GONE);
		}
		dialog.setCancelable(mCancelable);
		// Null is allowed and clears the cancel listener.
		dialog.setOnCancelListener(mOnCancelListener);
		dialog.setContentView(layout);
		return dialog;
	}
}
