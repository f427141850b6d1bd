/*
 * A themed dialog offering retry, Wi-Fi settings and cancel when no TV is found. Retry runs an
 * optional caller listener and then dismisses. Settings opens the system Wi-Fi settings screen and
 * dismisses. Cancel dismisses first and then runs its optional listener. The listener fields are
 * read at click time, so they can be set before or after show.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralsadex.simpletv.mc.R;

public class TvNotFoundDialog extends Dialog {

    private final String TAG = "TvNotFoundDialog";

    private Button btnRetry, btnSetting, btnCancel;

    private View.OnClickListener retryExecute = null;
    private View.OnClickListener cancelExecute = null;

    public TvNotFoundDialog(Context context) {
        super(context, R.style.Mytipdialog);
    }

    /**
     * The theme argument is not used; R.style.Mytipdialog is applied as in the single-argument
     * constructor.
     */
    public TvNotFoundDialog(Context context, int theme) {
        super(context, R.style.Mytipdialog);
    }

    /**
     * This constructor applies no custom style and passes the cancel settings to Dialog.
     */
    protected TvNotFoundDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init_view, or findViewById finds no buttons.
        this.setContentView(R.layout.msi_tv_not_found_dialog);
        init_view();
        init_data();
    }

    private void init_view() {
        btnRetry = (Button) findViewById(R.id.button_retry);
        btnSetting = (Button) findViewById(R.id.button_wifi_setting);
        btnCancel = (Button) findViewById(R.id.button_cancel);
    }

    private void init_data() {
        // A null retry listener makes the button just dismiss.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryExecute != null) {
                    retryExecute.onClick(v);
                }
                TvNotFoundDialog.this.dismiss();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started from the dialog's context with no extra intent
                // flags.
                getContext().startActivity(new Intent(
                        Settings.ACTION_WIFI_SETTINGS));
                TvNotFoundDialog.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvNotFoundDialog.this.dismiss();
                // Runs after dismiss, so the listener sees the dialog already closed.
                if (cancelExecute != null) {
                    cancelExecute.onClick(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setRetryExecute(View.OnClickListener l) {
        this.retryExecute = l;
    }

    public void setCancelExecute(View.OnClickListener l) {
        this.cancelExecute = l;
    }

    @Override
    public void show() {
        try {
            // An exception thrown while showing is only logged, so callers get no signal that the
            // dialog did not appear.
            super.show();
        } catch (Exception ex) {
            //显示失败时只记录日志
            Log.d(TAG, "show exception");
        }
    }
}
