/*
 * Maps an integer message code to one protocol message class, through a single shared instance.
 * CreateHuanReqMsg builds the request object for a code and names its parameter type. After that
 * object has been sent and parsed, AcquireHuanRspMsg takes the same code and object and copies the
 * parsed results into a list in a fixed order. Both switches must use matching codes and be given
 * matching objects, because the second switch casts by code.
 */
package com.ralsadex.simpletv.protocol.net;

import com.ralsadex.simpletv.protocol.interfc.AbstractMsgProcFrame;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;
import com.ralsadex.simpletv.protocol.msg.DeleteUserEpisodeAction;
import com.ralsadex.simpletv.protocol.msg.GetEpisodeListByUserMsg;
import com.ralsadex.simpletv.protocol.msg.GetFilterOptionMsg;
import com.ralsadex.simpletv.protocol.msg.GetMediaCategoryMsg;
import com.ralsadex.simpletv.protocol.msg.GetMediaListByCategoryMsg;
import com.ralsadex.simpletv.protocol.msg.GetMediaListByMediaMsg;
import com.ralsadex.simpletv.protocol.msg.GetMediaListByUserMsg;
import com.ralsadex.simpletv.protocol.msg.GetRecommendMediaMsg;
import com.ralsadex.simpletv.protocol.msg.GetSpecifiedMediaMsg;
import com.ralsadex.simpletv.protocol.msg.ReportUserEpisodeActionMsg;
import com.ralsadex.simpletv.protocol.msg.ReportUserMediaActionMsg;
import com.ralsadex.simpletv.protocol.msg.SearchMediaMsg;

import java.util.ArrayList;

public class HuanMsgProcFrame extends AbstractMsgProcFrame {
	
	private static final String TAG = "SimpleTV - OnlineVideo - HuanMsgProcFrame";
	
	private HuanMsgProcFrame() {

	}

	/**
	 * Created lazily by getInstance; the private constructor leaves that method as the only way to
	 * get the object.
	 */
	private static HuanMsgProcFrame m_instance = null;

	/**
	 * Synchronized so that two threads calling it first at the same time cannot each create an
	 * instance.
	 */
	public static synchronized HuanMsgProcFrame getInstance() {
		if (null == m_instance) {
			m_instance = new HuanMsgProcFrame();
		}

		return m_instance;
	}

	/**
	 * Returns null for any code not listed, so callers must check the result. ObjParameter goes to
	 * the constructor unchecked; SearchMediaMsg casts it to RequestDataInfo only when composing,
	 * so a wrong type fails at that point.
	 */
	@Override
	public BasicHuanMsg CreateHuanReqMsg(int nMsg, Object ObjParameter) {
		BasicHuanMsg huanMsg = null;

		// Each code is a distinct single bit: 0x1 through 0x80, then 0x400 through 0x2000; no code
		// here uses 0x100 or 0x200.
		switch (nMsg) {
		case 0x00000001:
			huanMsg = new GetMediaCategoryMsg(ObjParameter);
			huanMsg.setParameterType("GetMediaCategory");
			break;
		case 0x00000002:
			huanMsg = new GetRecommendMediaMsg(ObjParameter);
			huanMsg.setParameterType("GetRecommendMedia");
			break;
		case 0x00000004:
			huanMsg = new GetMediaListByCategoryMsg(ObjParameter);
			huanMsg.setParameterType("GetMediaListByCategory");
			break;
		case 0x00000008:
			huanMsg = new GetFilterOptionMsg(ObjParameter);
			huanMsg.setParameterType("GetFilterOption");
			break;
		case 0x00000010:
			huanMsg = new ReportUserMediaActionMsg(ObjParameter);
			huanMsg.setParameterType("ReportUserMediaAction");
			break;
		case 0x00000020:
			huanMsg = new ReportUserEpisodeActionMsg(ObjParameter);
			huanMsg.setParameterType("ReportUserEpisodeAction");
			break;
		case 0x00000040:
			huanMsg = new GetMediaListByMediaMsg(ObjParameter);
			huanMsg.setParameterType("GetMediaListByMedia");
			break;
		case 0x00000080:
			huanMsg = new GetMediaListByUserMsg(ObjParameter);
			huanMsg.setParameterType("GetMediaListByUser");
			break;
		// 0x0000400 has one digit fewer than 0x00000400 in AcquireHuanRspMsg, but both equal 1024,
		// so a search created here is unpacked by that case; 0x0000800 likewise equals 0x00000800
		// (2048).
		case 0x0000400:
			huanMsg = new SearchMediaMsg(ObjParameter);
			huanMsg.setParameterType("SearchMedia");
			break;
		case 0x0000800:
			huanMsg = new GetSpecifiedMediaMsg(ObjParameter);
			huanMsg.setParameterType("GetSpecifiedMedia");
			break;
		case 0x00001000:
			huanMsg = new GetEpisodeListByUserMsg(ObjParameter);
			huanMsg.setParameterType("GetEpisodeListByUser");
			break;
		case 0x00002000:
			huanMsg = new DeleteUserEpisodeAction(ObjParameter);
			huanMsg.setParameterType("DeleteUserEpisodeAction");
			break;
			
		default:
			break;
		}

		return huanMsg;
	}

