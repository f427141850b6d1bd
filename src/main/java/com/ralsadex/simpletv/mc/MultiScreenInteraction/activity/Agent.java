/*
 * Keeps one lazily created instance that holds nullable references to three screens, with a clear
 * method that sets each of them back to null.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import com.ralsadex.simpletv.mc.homemedia.ui.activity.HomeMediaMobileMainActivity;
import com.ralsadex.simpletv.mc.opennetwork.mobile.SitesChooseActivity;

public class Agent {

	private RemoteControlMain remoteControl = null;
	private SitesChooseActivity sitesChoose = null;
	private HomeMediaMobileMainActivity homeMediaMobile = null;

	private static Agent pthis = null;

	private Agent() {

	}

	/**
	 * The instance is made on the first call, and every later call returns that same object.
	 */
	public static Agent getInstance() {
		if (pthis == null) {
			pthis = new Agent();
		}
		return pthis;
	}

	public void setRemoteControlMain(RemoteControlMain main) {

	}


	public void setSitesChooseActivity(SitesChooseActivity main) {
	}
	
	public void setHomeMediaMobileMainActivity(HomeMediaMobileMainActivity main){
	}

	public void clearQQAreaActivity() {
	}

	public void clearRemoteControlMain() {
		remoteControl = null;
	}

	public void clearSitesChooseActivity() {
		sitesChoose = null;
	}
	public void clearHomeMediaMobileMainActivity() {
		homeMediaMobile = null;
	}
}
