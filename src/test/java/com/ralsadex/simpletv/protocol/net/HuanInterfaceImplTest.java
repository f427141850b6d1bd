/*
 * Tests the portal client from MSIApplication's GetPortalInterface against HuanPortalServer, a
 * local server that answers from a catalogue file. Each test starts the server on a free port,
 * points the PORTAL_URL_PROPERTY system property at it, and clears the property afterwards. The
 * first test walks through categories, filters, recommendations, paged category lists, searches
 * and media details, then the user's praise, collection and watched-episode records. The second
 * checks that error replies and a closed port come back in ErrorMessageInfo. The third runs
 * GetPortalDataThread on the test thread and records what it notifies. mError and mData are shared
 * out-parameters that the calls fill in.
 */
package com.ralsadex.simpletv.protocol.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.threads.GetPortalDataThread;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;
import com.ralsadex.simpletv.protocol.datastruct.CommonConstants;
import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaClass;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestFilterInfo;
import com.ralsadex.simpletv.protocol.interfc.AbstractMsgProcFrame;
import com.ralsadex.simpletv.protocol.interfc.HuanInterface;

import huanportal.HuanPortalServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portal calls, made through MSIApplication.GetPortalInterface(), against the stand-in portal and its catalogue (stubs/huanportal).
 */
@RunWith(RobolectricTestRunner.class)
public class HuanInterfaceImplTest {

    private HuanPortalServer mPortal;
    private final HuanInterface mHuan = MSIApplication.getInstance().GetPortalInterface();
    /**
     * Reused by every call, so each assertion on mData reads what the most recent call wrote.
     */
    private final ErrorMessageInfo mError = new ErrorMessageInfo();
    private final DataInfo mData = new DataInfo();

    @Before
    public void startPortal() throws Exception {
        // start(0) takes any free port and returns the one it got.
        mPortal = new HuanPortalServer("stubs/huanportal/catalogue.txt");
        System.setProperty(AbstractMsgProcFrame.PORTAL_URL_PROPERTY,
                "http://127.0.0.1:" + mPortal.start(0) + "/portal");
    }

    @After
    public void stopPortal() {
        mPortal.stop();
        // Clears the setting, so it does not outlive this test.
        System.clearProperty(AbstractMsgProcFrame.PORTAL_URL_PROPERTY);
    }

    /**
     * Page and size are strings; passing null leaves them unset for calls that are not paged.
     */
    private static RequestDataInfo request(String page, String size) {
        RequestDataInfo rdi = new RequestDataInfo();
        rdi.setPage(page);
        rdi.setSize(size);
        return rdi;
    }

    /**
     * Joins titles with commas, e.g. "Night Chase,Last Signal", and gives "" for an empty list.
     */
    private static String titles(List<MediaInfo> media) {
        StringBuilder sb = new StringBuilder();
        for (MediaInfo m : media) {
            sb.append(sb.length() == 0 ? "" : ",").append(m.getMediatitle());
        }
        return sb.toString();
    }