	/**
	 * Callers read results by position: index 0 is the response error, index 1 the data info and
	 * index 2 the message's own result, such as media classes for 0x1 or filter info for 0x8. The
	 * report-media case fills only indexes 0 and 1.
	 */
	@Override
	public ArrayList<Object> AcquireHuanRspMsg(int nMsg,
			BasicHuanMsg basichuanMsg) {

		ArrayList<Object> rspObject = new ArrayList<Object>();

		switch (nMsg) {
		case 0x00000001:
			// This cast assumes basichuanMsg was built for the same code; a message of another
			// class throws ClassCastException.
			GetMediaCategoryMsg getmediacategoryMsg = (GetMediaCategoryMsg) basichuanMsg;
			rspObject.add(getmediacategoryMsg.getResponseerror());
			rspObject.add(getmediacategoryMsg.getDatainfo());
			rspObject.add(getmediacategoryMsg.getMediaclass());
			break;
		case 0x00000002:
			GetRecommendMediaMsg getrecommendmediaMsg = (GetRecommendMediaMsg) basichuanMsg;
			rspObject.add(getrecommendmediaMsg.getResponseerror());
			rspObject.add(getrecommendmediaMsg.getDatainfo());
			rspObject.add(getrecommendmediaMsg.getMediainfo());
			break;
		case 0x00000004:
			GetMediaListByCategoryMsg getmedialistbycategoryMsg = (GetMediaListByCategoryMsg) basichuanMsg;
			rspObject.add(getmedialistbycategoryMsg.getResponseerror());
			rspObject.add(getmedialistbycategoryMsg.getDatainfo());
			rspObject.add(getmedialistbycategoryMsg.getMediainfo());
			break;
		case 0x00000008:
			GetFilterOptionMsg getfilteroptionMsg = (GetFilterOptionMsg) basichuanMsg;
			rspObject.add(getfilteroptionMsg.getResponseerror());
			rspObject.add(getfilteroptionMsg.getDatainfo());
			rspObject.add(getfilteroptionMsg.getFilterinfo());
			break;
		case 0x00000010:
			ReportUserMediaActionMsg reportusermediaactionMsg = (ReportUserMediaActionMsg) basichuanMsg;
			rspObject.add(reportusermediaactionMsg.getResponseerror());
			rspObject.add(reportusermediaactionMsg.getDatainfo());
			break;
		case 0x00000020:
			ReportUserEpisodeActionMsg reportuserepisodeactionMsg = (ReportUserEpisodeActionMsg) basichuanMsg;
			rspObject.add(reportuserepisodeactionMsg.getResponseerror());
			break;
		case 0x00000040:
			GetMediaListByMediaMsg getmedialistbymediaMsg = (GetMediaListByMediaMsg) basichuanMsg;
			rspObject.add(getmedialistbymediaMsg.getResponseerror());
			rspObject.add(getmedialistbymediaMsg.getDatainfo());
			rspObject.add(getmedialistbymediaMsg.getMediainfo());
			break;
		case 0x00000080:
			GetMediaListByUserMsg getmedialistbyuserMsg = (GetMediaListByUserMsg) basichuanMsg;
			rspObject.add(getmedialistbyuserMsg.getResponseerror());
			rspObject.add(getmedialistbyuserMsg.getDatainfo());
			rspObject.add(getmedialistbyuserMsg.getMediainfo());
			break;
		case 0x00000400:
			SearchMediaMsg searchmediaMsg = (SearchMediaMsg) basichuanMsg;
			// Values are read as stored; for a search that was not parsed, this entry is null
			// because m_mediainfo is set only in ParsingSoapMsg.
			rspObject.add(searchmediaMsg.getResponseerror());
			rspObject.add(searchmediaMsg.getDatainfo());
			rspObject.add(searchmediaMsg.getMediainfo());
			break;
			
		case 0x00000800:
			GetSpecifiedMediaMsg getspecifiedmediaMsg = (GetSpecifiedMediaMsg) basichuanMsg;
			rspObject.add(getspecifiedmediaMsg.getResponseerror());
			rspObject.add(getspecifiedmediaMsg.getDatainfo());
			rspObject.add(getspecifiedmediaMsg.getMediainfo());
			break;
			
		case 0x00001000:
			GetEpisodeListByUserMsg getepisodelistbyuserMsg = (GetEpisodeListByUserMsg) basichuanMsg;
			rspObject.add(getepisodelistbyuserMsg.getResponseerror());
			rspObject.add(getepisodelistbyuserMsg.getDatainfo());
			rspObject.add(getepisodelistbyuserMsg.getMediainfo());
			break;

		// Like the episode report, this case yields only the error entry.
		case 0x00002000:
			DeleteUserEpisodeAction deleteuserepisodeaction = (DeleteUserEpisodeAction) basichuanMsg;
			rspObject.add(deleteuserepisodeaction.getResponseerror());
			break;
			
		// An unknown code gives an empty list, not null.
		default:
			break;
		}

		// A new list is built on every call, so the caller may keep or change it without affecting
		// later calls.
		return rspObject;
	}

}
