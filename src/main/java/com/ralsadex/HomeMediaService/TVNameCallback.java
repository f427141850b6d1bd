/*
 * Callback contract for getting and setting a name string.
 */
package com.ralsadex.HomeMediaService;

public interface TVNameCallback {
	String getName();
	void setName(String str);
}
