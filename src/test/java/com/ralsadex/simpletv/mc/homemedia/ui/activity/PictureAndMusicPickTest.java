/*
 * Robolectric tests of three home media screens, each driven from its intent and first action. The
 * pictures test registers Pictures as the media provider, so the folder grid is built from two
 * image paths in one DCIM folder, and a tap opens the file grid for that folder. The gallery test
 * shares a picture with no TV connected and expects the chooser to be offered, flagged as coming
 * from the gallery. The music test lists two empty mp3 files from a temporary folder and expects
 * saving to do nothing until a song is checked.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.host.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home media screens: the picture folders grid, the gallery's "share to TV" entry and
 * the song picker for the TV's playlist, each on its layout and through its first step.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureAndMusicPickTest {

    /** The media store: two pictures in one folder of the phone's storage. */
    public static class Pictures extends AppHost.MediaStore {
        /**
         * Answers any query with two rows over whatever columns are asked for: _id gets 1 and 2,
         * _data the two paths, and any other column pic0 or pic1; uri, selection and order are
         * ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String[] paths = {"/storage/sdcard0/DCIM/a.jpg", "/storage/sdcard0/DCIM/b.jpg"};
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) {
                    row[j] = projection[j].equals("_id") ? (Object) (i + 1)
                            : projection[j].equals("_data") ? paths[i] : "pic" + i;
                }
                c.addRow(row);
            }
            return c;
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart, running the main looper each round so results posted
     * from background work get delivered; after about 5 seconds the final assertTrue fails the
     * test.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void pictureFolderOpensTheFileGridWithItsPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media authority, so the activity's media store queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        final PictureFolderViewActivity activity = Robolectric.buildActivity(PictureFolderViewActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.pic_folder_grid);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // The folder name comes from the parent directory that both paths share.
        assertEquals("DCIM", ((com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo)
                grid.getAdapter().getItem(0)).getName());

        grid.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureFileViewActivity.class.getName(), next.getComponent().getClassName());
        // The test expects type 17 and the folder path with its trailing slash, and both files in
        // the application's current image list.
        assertEquals(17, next.getIntExtra("Type", 0));
        assertEquals("/storage/sdcard0/DCIM/", next.getStringExtra("Path"));
        assertEquals(2, MSIApplication.getM_currImageFileList().size());
    }

    @Test
    public void galleryPictureWithNoTvOffersToChooseOneAndComesBack() {
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File("/storage/sdcard0/DCIM/a.jpg")));
        SharePictureToTVActivity activity = Robolectric.buildActivity(SharePictureToTVActivity.class, share)
                .setup().get();
        // With no TV connected, the tap is expected to show a confirm dialog whose confirm button
        // leads to the chooser.
        activity.findViewById(R.id.send_to_tv).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceChooseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromGallery", false));
    }

    @Test
    public void musicPickerListsTheFolderSongsAndReturnsWithTheCheckedOnes() throws Exception {
        // nanoTime gives each run its own folder, so files from earlier runs don't change the
        // count of two.
        File dir = new File(System.getProperty("java.io.tmpdir"), "views-music-" + System.nanoTime());
        dir.mkdirs();
        new File(dir, "a.mp3").createNewFile();
        new File(dir, "b.mp3").createNewFile();
        Intent pick = new Intent().putExtra("media_type", 1).putExtra("device_type", 0)
                .putExtra("media_folder_name", "songs").putExtra("current_path", dir.getPath())
                .putExtra("selected", true);
        AddMusicToTvPlaylistActivity activity = Robolectric.buildActivity(AddMusicToTvPlaylistActivity.class, pick)
                .setup().get();
        assertEquals("songs", ((TextView) activity.findViewById(R.id.add_music_title)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.play_list_file);
        waitFor(() -> list.getAdapter().getCount() == 2);

        activity.findViewById(R.id.btn_save_to_tv).performClick();
        // Saving with nothing checked must leave the activity open.
        assertTrue("nothing checked: stays open", !activity.isFinishing());

        // measure and layout create the rows; without them getChildAt(1) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.btn_save_to_tv).performClick();
        assertTrue(activity.isFinishing());
        // 11003 is the result code the test expects after saving with a checked song, together
        // with a result intent.
        assertEquals(11003, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }
}
