package com.ralsadex.simpletv.mc.opennetwork.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.VideoActivity;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.mc.opennetwork.mobile.myview.WebClickChooseDialog;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.SiteInfo;
import com.ralsadex.simpletv.tvstub.TvStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Open network with the stand-in TV chosen as the start does, on a page with a video that
 * a local HTTP server serves. Robolectric's WebView neither fetches pages nor runs JavaScript: the
 * test fetches the page itself, reports its load to the app's WebViewClient and answers for the
 * scripts the app injects, as the page would (the prompt() bridge, the parser's local_obj).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class OpenNetworkTest {
	/**
	 * The TV chosen by chooseTv; pushed reads what its renderer plays.
	 */
	private TvStandIn mTv;
	private HttpServer mWeb;
	/**
	 * Base URL of the local server; its port is only known once the server is bound.
	 */
	private String mSite;

	@Before
	public void setUp() throws Exception {
		AppHost.updates();
		AppHost.start();
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		mWeb = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mSite = "http://127.0.0.1:" + mWeb.getAddress().getPort();
		// The context "/" matches every path, so /page.html, /other.html and the link
		// dragVideoLink builds all get this same page. The video src is absolute, built from
		// mSite.
		mWeb.createContext("/", exchange -> {
			byte[] body = ("<html><head><title>Clip page</title></head><body><video src=\"" + mSite
					+ "/media/clip.mp4\"></video><a href=\"/other.html\">other</a></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			// The exact body length is given, so the body goes out with a fixed Content-Length
			// rather than chunked.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		mWeb.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
		// stop(0) closes the server without waiting for open exchanges.
		mWeb.stop(0);
	}

	/** The stand-in TV started; launcher -> splash -> chooser -> the stand-in TV chosen -> home menu. */
	private Activity chooseTv() throws Exception {
		// The nanoTime suffix, 0 to 99999, gives the TV's name a varying part from run to run.
		mTv = AppHost.tv("Web-TV-" + System.nanoTime() % 100000);
		return AppHost.homeWithTv(mTv.getName());
	}

	/** The next screen the app starts, within 10 s. */
	private static Intent started() throws Exception {
		Intent intent = AppHost.started();
		// Fails the test when no screen was started in time.
		assertNotNull(intent);
		return intent;
	}

	/** Waits until the TV's renderer plays a video whose URI starts with the given one. */
	private void pushed(String video) throws Exception {
		// The renderer's log is the failure message, so a timeout shows what the renderer did
		// receive.
		assertTrue(mTv.getRendered().toString(), AppHost.waitFor(() -> mTv.getRendered().contains("Play object.item.video"), 10000));
		// The pushed URI carries a query string after the video's own URL, so only the prefix is
		// compared.
		assertTrue(mTv.getUri(), mTv.getUri().startsWith(video + "?mtkUAString=Mozilla/5.0"));
	}

	@Test
	public void pageVideoGoesToTheTvOrThePhoneAndLinksOpen() throws Exception {
		Activity home = chooseTv();
		home.findViewById(R.id.open_network_entry).performClick();
		Activity sites = AppHost.next(home);
		String shown = AppHost.show(sites);
		// The grid's text shows at least the two named sites.
		assertTrue(shown, shown.contains("- " + sites.getString(R.string.text_tencent))
				&& shown.contains("- " + sites.getString(R.string.text_bugutv)));
		GridView grid = (GridView) sites.findViewById(R.id.sites_gridview);
		// Clicking the first site's image starts WebViewActivity, which the next started intent
		// confirms.
		grid.getChildAt(0).findViewById(R.id.webs_gridview_item_image).performClick();
		Intent open = started();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		// The common button narrows the grid to a single entry, the tencent site.
		sites.findViewById(R.id.button_common).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(sites.getString(R.string.text_tencent), ((SiteInfo) grid.getAdapter().getItem(0)).getName());

		String page = mSite + "/page.html";
		// Reuses the intent that was just started, with the local page in its "URL" extra.
		sites.startActivity(new Intent(open).putExtra("URL", page));
		Activity web = AppHost.next(sites);
		WebView view = (WebView) web.findViewById(R.id.openNetworkWebView);
		ShadowWebView shadow = shadowOf(view);
		// The WebView was asked for the page but fetches nothing, so the test reads the page over
		// HTTP itself.
		assertEquals(page, shadow.getLastLoadedUrl());
		String html;
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Reporting a start and a finish as a real load would makes the client inject its script.
		// That script is loaded as a URL, hence the prompt check on the last loaded URL.
		shadow.getWebViewClient().onPageStarted(view, page, null);
		shadow.getWebViewClient().onPageFinished(view, page);
		assertTrue(shadow.getLastLoadedUrl().contains("prompt('local_obj.showSource'"));
		// What the injected script reports for the page's first <video>: [src, title].
		Matcher m = Pattern.compile("<title>(.*)</title>.*<video src=\"([^\"]+)\"").matcher(html);
		// Group 1 is the title, "Clip page", and group 2 the video src, mSite + "/media/clip.mp4".
		assertTrue(m.find());
		String video = m.group(2);
		// Answers as the injected script would: the message names local_obj.showSource and the
		// default value is a JSON array of [src, title]. True means the app consumed the prompt,
		// and the JsPromptResult gets a receiver that does nothing.
		assertTrue(shadow.getWebChromeClient().onJsPrompt(view, page, "local_obj.showSource",
				"[\"" + video + "\",\"" + m.group(1) + "\"]", new JsPromptResult(r -> { })));
		// A reported video shows the detected-video bar.
		assertEquals(View.VISIBLE, web.findViewById(R.id.onm_video_detected_bar).getVisibility());

		// Pushing starts playback on the TV and then opens the remote control, with the page title
		// as the video name.
		web.findViewById(R.id.onm_btn_push_to_tv).performClick();
		pushed(video);
		Intent remote = started();
		assertEquals(RemoteControlMain.class.getName(), remote.getComponent().getClassName());
		assertEquals(5, remote.getIntExtra("control_type", 0));
		assertEquals("Clip page", remote.getStringExtra("opennetwork_video_name"));

		// Local play opens VideoActivity with a one-entry playlist holding the video.
		web.findViewById(R.id.onm_btn_local_play).performClick();
		Intent play = started();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Arrays.asList(video), play.getStringArrayListExtra("opennetwork_playlist"));

		String other = mSite + "/other.html";
		// A SRC_ANCHOR_TYPE hit result makes the long press count as one on a link to other.html.
		// The app answers with WebClickChooseDialog, whose open-link button loads that link in the
		// same WebView.
		shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, other));
		shadowOf(view).getOnLongClickListener().onLongClick(view);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose instanceof WebClickChooseDialog);
		choose.findViewById(R.id.onm_btn_open_link).performClick();
		assertEquals(other, shadow.getLastLoadedUrl());
	}

	/**
	 * Builds a touch at x = 50 and the given y, with its down time and event time both set to now
	 * and no meta state.
	 */
	private static MotionEvent touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 50, y, 0);
	}

	/** Long-presses a link to a video page (by the app's patterns) and drops it below the page. */
	private String dragVideoLink(Activity web) {
		WebView view = (WebView) web.findViewById(R.id.openNetworkWebView);
		// The path is shaped like a video page's link, yet still points at the local server.
		String link = mSite + "/v.qq.com/x/cover/clip.html";
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
		shadowOf(view).getOnLongClickListener().onLongClick(view);
		// A move to half the page height after the long press shows the drag marker guang_quan.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view.getHeight() / 2f));
		assertEquals(View.VISIBLE, web.findViewById(R.id.guang_quan).getVisibility());
		// Releasing 40 px below the WebView's bottom is the drop below the page.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getHeight() + 40));
		return link;
	}

	@Test
	public void videoLinkDraggedBelowThePageIsParsedAndPushed() throws Exception {
		Activity home = chooseTv();
		// Opens the page straight from home, skipping the site grid.
		home.startActivity(new Intent(home, WebViewActivity.class).putExtra("URL", mSite + "/page.html"));
		Activity web = AppHost.next(home);
		String link = dragVideoLink(web);

		// The parser loads the link in its hidden page, whose script calls local_obj.showSource:
		// Android lets a page call only the methods marked @JavascriptInterface.
		ShadowWebView parse = shadowOf((WebView) web.findViewById(R.id.parse_webview));
		// The drop makes the parser load the link in parse_webview; this waits up to 5 s for that
		// load.
		assertTrue(AppHost.waitFor(() -> link.equals(parse.getLastLoadedUrl()), 5000));
		// The object the hidden page sees as local_obj.
		Object bridge = parse.getJavascriptInterface("local_obj");
		Method showSource = bridge.getClass().getMethod("showSource", String.class, String.class);
		assertNotNull(showSource.getAnnotation(JavascriptInterface.class));
		// Lets reflection call the method even when the bridge's class is not public.
		showSource.setAccessible(true);
		// Calls the bridge as the hidden page's script would, with the video URL and the title.
		showSource.invoke(bridge, mSite + "/media/clip.mp4", "Clip page");
		pushed(mSite + "/media/clip.mp4");
		assertEquals(RemoteControlMain.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void withNoTvChosenADroppedLinkAsksToChooseOne() throws Exception {
		// Built without chooseTv, so no TV is chosen.
		ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("URL", mSite + "/page.html")).setup();
		dragVideoLink(c.get());
		// Confirming the dialog that the drop raised starts DeviceChooseActivity for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals(DeviceChooseActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Runs the activity through the rest of its lifecycle, which AppHost does not track here.
		c.pause().stop().destroy();
	}
}
