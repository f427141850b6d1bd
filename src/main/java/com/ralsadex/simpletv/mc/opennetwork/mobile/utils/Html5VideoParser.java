/*
 * Finds the HTML5 video source of a web page by loading the page in an on-screen WebView and
 * injecting a script that reports the video element's src back to Java. init sets up the WebView
 * and must run before Parse. Parse posts the page load to the UI thread, then blocks its own
 * thread for about 20 seconds, polling flags set by the WebView callbacks and by the script
 * callback. Parse and those callbacks share mCurURL, mLastURL, mVideoTitle and the two finish
 * flags, and destroy ends all use of the WebView.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 使用 WebView 解析 HTML5 视频资源
 *	
 */
public class Html5VideoParser {
	
	private static final String IPAD_UASTRING = "Mozilla/5.0 AppleCoreMedia/1.0.0.9A334 (iPad; U; CPU OS 5_0 like Mac OS X; en_us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";
	/**
	 * Once injected, the script checks for a video tag every 1000 ms. It reports the tag's src, or
	 * else the src of each nested source tag in order, through local_obj, and then stops polling.
	 * When there are several sources, the last one reported is the one Java keeps.
	 */
	private static final String VIDEOJSCRIPT = "javascript: var timerid = setInterval(\"__check_video()\", 1000);" +
			"function __check_video(){" +
			"var titletext = ''; " +
			"var titletags = document.getElementsByTagName('title');" +
			"if (titletags != null && titletags.length >= 1) {" +
				"titletext = titletags[0].textContent;" +
			"}" +
			"var videotags = document.getElementsByTagName('video');" +
			"if (videotags!= null && videotags.length >= 1) {" +
				"var srcattr = videotags[0].getAttribute('src');" +
				"if (srcattr != null) {" +
					"window.local_obj.showSource(srcattr, titletext);" +
					"window.clearInterval(timerid);" +
				"} else {" +
					"var childs = videotags[0].getElementsByTagName('source');" +
							"if (childs != null && childs.length >= 1) {" +
								"for (var i=0; i<childs.length; i++) {" +
									"window.local_obj.showSource(childs[i].getAttribute('src'), titletext);" +
									"window.clearInterval(timerid);" +
								"}" + 
							"}" +
					
				"}" +
			"}" +
			
		" };";
			
	private WebView mWebView;
	private Context mContext;
	private boolean pageFinish = false;
	private boolean parseFinish = false;
	/**
	 * mLastURL holds the previous Parse result, and Parse clears mCurURL to null, so a result only
	 * counts after the script has reported again.
	 */
	private String mLastURL = "";
	private String mCurURL = "";
	private String mVideoTitle = "";
	private volatile String mWebUrl = null;
	private boolean mStopFlag = false;
	
	private static final String MTK_MEDIAPLAYER_UASTRING_INTERFACE = "?mtkUAString=";
	
	/**
	 * The Activity's layout must contain a WebView with id ResId, which is looked up once, here.
	 */
	public Html5VideoParser(Activity context, int ResId) {
		mContext = context;
		mWebView = (WebView)((Activity)mContext).findViewById(ResId);
	}
	
	public void init() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(false);
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setUserAgentString(IPAD_UASTRING);
		// The name local_obj must match window.local_obj in VIDEOJSCRIPT, or the script's calls
		// never reach Java.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		// webview set to show video
		mWebView.setWebViewClient(new WebViewClient() {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url){ 
			      Log.e("!", "Loading url :" + url); 
			      view.clearCache(true);
			      view.loadUrl(url); 
			      return true; 
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				parseFinish = false;
			}
			@Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);
                parseFinish = false;
                pageFinish = true;
                mWebUrl = url;
                Log.e("", "mWebView onPageFinished;");
    			mWebView.loadUrl(VIDEOJSCRIPT);
            } 
        });
	}
	
	/**
	 * Call this from a background thread: the WebView callbacks that set the flags run on the UI
	 * thread, and a sleep there would block them. Returns an empty list on timeout; otherwise it
	 * returns one NetVideoInfo holding the title and one URL.
	 */
	public List<NetVideoInfo> Parse(String url) {
		
		List<NetVideoInfo> listCtl = new ArrayList<NetVideoInfo>();
		NetVideoInfo infoObj = new NetVideoInfo();
		
		parseFinish = false;
		pageFinish = false;
		mPageUrl = url;
		mLastURL = mCurURL;
		mCurURL = null;

		((Activity)mContext).runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				Log.e("!!!!!!!!!!!!!!!!!!!!!!", "Load Loading url :" + mPageUrl); 
			      mWebView.loadUrl(mPageUrl);  
			  }  
          }); 
		
		// The loop makes 20 one-second sleeps and 21 checks, about 20 seconds before it gives up.
		int waitcnt = 20; // wait 20s
		// wait for parse job finishes
		while(true) {
			if (parseFinish && pageFinish) {
				infoObj.setVideoName(mVideoTitle);
				infoObj.getUrlList().add(mCurURL);
				Log.e("~~~~~~~~~~~~", "cond 01"); 
				break; 
			}
			// Before the page has finished, a report is accepted only if there was no previous
			// result or the new URL differs from it. For example, if the last Parse found X and
			// the script reports X again, the loop keeps waiting for pageFinish.
			if (parseFinish && mCurURL != null) {
				if (mLastURL == null) {
					infoObj.setVideoName(mVideoTitle);
					infoObj.getUrlList().add(mCurURL);
					Log.e("~~~~~~~~~~~~", "cond 02"); 
					break;
				}
				if (!mCurURL.equals(mLastURL)) {
					infoObj.setVideoName(mVideoTitle);
					infoObj.getUrlList().add(mCurURL);
					Log.e("~~~~~~~~~~~~", "cond 03"); 
					break;
				}
			}
			if (waitcnt <= 0) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			waitcnt--;
		}
		if (infoObj.getUrlList().size()>0) {
			listCtl.add(infoObj);
		}
		return listCtl;
	}
	
	public void setStopFlag(){
		mStopFlag = true;
	}

	/**
	 * finally destroy webview instance
	 */
	public void destroy() {
		// The field is nulled before the WebView is destroyed, so init and Parse must not be
		// called afterwards.
		WebView v = mWebView;
		mWebView = null;
		v.destroy();
	}
	
	private String mPageUrl;
	
	/** java local object, added to webview to call */
	final class InJavaScriptLocalObj {
		/** show webview video src */
		@JavascriptInterface
		public void showSource(String html, String title) {
			Log.e("URL", "showSource!!!!" + html);
			// A report equal to the failure text is dropped and leaves parseFinish unchanged.
			if ("解析失败".equals(html)) {
				return;
			}
			String URL = null;
			if(html != null) {
				String videoURL = null;
				if (!html.startsWith("http://") && !html.startsWith("https://")) {
					URL = mWebUrl;
					try {
						videoURL = new java.net.URL(new java.net.URL(URL), html).toString();
					} catch (java.net.MalformedURLException e) {
						Log.d("html5 video", e.toString());
					}
				} else {
					videoURL = html;
				}
				mCurURL = videoURL;
				mVideoTitle = title;
				Log.e("html5 video", "pageFinish = " + pageFinish + " parse video url = " + videoURL);
				
				// This flag is set last, after mCurURL and mVideoTitle, because Parse reads both
				// as soon as it sees the flag.
				parseFinish = true;
			}
		}
		public void showTitle(String title) {
			Log.w("^^^^^^^^^^^^^^^", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ title = " + title);
		}
	}
	
}
