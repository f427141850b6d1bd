/*
 * Tests the play-history table through OnLineVideoDBAdapter. A repeated insert for one URL keeps
 * only the latest time, writing past the cap drops the oldest row, and a delete removes a URL's
 * row.
 */
package com.ralsadex.simpletv.mc.online.video.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play history that the players read their resume points from. */
@RunWith(RobolectricTestRunner.class)
public class OnLineVideoDBAdapterTest {

    /**
     * Returns the stored time for url, or null when the cursor from getHistory has no row. The
     * count check asserts that a URL never holds more than one row.
     */
    private static String timeOf(OnLineVideoDBAdapter db, String url) {
        Cursor c = db.getHistory(url);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            assertEquals(1, c.getCount());
            return c.getString(c.getColumnIndex(OnLineVideoDBAdapter.COL_TIME));
        } finally {
            // Closed in finally, so a failing assertion still releases the cursor.
            c.close();
        }
    }

    @Test
    public void keepsOneResumePointPerUrlAndCapsTheHistory() {
        OnLineVideoDBAdapter db = new OnLineVideoDBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertHistory("http://127.0.0.1:8080/a.mp3", "1000");
        // The second insert replaces the first, so "2000" is read back and not "1000".
        db.insertHistory("http://127.0.0.1:8080/a.mp3", "2000");
        assertEquals("2000", timeOf(db, "http://127.0.0.1:8080/a.mp3"));

        for (int i = 0; i < 200; i++) {
            db.insertHistory("/sdcard/v" + i + ".mp4", "" + i);
        }
        // 201 rows were written: the oldest one, a.mp3's, is dropped
        assertEquals(null, timeOf(db, "http://127.0.0.1:8080/a.mp3"));
        // v0 is now the oldest row yet survives, so the table holds 200 rows.
        assertEquals("0", timeOf(db, "/sdcard/v0.mp4"));
        assertEquals("199", timeOf(db, "/sdcard/v199.mp4"));

        db.deleteHistory("/sdcard/v199.mp4");
        assertEquals(null, timeOf(db, "/sdcard/v199.mp4"));
    }
}
