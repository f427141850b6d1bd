/*
 * Hosts an in-app browser that finds web videos and either plays them locally or pushes them to
 * the selected TV renderer. After each page finishes loading, a polling script is injected into
 * the page. It reports the first video element's source through a JavaScript prompt, which
 * onJsPrompt intercepts and hands to InJavaScriptLocalObj, and that reveals the detected-video
 * bar. Long-pressing a video-page link starts a drag; when the drag is dropped, a workingThread
 * parses the page with Html5VideoParser and pushes the first stream. Background work runs on
 * workingThread instances, which post view changes back through mHandler or runOnUiThread. The
 * target device id and media list are re-read from the application object on create, on resume and
 * on activity result.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ShortCut;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.VideoActivity;
import com.ralsadex.simpletv.mc.online.video.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.opennetwork.mobile.myview.MyDragToPushWebView;
import com.ralsadex.simpletv.mc.opennetwork.mobile.myview.WebClickChooseDialog;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.AppUtil;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.Html5VideoParser;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.NetVideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewActivity extends Activity {

	private static final String TAG = "WebViewActivity";

	/**
	 * Action codes handed to workingThread. ACTION_GETPIC is also sent to mHandler, so these
	 * values must stay distinct from the handler codes below.
	 */
	private static final int ACTION_PUSH = 2;
	private static final int ACTION_PLAY = 3;
	private static final int ACTION_DRAG = 4;
	private static final int ACTION_GETPIC = 5;
	private static final int ACTION_LOCAL_PLAY = 6;
	private static final int ACTION_DETECTED_PUSH = 7;

	/**
	 * Message codes handled by mHandler, together with ACTION_GETPIC.
	 */
	private final int FOCUS_NODE_HREF = 1;
	private final int SHOW_PROGRESS = 8;
	private final int HIDE_PROGRESS = 9;

	private MyDragToPushWebView mWebView = null;

	private ImageView btnPrev;
	private ImageView btnNext;
	private ImageView btnHome;
	private ImageView btnRefresh;
	private ImageView mConnectionView;
	private ProgressBar mProgressBar;

	private Vibrator mVibrator;

	/**
	 * Link captured on a long press of a video page link; it is pushed when the drag completes and
	 * passed on to the remote control screen.
	 */
	private String mUrlToPush = null;
	/**
	 * Render id of the selected TV; null means no TV is connected, and push actions then show the
	 * connect dialog instead.
	 */
	private String mDeviceIdToPush = null;
	/**
	 * Non-video link kept for the choose dialog's open action.
	 */
	private String mClickedWebURL = null;

	private LinearLayout ll_detected_bar = null;
	private Button btnLocalPlay = null;
	private Button btnPush = null;

	/**
	 * Filled by InJavaScriptLocalObj from the injected script and cleared in onPageStarted, so a
	 * previous page's video is never offered; both must be non-null for the local play and push
	 * buttons to act.
	 */
	private String detectedVideoURL = null;
	private String detectedVideoName = null;
	private boolean parseFinish = false;
	/**
	 * Last URL for which the detected bar was shown, used to skip re-showing it on repeated
	 * reports of the same source.
	 */
	private String lastVideoURL = null;
	private boolean pageFinish = false;
	/**
	 * Static so show_guang_quan and dismiss_guang_quan work without an instance; it holds the view
	 * of the most recently created activity.
	 */
	private static RelativeLayout guang_quan = null;

	private HomeMediaList mHomeMediaList = null;
	private Html5VideoParser parser = null;
	private MyProgressBarDLable pdb = null;

	/**
	 * Message the injected script passes to prompt(); onJsPrompt matches on it to tell these calls
	 * apart from the page's own prompts.
	 */
	private static final String JS_PROMPT_SHOW_SOURCE = "local_obj.showSource";

	/**
	 * The script polls every 1000 ms: it reads the page title and looks at the first video
	 * element. If that element has a src, it prompts once and stops the timer; otherwise it
	 * prompts once for each source child. Example: a page titled Clip containing a video with one
	 * source a.mp4 yields a prompt with message local_obj.showSource and default value
	 * ["a.mp4","Clip"]. On pages with no video element the timer keeps running.
	 */
	private static final String VIDEOJSCRIPT = "javascript: var timerid = setInterval(\"__check_video()\", 1000);"
			+ "function __check_video(){var titletext = ''; var titletags = document.getElementsByTagName('title');if (titletags != null && titletags.length >= 1) {titletext = titletags[0].textContent;}var videotags = document.getElementsByTagName('video');if (videotags!= null && videotags.length >= 1) {var srcattr = videotags[0].getAttribute('src');"
			+ "if (srcattr != null) {prompt('" + JS_PROMPT_SHOW_SOURCE + "', JSON.stringify([srcattr, titletext]));window.clearInterval(timerid);} else {var childs = videotags[0].getElementsByTagName('source');if (childs != null && childs.length >= 1) {for (var i=0; i<childs.length; i++) {prompt('" + JS_PROMPT_SHOW_SOURCE + "', JSON.stringify([childs[i].getAttribute('src'), titletext]));window.clearInterval(timerid);"
			+ "}}}} };";

	private boolean mStopFlag = false;

	/**
	 * Fired when a drag ends: with a device selected it pushes mUrlToPush on an ACTION_DRAG
	 * thread, otherwise it asks the user to connect.
	 */
	private MyDragToPushWebView.OnPushListener mPushListener = new MyDragToPushWebView.OnPushListener() {
		@Override
		public void onPush() {
			if (mDeviceIdToPush != null) {
				new workingThread(ACTION_DRAG, mUrlToPush).start();
			} else {
				AppUtil.ShowSetConnectConfirmDialog(WebViewActivity.this);
			}
		}
	};

	/**
	 * Created on the main thread, so every case here runs on it. It handles requestFocusNodeHref
	 * replies and redraw or progress requests from worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to requestFocusNodeHref; the bundle's url key holds the href of the pressed
			// image link. Video pages start a drag with vibration, and other links open the choose
			// dialog.
			case FOCUS_NODE_HREF:
				if (mWebView != null) {
					Bundle data = msg.getData();
					String url = data.getString("url");
					if (url != null) {
						if (AppUtil.isVideoPage(url)) {
							mWebView.startDrag();
							mWebView.invalidate();
							mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							mVibrator.vibrate(200);
							mUrlToPush = url;
							Log.i(TAG, "URL to push = " + mUrlToPush);
						} else {
							mClickedWebURL = url;
							WebClickChooseDialog dialog = new WebClickChooseDialog(
									WebViewActivity.this);
							dialog.setOnButtonClickListener(mWebClickChooseListener);
							dialog.show();
						}
					}
				}
				break;
			// Sent after a worker thread has set the drag image, so the view redraws on the main
			// thread.
			case ACTION_GETPIC:
				if (mWebView != null) {
					mWebView.invalidate();
				}
				break;
			// The progress dialog wraps the ACTION_PLAY parse; the isShowing checks stop a double
			// show or dismiss.
			case SHOW_PROGRESS:
				if (pdb != null && !pdb.isShowing()) {
					pdb.show();
				}
				break;
			case HIDE_PROGRESS:
				if (pdb != null && pdb.isShowing()) {
					pdb.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The only action offered: clear the cache and load the clicked link in this WebView.
	 */
	private WebClickChooseDialog.OnButtonClickListener mWebClickChooseListener = new WebClickChooseDialog.OnButtonClickListener() {
		@Override
		public void onOpenClick() {
			if (mClickedWebURL != null) {
				mWebView.clearCache(true);
				mWebView.loadUrl(mClickedWebURL);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init_view must run before init_data, which configures the views it finds. The parser is
		// bound to a second WebView, parse_webview, used only for page parsing.
		setContentView(R.layout.onm_webview);

		init_view();
		init_data();

		ShortCut sc = new ShortCut(this);
		getWindow().addContentView(sc, sc.getLayoutParams());

		parser = new Html5VideoParser(WebViewActivity.this, R.id.parse_webview);
		parser.init();
	}

	/**
	 * The WebView is destroyed and nulled, so a later ACTION_GETPIC thread sees mWebView == null
	 * and skips setting the drag image.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (pdb != null && pdb.isShowing()) {
			pdb.dismiss();
		}
		if (parser != null) {
			parser.setStopFlag();
			parser.destroy();
		}
		mStopFlag = true;
		mWebView.destroy();
		mWebView = null;
	}

	/**
	 * Back always finishes the activity rather than walking history, which btnPrev does; returning
	 * true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mWebView.clearCache(true);
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void init_view() {
		mWebView = (MyDragToPushWebView) findViewById(R.id.openNetworkWebView);
		btnPrev = (ImageView) findViewById(R.id.btn_opennetwork_web_prev);
		btnNext = (ImageView) findViewById(R.id.btn_opennetwork_web_next);
		btnHome = (ImageView) findViewById(R.id.btn_opennetwork_web_home);
		btnRefresh = (ImageView) findViewById(R.id.btn_opennetwork_web_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.opennetwork_progressbar);
		mConnectionView = (ImageView) findViewById(R.id.connection_flag2);

		// Progress dialog built once here and kept hidden until SHOW_PROGRESS arrives.
		pdb = MyProgressBarDLable.makeTCLDLabel(this);

		ll_detected_bar = (LinearLayout) findViewById(R.id.onm_video_detected_bar);
		btnLocalPlay = (Button) findViewById(R.id.onm_btn_local_play);
		btnPush = (Button) findViewById(R.id.onm_btn_push_to_tv);
		guang_quan = (RelativeLayout) findViewById(R.id.guang_quan);
	}

	/**
	 * Reads the device state, configures the WebView and its listeners, and loads the intent's URL
	 * extra last, so every setting is in place before the first page starts.
	 */
	private void init_data() {
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		mDeviceIdToPush = MSIApplication.getInstance().getSelectedTVRenderId();

		mProgressBar.setMax(100);

		// JavaScript is needed for the injected detection script.
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setDomStorageEnabled(true);

		/*
		 * Disable zoom function for some device with android 3.x,4.x
		 */
		com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("Build.VERSION.RELEASE = "
				+ Build.VERSION.RELEASE);
		// Matching is by prefix of the release string, so "4.4.2" takes the first branch while
		// "10" does not.
		if (Build.VERSION.RELEASE.startsWith("3.")
				|| Build.VERSION.RELEASE.startsWith("4.")) {
			mWebView.getSettings().setBuiltInZoomControls(false);
		} else {
			mWebView.getSettings().setBuiltInZoomControls(true);
		}

		// Fixed mobile-browser user agent; the same text is appended to pushed URLs in
		// workingThread, so the two should be changed together.
		mWebView.getSettings().setUserAgentString(
				"Mozilla/5.0 AppleCoreMedia/1.0.0.9A334 (iPad; U; CPU OS "
						+ "5_0 like Mac OS X; en_us) AppleWebKit/534.46"
						+ " (KHTML, like Gecko) Version/5.1 Mobile/9A334 "
						+ "Safari/7534.48.3");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Resets detection state at each page start and hides the bar until the new page
				// reports a video.
				detectedVideoURL = null;
				detectedVideoName = null;
				parseFinish = false;
				ll_detected_bar.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				parseFinish = false;
				// Once true, this stays true for the activity's life, so every later report shows
				// the bar.
				pageFinish = true;
				
				// Injects the polling script into the loaded page; each finished load starts its
				// own timer.
				mWebView.loadUrl(VIDEOJSCRIPT);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Null entries in the JSON array become null arguments. confirm() closes the
				// prompt without showing a dialog, and returning true marks it handled; malformed
				// JSON is logged and the prompt is still confirmed.
				if (JS_PROMPT_SHOW_SOURCE.equals(message)) {
					try {
						JSONArray args = new JSONArray(defaultValue);
						String src = args.isNull(0) ? null : args.getString(0);
						String title = args.isNull(1) ? null : args.getString(1);
						new InJavaScriptLocalObj().showSource(src, title);
					} catch (JSONException e) {
						Log.d(TAG, e.toString());
					}
					result.confirm();
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// getExtra gives the link URL for a text anchor and the image URL for an image
				// anchor.
				WebView.HitTestResult htResult = mWebView.getHitTestResult();
				String url = htResult.getExtra();

				com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("htResult.getType() = "
						+ htResult.getType() + ", url = " + url);

				if (htResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
					if (AppUtil.isVideoPage(url)) {
						mWebView.startDrag();
						mWebView.invalidate();
						if (MSIApplication.getInstance()
								.isEnableTouchFeedback()) {
							mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							mVibrator.vibrate(200);
						}
						mUrlToPush = url;
					} else {
						mClickedWebURL = url;
						WebClickChooseDialog dialog = new WebClickChooseDialog(
								WebViewActivity.this);
						dialog.setOnButtonClickListener(mWebClickChooseListener);
						dialog.show();
					}
				} else if (htResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					Message msg = mHandler.obtainMessage();
					msg.what = FOCUS_NODE_HREF;
					mWebView.requestFocusNodeHref(msg);
					new workingThread(ACTION_GETPIC, url).start();
				}
				// Returning false lets the WebView continue its default long-press handling.
				return false;
			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWebView.reload();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Local play acts only after the page script has reported a video.
		btnLocalPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detectedVideoName != null && detectedVideoURL != null) {
					new workingThread(ACTION_LOCAL_PLAY, null).start();
				}
			}
		});

		btnPush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a device this shows the connect dialog; otherwise a 1000 ms tip is shown
				// before the worker pushes the detected video.
				if (mDeviceIdToPush == null) {
					AppUtil.ShowSetConnectConfirmDialog(WebViewActivity.this);
				} else if (detectedVideoName != null && detectedVideoURL != null) {
					String format = getResources().getString(
							R.string.text_pushing_to_tv);
					String pushingString = String.format(
							format, MSIApplication.getInstance()
									.getSelectTVName());
					MyTipDialog.CreateDialog(WebViewActivity.this,
							pushingString, 1000).show();
					
					new workingThread(ACTION_DETECTED_PUSH, null).start();
				}
			}
		});

		mWebView.setOnPushListener(mPushListener);
		mWebView.requestFocus();

		String url = getIntent().getStringExtra("URL");

		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it. A
	 * missing or failing method is logged and ignored, so pause and resume continue either way.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (mWebView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + name, e.toString());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		callHiddenWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The device may have been chosen or dropped in another screen, so its state and the
		// connection icon are refreshed on every resume.
		callHiddenWebViewMethod("onResume");

		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		mDeviceIdToPush = MSIApplication.getInstance().getSelectedTVRenderId();
		if (mDeviceIdToPush != null) {
			mConnectionView.setImageResource(R.drawable.link_ok);
		} else {
			mConnectionView.setImageResource(R.drawable.unlink);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		mDeviceIdToPush = MSIApplication.getInstance().getSelectedTVRenderId();
		if (mDeviceIdToPush != null) {
			mConnectionView.setImageResource(R.drawable.link_ok);
		} else {
			mConnectionView.setImageResource(R.drawable.unlink);
		}
	}

	/**
	 * Blocking HTTP GET, so it must run off the main thread. It returns null on a non-200 status,
	 * on a decode failure or on any exception.
	 */
	private Bitmap getPictureByURL(String url) {
		InputStream inputStream = null;
		byte[] bt = null;
		Bitmap bm = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpUriRequest request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				inputStream = response.getEntity().getContent();
				bt = getBytes(inputStream);
				bm = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				if (bm == null) {
					Log.e(TAG, "BitmapFactory.decodeStream return null");
				}
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1; an empty stream yields a zero-length array,
	 * for which decodeByteArray returns null.
	 */
	private byte[] getBytes(InputStream is) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		byte[] b = new byte[1024];

		while (true) {
			len = is.read(b, 0, 1024);
			if (len == -1)
				break;
			baos.write(b, 0, len);
			baos.flush();
		}

		byte[] bytes = baos.toByteArray();

		return bytes;
	}

	/**
	 * Each instance performs one action. It reads detectedVideoURL and detectedVideoName when it
	 * runs, not when it is created, and it routes view changes to the main thread.
	 */
	public class workingThread extends Thread {

		int mAction;
		String mPageUrl;
		MyTipDialog tipDialog;

		public workingThread(int ation, String pageUrl) {
			mAction = ation;
			mPageUrl = pageUrl;
		}

		public void run() {
			switch (mAction) {
			// Starts VideoActivity with device_type 3 and a one-item playlist holding the detected
			// URL.
			case ACTION_LOCAL_PLAY:
				Intent intent_play = new Intent(WebViewActivity.this, VideoActivity.class);
				intent_play.putExtra("device_type", 3);
				intent_play.putExtra("opennetwork_pageurl", mPageUrl);
				intent_play.putExtra("opennetwork_videotitle", detectedVideoName);
				intent_play.putExtra("opennetwork_deviceid", mDeviceIdToPush);

				ArrayList<String> tempList = new ArrayList<String>();
				tempList.add(detectedVideoURL);
				intent_play.putStringArrayListExtra("opennetwork_playlist", tempList);
				startActivity(intent_play);

				break;
			case ACTION_PUSH:
			case ACTION_DRAG:
				if (mHomeMediaList != null) {
					String format = WebViewActivity.this.getResources()
							.getString(R.string.text_pushing_to_tv);
					final String pushingString = String.format(
							format, MSIApplication.getInstance()
									.getSelectTVName());

					runOnUiThread(new Runnable() {
						public void run() {
							tipDialog = MyTipDialog.CreateDialog(
									WebViewActivity.this,
									pushingString, 0);
							tipDialog.show();
						}
					});

					Log.e(TAG, "To bo parse : " + mPageUrl);

					com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("mPageUrl = " + mPageUrl);
					// Parse blocks this worker thread until the parser returns.
					List<NetVideoInfo> streamList = parser.Parse(mPageUrl);
					if (streamList == null) {
						com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("streamList == null ");
					} else  {
						com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("streamList = "
								+ streamList.toString());
					}

					String videoName = null;

					if (streamList != null && streamList.size() > 0) {
						NetVideoInfo info = streamList.get(0);

						com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("info = "
								+ info.toString());

						if (info.getUrlList() != null
								&& info.getUrlList().size() > 0) {
							String pushUrl = (String) info.getUrlList().get(0);

							videoName = info.getVideoName();
							// push resource
							pushUrl = pushUrl + "?mtkUAString=";
							pushUrl = pushUrl
									+ "Mozilla/5.0 AppleCoreMedia/1.0.0.9A334 (iPad; U; CPU OS 5_0 "
									+ "like Mac OS X; en_us) AppleWebKit/534.46 (KHTML, like Gecko)"
									+ " Version/5.1 Mobile/9A334 Safari/7534.48.3";

							com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil.temp_log("pushUrl = " + pushUrl);

							mHomeMediaList.push_media_resource(
									mDeviceIdToPush, pushUrl,
									"object.item.video");
							mHomeMediaList.play(mDeviceIdToPush);
						}

						// RemoteControlMain opens whenever a stream was found; if that stream had
						// no URLs, nothing is pushed and videoName stays null.
						runOnUiThread(new Runnable() {
							public void run() {
								if (tipDialog != null) {
									tipDialog.dismiss();
								}
							}
						});

						Intent intent = new Intent(WebViewActivity.this, RemoteControlMain.class);
						intent.putExtra("control_type", 5);
						intent.putExtra("opennetwork_page_url", mUrlToPush);
						intent.putExtra("opennetwork_video_name", videoName);
						startActivity(intent);
					} else {
						// With no stream found, the pushing tip is replaced by a 2000 ms timeout
						// tip.
						runOnUiThread(new Runnable() {
							public void run() {
								tipDialog.dismiss();
							}
						});

						runOnUiThread(new Runnable() {
							public void run() {
								try {
									MyTipDialog.CreateDialog(
											WebViewActivity.this,
											WebViewActivity.this.getResources()
													.getString(
															R.string.text_op_timeout),
											2000).show();
								} catch (Exception e) {
									Log.d(TAG, "dialog die");
								}
							}
						});
					}
				}
				break;
			// Fetches the image, sets it as the drag image, then asks mHandler to redraw on the
			// main thread.
			case ACTION_GETPIC:
				Bitmap bitmap = getPictureByURL(mPageUrl);
				if (bitmap != null && mWebView != null) {
					mWebView.setDragImage(bitmap);
					mHandler.sendEmptyMessage(ACTION_GETPIC);
				}
				break;
			// Parses with the progress dialog shown and passes the stream's whole URL list as the
			// playlist; the cast requires getUrlList to return an ArrayList.
			case ACTION_PLAY:
				mHandler.sendEmptyMessage(SHOW_PROGRESS);

				Log.e(TAG, "To bo parse : " + mPageUrl);
				List<NetVideoInfo> streamList = parser.Parse(mPageUrl);
				if (streamList != null && streamList.size() > 0) {

					NetVideoInfo info = streamList.get(0);
					if (info.getUrlList() != null
							&& info.getUrlList().size() > 0) {
						Intent intent = new Intent(WebViewActivity.this,
								VideoActivity.class);
						intent.putExtra("device_type", 3);
						intent.putExtra("opennetwork_pageurl", mPageUrl);
						intent.putExtra("opennetwork_videotitle",
								info.getVideoName());
						intent.putExtra("opennetwork_deviceid",
								mDeviceIdToPush);
						ArrayList<String> videoList = (ArrayList<String>) info.getUrlList();

						intent.putStringArrayListExtra(
								"opennetwork_playlist", videoList);
						startActivity(intent);
					}
				}
				mHandler.sendEmptyMessage(HIDE_PROGRESS);

				break;
			// Same user-agent suffix and push sequence as the drag path, but applied to the URL
			// the page script reported.
			case ACTION_DETECTED_PUSH:
				if (mHomeMediaList != null) {
					String video_URL = detectedVideoURL;
					video_URL = video_URL + "?mtkUAString=";
					video_URL = video_URL
							+ "Mozilla/5.0 AppleCoreMedia/1.0.0.9A334 (iPad; U; CPU OS 5_0 "
							+ "like Mac OS X; en_us) AppleWebKit/534.46 (KHTML, like Gecko)"
							+ " Version/5.1 Mobile/9A334 Safari/7534.48.3";
					mHomeMediaList.push_media_resource(
							mDeviceIdToPush, video_URL, "object.item.video");
					mHomeMediaList.play(mDeviceIdToPush);
					Intent intent = new Intent(WebViewActivity.this, RemoteControlMain.class);
					intent.putExtra("control_type", 5);
					intent.putExtra("opennetwork_page_url", mUrlToPush);
					intent.putExtra("opennetwork_video_name", detectedVideoName);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	final class InJavaScriptLocalObj {
		public void showSource(String html, String title)
		{
			Log.e("URL", "showSource!!!!" + html);
			// Reports equal to this fixed marker string are ignored.
			if (!"解析失败".equals(html)) {
				String videoURL = null;
				
				if (html != null) {
					if (!html.startsWith("http://") && !html.startsWith("https://")) {
						// Use relative address, construct it
						String URL = mWebView.getUrl();
						
						try {
							videoURL = new java.net.URL(new java.net.URL(URL), html).toString();
						} catch (java.net.MalformedURLException e) {
							Log.d(TAG, e.toString());
						}
					} else {
						videoURL = html;
					}
						
					Log.e("html5 video", "parse video url = " + videoURL);
					
					detectedVideoURL = videoURL;
					detectedVideoName = title;
					parseFinish = true;
					// The bar is shown once the page has finished, or when a non-null URL differs
					// from the last one shown; lastVideoURL is updated on the main thread as the
					// bar appears.
					if (pageFinish
							|| ((detectedVideoURL != null)
									&& ((lastVideoURL == null) || (!detectedVideoURL.equals(lastVideoURL))))) {
						
						WebViewActivity.this
								.runOnUiThread(new Runnable() {
									public void run() {
										lastVideoURL = detectedVideoURL;
										ll_detected_bar
												.setVisibility(View.VISIBLE);
									}
								});
					}
				}
			}
		}
	}

	/**
	 * Toggles the overlay of the most recently created instance, and does nothing before any
	 * instance has set it.
	 */
	public static void show_guang_quan() {
		if (guang_quan != null)
			guang_quan.setVisibility(View.VISIBLE);
	}

	public static void dismiss_guang_quan() {
		if (guang_quan != null)
			guang_quan.setVisibility(View.GONE);
	}
}