    /** Points the portal setting at a port that nothing listens on. */
    private static void loseThePortal() throws Exception {
        // Binds a free port only to learn its number, and closes it at the end of the try, so
        // nothing listens there once the property is set.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(AbstractMsgProcFrame.PORTAL_URL_PROPERTY,
                    "http://127.0.0.1:" + socket.getLocalPort() + "/portal");
        }
    }

    @Test
    public void twelveCallsAnswerFromTheCatalogue() {
        ArrayList<MediaClass> classes = mHuan.getMediaCategory(mError);
        // The first category has a subclass list whose second entry is "Comedy".
        assertEquals("Movies", classes.get(0).getClasstitle());
        assertEquals("Comedy", classes.get(0).getMediasubclass().get(1).getSubclasstitle());
        assertEquals("[US, China, UK]", mHuan.getFilterOption(mError).get(0).getFiltername().toString());

        RequestDataInfo recommended = request("1", "3");
        recommended.setType("1");
        // Page 1 of size 3 returns three of the five recommended titles; the total, "5", counts
        // them all.
        assertEquals("Night Chase,Last Signal,Lucky Bakers", titles(mHuan.getRecommendMedia(recommended, mError, mData)));
        assertEquals("5", mData.getTotal());

        // two pages of Movies (with its subclasses) released in 2012, newest first
        RequestDataInfo byCategory = request("1", "2");
        byCategory.setClassid("1");
        byCategory.setOrder("17");
        RequestFilterInfo year = new RequestFilterInfo();
        year.setFiltertype("year");
        year.setFiltervalue("2012");
        byCategory.getFilterinfo().add(year);
        assertEquals("Wrong Wedding,Fast Lane", titles(mHuan.getMediaListByCategory(byCategory, mError, mData)));
        // Page 2 holds the next two titles. With a total of "4", the two pages cover every 2012
        // movie.
        byCategory.setPage("2");
        assertEquals("Last Signal,Iron Harbour", titles(mHuan.getMediaListByCategory(byCategory, mError, mData)));
        assertEquals("4", mData.getTotal());

        RequestDataInfo search = request("1", "10");
        // "ann" matches the director of two titles.
        search.setKeyword("ann");
        search.setField(CommonConstants.SEARCHMEDIA_BY_DIRECTOR);
        assertEquals("Night Chase,Last Signal", titles(mHuan.searchMedia(search, mError, mData)));
        search.setKeyword("town");
        search.setField(CommonConstants.SEARCHMEDIA_BY_TITLE);
        // The lowercase keyword finds "River Town", so the match ignores case.
        assertEquals("River Town", titles(mHuan.searchMedia(search, mError, mData)));

        RequestDataInfo media = request("1", "10");
        media.setMediaid("108");
        // For media 108 the related list holds another title, while getSpecifiedMedia returns 108
        // itself, River Town, with its episodes and description.
        assertEquals("Office Days", titles(mHuan.getMediaListByMedia(media, mError, mData)));
        MediaInfo riverTown = mHuan.getSpecifiedMedia(media, mError, mData).get(0);
        assertEquals("3", riverTown.getMediaepisodesinfo().get(0).getEpisodenum());
        assertEquals("Families of a river town over one summer.", riverTown.getMediadescription());

        // praise and collect a media: it joins the user's collection
        RequestDataInfo action = request(null, null);
        action.setMediaid("101");
        action.setPraise("1");
        action.setComment("1");
        mHuan.reportUserMediaAction(action, mError, mData);
        // The action reply leaves "0" in mData's favorite field.
        assertEquals("0", mData.getFavorite());
        RequestDataInfo user = request("1", "10");
        user.setType("2");
        assertEquals("Last Signal,River Town,Night Chase", titles(mHuan.getMediaListByUser(user, mError, mData)));
        // Media 101's praise count is now "1".
        assertEquals("1", mHuan.getSpecifiedMedia(action, mError, mData).get(0).getMediadetailinfo().getMediapraise());

        // a watched episode shows in the user's episodes until its record is deleted
        RequestDataInfo episode = request(null, null);
        episode.setMediaid("108");
        episode.setEpisodeid("10802");
        episode.setEpisodeflag("1");
        // Episode flag "1" records episode 10802 of media 108 as watched.
        mHuan.reportUserEpisodeAction(episode, mError);
        ArrayList<MediaInfo> watched = mHuan.getEpisodeListByUser(user, mError, mData);
        assertEquals("River Town", titles(watched));
        // The record's markid is what the delete call needs.
        String markid = watched.get(0).getMediaepisodesinfo().get(0).getEpisode().get(0).getEpisodemarkid();
        RequestDataInfo delete = request(null, "99");
        delete.setMarkid(markid);
        mHuan.deleteUserEpisodeAction(delete, mError);
        // An empty string means the user's episode list came back empty.
        assertEquals("", titles(mHuan.getEpisodeListByUser(user, mError, mData)));
        // None of the calls above set an error message.
        assertNull(mError.getErrorMessage());
    }

    @Test
    public void errorRepliesAndLostPortalComeBackAsErrorMessages() throws Exception {
        RequestDataInfo missing = request(null, null);
        missing.setMediaid("999");
        // An unknown media id gives null. The message is the reply's code followed by its text,
        // typed as bad response content.
        assertNull(mHuan.getSpecifiedMedia(missing, mError, mData));
        assertEquals("-8 Media 999 does not exist", mError.getErrorMessage());
        assertEquals(CommonConstants.ERROR_TYPE_BAD_RESPONSE_CONTENT, mError.getErrorType());

        missing.setMarkid("12345");
        // Deleting a markid that has no record returns the code -6 in the same form.
        mHuan.deleteUserEpisodeAction(missing, mError);
        assertEquals("-6 No record with markid 12345", mError.getErrorMessage());

        loseThePortal();
        // With nothing listening, the call returns null and reports a socket error.
        assertNull(mHuan.getMediaCategory(mError));
        assertEquals("Socket error exception", mError.getErrorMessage());
        assertEquals(CommonConstants.ERROR_TYPE_SOCKET_ERROR, mError.getErrorType());
    }

    @Test
    public void portalDataThreadNotifiesTheUserCollection() throws Exception {
        final List<Object> notices = new ArrayList<Object>();
        // Only the four-argument overload records anything, as "type:message" plus the titles when
        // extObj is set.
        INotify notify = new INotify() {
            public int OnNotify(ISource src) {
                return 0;
            }

            public int OnNotify(int type, long message, Object obj2, List<Object> extObj) {
                notices.add(type + ":" + message + (extObj == null ? "" : ":" + titles((List) extObj)));
                return 0;
            }
        };
        // run() is called directly, so every notice is in place when it returns: 0:0 first, then
        // 53:2 with the one-title page of the collection, then 10:0.
        new GetPortalDataThread(53, 0, request("1", "1"), null, notify).run();
        assertEquals("[0:0, 53:2:Last Signal, 10:0]", notices.toString());

        loseThePortal();
        new GetPortalDataThread(13, 0, request("1", "1"), null, notify).run();
        // Index 3 is the second run's first notice; index 4, its second, is 240:0 when the portal
        // is lost.
        assertEquals("240:0", notices.get(4));
    }
}
