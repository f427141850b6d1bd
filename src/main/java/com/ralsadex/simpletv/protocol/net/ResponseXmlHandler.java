/*
 * Builds an in-memory model of one XML response as a SAX parser streams it, and callers read the
 * result through the getters after parsing ends. startElement picks a branch from the element's
 * local name, ignoring case, and copies that element's attributes into a new data object. Nested
 * elements such as subclass, info, poster, episodes, episode and filter are attached to the most
 * recently added parent, so a parent must open before its children. Description text is gathered
 * across characters calls while a flag is on; startElement sets the flag and endElement clears it.
 * No list is cleared in startDocument, so one instance serves one document, and a second parse
 * would append to the first one's results.
 */
package com.ralsadex.simpletv.protocol.net;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.Episode;
import com.ralsadex.simpletv.protocol.datastruct.EpisodesInfo;
import com.ralsadex.simpletv.protocol.datastruct.FilterInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaClass;
import com.ralsadex.simpletv.protocol.datastruct.MediaDetailInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaSubClass;
import com.ralsadex.simpletv.protocol.datastruct.PosterInfo;
import com.ralsadex.simpletv.protocol.datastruct.ResponseError;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseXmlHandler extends DefaultHandler
{
	private static final String TAG = "SimpleTV - OnlineVideo - ResponseXmlHandler";
	
	/**
	 * Set from the website attribute of the response element; stays null if no such element is
	 * seen.
	 */
	private String m_responsewebsite;
	
	private ResponseError m_responseerror = new ResponseError();
	
	private DataInfo m_datainfo = new DataInfo();
	
	private ArrayList<MediaClass> m_mediaclass = new ArrayList<MediaClass>();
	
	private ArrayList<FilterInfo> m_filterinfo = new ArrayList<FilterInfo>();
	
	private ArrayList<MediaInfo> m_mediainfo = new ArrayList<MediaInfo>();

	/**
	 * 1 while inside a description element and 0 otherwise; characters only records text while it
	 * is 1.
	 */
	private int m_actiongetdescription = 0;

	/**
	 * Holds the description text seen so far; it is reset when a description element opens, so
	 * text from an earlier media does not carry over.
	 */
	private StringBuilder m_description = new StringBuilder();
	
    public ResponseXmlHandler() 
	{
	}
    
    public void startDocument() throws SAXException
	{
		
	}

	public void endDocument() throws SAXException
	{
		
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException
	{

		// Attributes absent from an element come back as null from getValue, so any setter below
		// may receive null.
		if(localName.equalsIgnoreCase("response"))
		{
			m_responsewebsite = atts.getValue("website");
		}
		else if(localName.equalsIgnoreCase("error"))
		{
			m_responseerror.setErrortype(atts.getValue("type"));
			m_responseerror.setNote(atts.getValue("note"));
			m_responseerror.setServertime(atts.getValue("servertime"));
		}
		else if(localName.equalsIgnoreCase("data"))
		{
			m_datainfo.setLanguage(atts.getValue("language"));
			m_datainfo.setNum(atts.getValue("num"));
			m_datainfo.setTotal(atts.getValue("total"));
			m_datainfo.setFavorite(atts.getValue("favorite"));
		}
		else if(localName.equalsIgnoreCase("class"))
		{
			MediaClass mediaclass = new MediaClass();
			
			mediaclass.setClassid(atts.getValue("id"));
			mediaclass.setClasstitle(atts.getValue("title"));
			mediaclass.setClasstype(atts.getValue("type"));
			mediaclass.setNum(atts.getValue("num"));
			mediaclass.setClassimgurl(atts.getValue("img"));
			
			m_mediaclass.add(mediaclass);
		}
		else if(localName.equalsIgnoreCase("subclass"))
		{
			MediaSubClass mediasubclass = new MediaSubClass();
			
			mediasubclass.setSubclassid(atts.getValue("id"));
			mediasubclass.setSubclasstitle(atts.getValue("title"));
			mediasubclass.setSubclassnum(atts.getValue("num"));
			mediasubclass.setSubclassimgurl(atts.getValue("img"));
			
			// Attaches the subclass to the last class opened; a subclass that comes before any
			// class makes size() - 1 equal -1, and the get throws IndexOutOfBoundsException.
			m_mediaclass.get(m_mediaclass.size() - 1).getMediasubclass().add(mediasubclass);
		}
		else if(localName.equalsIgnoreCase("media"))
		{
			MediaInfo mediainfo = new MediaInfo();
			
			mediainfo.setMediaid(atts.getValue("id"));
			mediainfo.setMediatitle(atts.getValue("title"));
			
			m_mediainfo.add(mediainfo);
		}
		else if(localName.equalsIgnoreCase("info"))
		{
			MediaDetailInfo mediadetailinfo = new MediaDetailInfo();
			
            mediadetailinfo.setMediadirector(atts.getValue("director"));
            mediadetailinfo.setMediaactors(atts.getValue("actors"));
            mediadetailinfo.setMediatype(atts.getValue("type"));
            mediadetailinfo.setMediaarea(atts.getValue("area"));
            mediadetailinfo.setMedialaguage(atts.getValue("language"));
            mediadetailinfo.setMediascore(atts.getValue("score"));
            mediadetailinfo.setMediaplaydate(atts.getValue("playdate"));
            mediadetailinfo.setMediapraise(atts.getValue("praise"));
            mediadetailinfo.setMediadispraise(atts.getValue("dispraise"));
            mediadetailinfo.setMediasource(atts.getValue("source"));
            mediadetailinfo.setMediaprefer(atts.getValue("prefer"));
            mediadetailinfo.setMediaflag(atts.getValue("flag"));
            mediadetailinfo.setMediatime(atts.getValue("time"));
            
            // Details go on the latest media element; a second info inside the same media replaces
            // the first.
            m_mediainfo.get(m_mediainfo.size() - 1).setMediadetailinfo(mediadetailinfo);
		}
		else if(localName.equalsIgnoreCase("description"))
		{
			m_actiongetdescription = 1;
			m_description.setLength(0);
		}
		else if(localName.equalsIgnoreCase("posters"))
		{
			
		}
		else if(localName.equalsIgnoreCase("poster"))
		{
			PosterInfo posterinfo = new PosterInfo();
			
			posterinfo.setPostertype(atts.getValue("type"));
			posterinfo.setPostersize(atts.getValue("size"));
			posterinfo.setPosterimgurl(atts.getValue("url"));
			
			// Posters join the latest media directly; the enclosing posters element creates no
			// object of its own.
			m_mediainfo.get(m_mediainfo.size() - 1).getMediapostersinfo().add(posterinfo);
			
		}
		else if(localName.equalsIgnoreCase("episodes"))
		{
			EpisodesInfo episodesinfo = new EpisodesInfo();
			
			episodesinfo.setEpisodesource(atts.getValue("source"));
			episodesinfo.setEpisodenum(atts.getValue("num"));
			
			m_mediainfo.get(m_mediainfo.size() - 1).getMediaepisodesinfo().add(episodesinfo);
		}
		else if(localName.equalsIgnoreCase("episode"))
		{
			Episode episode = new Episode();
			
			episode.setEpisodeid(atts.getValue("id"));
			episode.setEpisodeindex(atts.getValue("index"));
			episode.setEpisodesize(atts.getValue("size"));
			episode.setEpisodelength(atts.getValue("length"));
			episode.setEpisodeformat(atts.getValue("format"));
			episode.setEpisoderate(atts.getValue("rate"));
			episode.setEpisodevip(atts.getValue("vip"));
			episode.setEpisodeurl(atts.getValue("url"));
			episode.setEpisodelive(atts.getValue("live"));
			episode.setEpisodemarkid(atts.getValue("markid"));
			episode.setEpisodemarktime(atts.getValue("marktime"));
			
			// Used only to find the index of the last episodes group, so an episode lands in the
			// group opened most recently for the latest media; with groups [A, B], size 2 gives
			// index 1 and the episode goes into B.
			ArrayList<EpisodesInfo> episodesinfo = m_mediainfo.get(m_mediainfo.size() -1).getMediaepisodesinfo();
			
			m_mediainfo.get(m_mediainfo.size() - 1).getMediaepisodesinfo().get(episodesinfo.size() - 1).getEpisode().add(episode);
		}
		else if(localName.equalsIgnoreCase("filters"))
		{
			FilterInfo filterinfo = new FilterInfo();
			
			filterinfo.setFilterstypename(atts.getValue("name"));
			filterinfo.setFilternum(atts.getValue("num"));
			
			m_filterinfo.add(filterinfo);
		}
		else if(localName.equalsIgnoreCase("filter"))
		{
			String filtername = new String();
			filtername = atts.getValue("name");
			
			// Filter names are stored as plain strings in the latest filters group.
			m_filterinfo.get(m_filterinfo.size() - 1).getFiltername().add(filtername);
		}
	}

	
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// Clearing the flag here keeps text that follows the closing tag out of the description.
		if(localName.equalsIgnoreCase("description"))
		{
			m_actiongetdescription = 0;
		}
	}

	
	public void characters(char[] ch, int start, int length)
	{
		if(m_actiongetdescription == 1)
		{
			// A parser may split one text node across several calls, so each chunk is appended and
			// the whole text so far is stored again; for "Hello" delivered as "Hel" then "lo", the
			// media's description is "Hel" after the first call and "Hello" after the second.
			m_description.append(ch, start, length);
			String mediadescription = m_description.toString();
			
			Log.d(TAG, "Description is " + mediadescription);
			
			// Needs a media element opened earlier; a description before any media throws from
			// get(-1).
			m_mediainfo.get(m_mediainfo.size() - 1).setMediadescription(mediadescription);
		}
	}

	public String getResponsewebsite()
	{
		return m_responsewebsite;
	}

	public ResponseError getResponseerror()
	{
		return m_responseerror;
	}

	public DataInfo getDatainfo()
	{
		return m_datainfo;
	}

	public ArrayList<MediaClass> getMediaclass()
	{
		return m_mediaclass;
	}

	public ArrayList<FilterInfo> getFilterinfo()
	{
		return m_filterinfo;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this handler.
	 */
	public ArrayList<MediaInfo> getMediainfo()
	{
		return m_mediainfo;
	}

}
