/*
 * Robolectric tests that drive DownloadService through its dl_call binder, and once through
 * downloadCall's string commands, against an in-process HttpServer serving seeded random bytes.
 * serve sets how that server behaves: how many bytes go out at full speed before it slows, where
 * the body is cut off, and whether Range headers are honoured. mRanges records each request's
 * Range header so resumes can be checked. waitFor polls the first listed download until a
 * condition holds.
 */
package com.ralsadex.DownloadService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloads through the dl_call binder against a local HTTP server with Range support. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the server's executor threads append while the test thread reads. A
     * request with no Range header is stored as "null".
     */
    private final List<String> mRanges = new CopyOnWriteArrayList<>();
    private HttpServer mServer;
    private String mUrl;
    private byte[] mData;
    /** Whole-file responses send at most this many bytes at full speed, then trickle. */
    private volatile int mFastBytes;
    /** Whole-file responses stop (cut short) after this many bytes. */
    private int mCutAt;
    /** Whether the server answers a Range request with the whole file, as servers without ranges do. */
    private volatile boolean mNoRanges;

    /**
     * The data is seeded by its size, so a given size always gives the same bytes. Port 0 lets the
     * system pick a free port.
     */
    private void serve(int size, int fastBytes, int cutAt) throws IOException {
        mData = new byte[size];
        new Random(size).nextBytes(mData);
        mFastBytes = fastBytes;
        mCutAt = cutAt;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets requests overlap, for example a stopped download's connection still
        // trickling while the resumed request is served.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/f.bin", ex -> {
            // With mNoRanges set the header is treated as absent, so the reply is 200 with the
            // whole file.
            String range = mNoRanges ? null : ex.getRequestHeaders().getFirst("Range");
            mRanges.add(String.valueOf(range));
            // Strips every non-digit, which works only for open-ended ranges. Example:
            // "bytes=2097152-" gives 2097152.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(range == null ? 200 : 206, size - from);
            try (OutputStream out = ex.getResponseBody()) {
                // Writes 1 KB chunks from the offset up to the smaller of size and mCutAt.
                // Example: 3 MB with mCutAt at 2 MB sends 2048 chunks and then stops.
                for (int i = from; i < Math.min(size, mCutAt); i += 1024) {
                    out.write(mData, i, Math.min(1024, size - i));
                    // Only whole-file replies slow down, to 1 KB per 20 ms, once past mFastBytes,
                    // so a first run can be stopped partway. Range replies run at full speed.
                    // Example: 9 << 18 lets 2.25 MB through fast.
                    if (range == null && i >= mFastBytes) {
                        Thread.sleep(20);
                    }
                }
                // Stopping the server closes the connection, so the client sees the body end
                // before the declared length.
                if (mCutAt < size) {
                    mServer.stop(0);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away, or the response was cut short on purpose
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/f.bin";
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /**
     * Calls onBind directly rather than binding through the context.
     */
    private dl_call bind(DownloadService service) {
        return dl_call.Stub.asInterface(service.onBind(new Intent("com.DownloadService.action")));
    }

    private static dl_info waitFor(dl_call dl, Predicate<dl_info> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Looks only at the first listed download, since each test adds just one.
        while (!done.test(dl.listDownloads().get(0))) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return dl.listDownloads().get(0);
    }

    @Test
    public void addedFileIsWrittenWholeListedWithItsSizeAndDeleted() throws Exception {
        // Both limits at Integer.MAX_VALUE mean the whole file goes out at full speed and is never
        // cut.
        serve(100000, Integer.MAX_VALUE, Integer.MAX_VALUE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent intent = new Intent("com.DownloadService.action");
        // Registers this service's binder with the shadow application, so downloadCall's bind
        // connects to this instance.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(mApp, DownloadService.class), service.onBind(intent));
        boolean[] connected = {false};
        downloadCall call = new downloadCall(mApp, ok -> connected[0] = ok);
        // Running the main looper delivers the connection callback that sets connected[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);

        // The argument packs URL, file name and others, separated by "()". The expected reply is
        // the 0 that addDownload returns when it accepts an add.
        assertEquals("0", call.DLProcess("adddownload", mUrl + "()a.bin()x"));
        assertEquals("true", call.DLProcess("startdownload", mUrl));
        // A stopped download reports this same state 1 (see the resume test). Here it is reached
        // with the whole file written.
        File f = new File(waitFor(bind(service), di -> di.getState() == 1).getFileName());
        assertArrayEquals(mData, Files.readAllBytes(f.toPath()));
        assertEquals("true", call.DLProcess("stopdownload", mUrl));
        // Expected fields: URL, file, downloaded bytes, total bytes, state and others, separated
        // by "()", with the entry closed by "(|)".
        assertEquals(mUrl + "()" + f + "()100000()100000()1()x(|)", call.DLProcess("listdownload", ""));

        assertEquals("true", call.DLProcess("deldownload", mUrl));
        assertEquals("", call.DLProcess("listdownload", ""));
        assertFalse(f.exists());
        call.unbindServices();
    }

    @Test
    public void stoppedDownloadResumesWithARangeRequest() throws Exception {
        // 3 MB, of which 2.25 MB goes fast. The first run records some progress, then trickles, so
        // it is still running when stopped.
        serve(3 << 20, 9 << 18, Integer.MAX_VALUE);
        dl_call dl = bind(Robolectric.buildService(DownloadService.class).create().get());
        assertEquals(0, dl.addDownload(mUrl, "", "x"));
        assertTrue(dl.startDownload(mUrl));
        // the thread records its progress every 3 s, after each 2 MB written
        long done = waitFor(dl, di -> di.getDownloadSize() > 0).getDownloadSize();
        assertTrue(dl.stopDownload(mUrl));
        assertEquals(1, dl.listDownloads().get(0).getState());

        assertTrue(dl.startDownload(mUrl));
        File f = new File(waitFor(dl, di -> di.getState() == 1).getFileName());
        // Exactly two requests are expected: the first without a Range, and the resume starting
        // from the last recorded size.
        assertEquals("[null, bytes=" + done + "-]", mRanges.toString());
        assertArrayEquals(mData, Files.readAllBytes(f.toPath()));
        assertNotEquals("download0", f.getName());
    }

    @Test
    public void resumeFromAServerWithoutRangesWritesTheFileFromItsStart() throws Exception {
        serve(3 << 20, 9 << 18, Integer.MAX_VALUE);
        dl_call dl = bind(Robolectric.buildService(DownloadService.class).create().get());
        dl.addDownload(mUrl, "", "");
        dl.startDownload(mUrl);
        waitFor(dl, di -> di.getDownloadSize() > 0);
        dl.stopDownload(mUrl);
        // From here the server ignores Range and sends at full speed. The assert below needs the
        // file to match from its first byte, so the body must not be appended to the partial file.
        mNoRanges = true;
        mFastBytes = Integer.MAX_VALUE;

        dl.startDownload(mUrl);
        File f = new File(waitFor(dl, di -> di.getState() == 1).getFileName());
        assertArrayEquals(mData, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void recreatedServiceResumesTheSavedList() throws Exception {
        serve(3 << 20, 9 << 18, Integer.MAX_VALUE);
        ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class).create();
        dl_call dl = bind(first.get());
        dl.addDownload(mUrl, "b.bin", "");
        dl.startDownload(mUrl);
        // saved every 5 s while it runs
        long end = System.currentTimeMillis() + 20000;
        // Polls the "downloadlist" preferences until "list0" is non-empty, meaning the running
        // download has been saved.
        while (mApp.getSharedPreferences("downloadlist", 0).getString("list0", "").isEmpty()) {
            assertTrue("not saved", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // The second service is created without any startDownload call and must finish the saved
        // download on its own.
        first.destroy();
        mFastBytes = Integer.MAX_VALUE;

        dl = bind(Robolectric.buildService(DownloadService.class).create().get());
        File f = new File(waitFor(dl, di -> di.getState() == 1).getFileName());
        assertArrayEquals(mData, Files.readAllBytes(f.toPath()));
        // The empty others given at add time must come back as "" after being saved and reloaded.
        assertEquals("", dl.listDownloads().get(0).getOthers());
    }

    @Test
    public void badAddsAreRefusedAndAStreamCutShortEndsItsThread() throws Exception {
        serve(3 << 20, Integer.MAX_VALUE, 2 << 20);
        dl_call dl = bind(Robolectric.buildService(DownloadService.class).create().get());
        // A name climbing out of the download directory is refused with -1.
        assertEquals(-1, dl.addDownload(mUrl, "../../outside.bin", ""));
        assertEquals(0, dl.addDownload(mUrl, "c.bin", ""));
        // A second add of an already listed URL is refused, even with a different name.
        assertEquals(-1, dl.addDownload(mUrl, "d.bin", ""));
        assertFalse(dl.deleteDownload("http://127.0.0.1/none"));

        // the server ends the body at exactly 2 MB: nothing is left buffered when the stream ends
        dl.startDownload(mUrl);
        long end = System.currentTimeMillis() + 10000;
        // Finds the download thread among all live threads by its type and URL, and waits for it
        // to end.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive()
                && t instanceof DownloadService.downloadThread
                && mUrl.equals(((DownloadService.downloadThread) t).getURL()))) {
            assertTrue("download thread still running", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A download cut short must not end in state 1.
        assertNotEquals(1, dl.listDownloads().get(0).getState());
    }

    @Test
    public void wifiBroadcastStartsAndStopsTheService() {
        // A wifi-connected broadcast is expected to leave both a start and a stop of the download
        // action on record.
        mApp.sendBroadcast(wifi(NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.DownloadService.action", shadowOf(mApp).getNextStartedService().getAction());
        assertEquals("com.DownloadService.action", shadowOf(mApp).getNextStoppedService().getAction());

        // A disconnect is expected to record only a stop, with no new start.
        mApp.sendBroadcast(wifi(NetworkInfo.State.DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.DownloadService.action", shadowOf(mApp).getNextStoppedService().getAction());
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    private static Intent wifi(NetworkInfo.State state) {
        // The detailed state follows the requested state, for a connected, available wifi
        // NetworkInfo.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }
}
