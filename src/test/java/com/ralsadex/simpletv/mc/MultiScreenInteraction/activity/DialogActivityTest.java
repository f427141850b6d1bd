/*
 * Robolectric tests for three small dialogs, each built on its own. DialogActivity's first button
 * starts DeviceChooseActivity and finishes, and its second only finishes. WebClickChooseDialog
 * calls its listener once for the open button and never for cancel, and both buttons dismiss it.
 * SelectShareDirDialog must list one checkable row per folder under external storage. The share
 * test measures and lays out the list itself, because a ListView builds no child rows until it is
 * laid out.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SelectShareDirDialog;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.opennetwork.mobile.myview.WebClickChooseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The small dialogs: the "TV disconnected" activity leads back to choosing a TV, and the
 * web view's link dialog hands "open" to its listener, the share dialog shows a checkable row per
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void disconnectedDialogLeadsToChoosingATvOrJustCloses() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are read.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertEquals(activity.getString(R.string.disconnect_tv),
                ((TextView) activity.findViewById(R.id.message)).getText().toString());
        activity.findViewById(R.id.button1).performClick();
        // getNextStartedActivity pops the intent the click recorded; null means nothing was
        // started, which the second half relies on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceChooseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is used because the first one is already finishing.
        DialogActivity other = Robolectric.buildActivity(DialogActivity.class).setup().get();
        other.findViewById(R.id.button2).performClick();
        assertEquals(null, shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void webClickChooseDialogOpensTheLinkOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] opened = {0};
        WebClickChooseDialog.OnButtonClickListener listener = new WebClickChooseDialog.OnButtonClickListener() {
            @Override
            public void onOpenClick() {
                opened[0]++;
            }
        };
        WebClickChooseDialog dialog = new WebClickChooseDialog(activity);
        dialog.setOnButtonClickListener(listener);
        dialog.show();
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, opened[0]);

        // A new dialog is used for the second case because cancel already dismissed the first one.
        dialog = new WebClickChooseDialog(activity);
        dialog.setOnButtonClickListener(listener);
        dialog.show();
        dialog.findViewById(R.id.onm_btn_open_link).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, opened[0]);
    }

    /**
     * Gives the view an exact 480 by 800 box, so a ListView creates and binds rows for the items
     * that fit.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void shareDialogShowsACheckableRowPerFolderThatFlipsOnTap() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Exactly two folders are made under the mounted storage, which is why two rows are
        // expected below.
        new java.io.File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        new java.io.File(Environment.getExternalStorageDirectory(), "Movies").mkdirs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectShareDirDialog dialog = new SelectShareDirDialog(activity);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.sel_share_listview);
        layout(list);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertFalse(((CheckBox) row.findViewById(R.id.sel_share_item_checkbox)).isChecked());
        list.performItemClick(row, 0, 0);
        // Laid out again so the rows are rebound and show their check state after the tap; only
        // row 0 should have flipped.
        layout(list);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.sel_share_item_checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.sel_share_item_checkbox)).isChecked());
    }
}
