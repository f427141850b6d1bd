/*
 * Tests UpdateUtil.checkUpdate against an UpdateServer whose URL is given through a system
 * property. An entry comes back with its version code, text and URL. Null comes back both when the
 * server has no entry and when it is stopped.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralsadex.simpletv.updatestub.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The update check against the update server's stand-in: its newest entry, no entry, no server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {
    private UpdateServer mServer;

    @After
    public void tearDown() {
        System.clearProperty(UpdateUtil.UPDATE_URL_PROPERTY);
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void checkUpdateReadsTheServersNewestEntry() throws Exception {
        mServer = new UpdateServer(0);
        mServer.setEntry(2, "Version 2.0", "http://127.0.0.1/app.apk");
        System.setProperty(UpdateUtil.UPDATE_URL_PROPERTY, mServer.getUrl());
        UpdateUtil.EntryInfo entry = UpdateUtil.checkUpdate();
        assertEquals(2, entry.versionCode);
        assertEquals("Version 2.0", entry.info);
        assertEquals("http://127.0.0.1/app.apk", entry.url);
    }

    @Test
    public void checkUpdateGivesNullWithoutEntryOrServer() throws Exception {
        mServer = new UpdateServer(0);
        System.setProperty(UpdateUtil.UPDATE_URL_PROPERTY, mServer.getUrl());
        assertNull(UpdateUtil.checkUpdate());
        // Stopping the server covers the unreachable case; mServer is nulled afterwards so
        // tearDown does not stop it again.
        mServer.stop();
        assertNull(UpdateUtil.checkUpdate());
        mServer = null;
    }
}
