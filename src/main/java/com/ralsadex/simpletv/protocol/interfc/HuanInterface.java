/*
 * Declares the portal calls the online video screens use, in three shapes. There are lookups with
 * no request (categories, filters), list queries that take a RequestDataInfo and return MediaInfo
 * lists, and report or delete calls that return nothing. Every call takes an ErrorMessageInfo,
 * which the caller reads after the call returns.
 */
package com.ralsadex.simpletv.protocol.interfc;

import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.FilterInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaClass;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;

import java.util.ArrayList;

/**
 * The twelve calls of the online video portal. A call that fails returns null (or nothing) and
 * fills errorMsg; list calls copy the reply's counts into outputparemeter.
 */
public interface HuanInterface
{
	/**
	 * Takes no request data, so errorMsg is the only other thing the caller passes.
	 */
	public ArrayList<MediaClass> getMediaCategory(ErrorMessageInfo errorMsg);

	public ArrayList<MediaInfo> getRecommendMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	public ArrayList<MediaInfo> getMediaListByCategory(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	public ArrayList<FilterInfo> getFilterOption(ErrorMessageInfo errorMsg);

	/**
	 * Returns no list, yet takes an outputparemeter like the list queries do, unlike the two
	 * episode calls below.
	 */
	public void reportUserMediaAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	/**
	 * Neither episode call returns a value or takes output counts, so errorMsg is their only
	 * result.
	 */
	public void reportUserEpisodeAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg);

	public void deleteUserEpisodeAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg);

	public ArrayList<MediaInfo> getMediaListByMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	public ArrayList<MediaInfo> getMediaListByUser(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	/**
	 * Has the same shape as the other MediaInfo list queries. What is searched for travels in
	 * inputparameter.
	 */
	public ArrayList<MediaInfo> searchMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	public ArrayList<MediaInfo> getEpisodeListByUser(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);

	public ArrayList<MediaInfo> getSpecifiedMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter);
}
