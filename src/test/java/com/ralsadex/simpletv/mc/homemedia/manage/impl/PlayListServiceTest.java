/*
 * Tests PlayListService through its binder the way a client would see it, with every call
 * marshalled by the MusicPlayList stub's proxy and passed to the service's transact. One test runs
 * a whole playlist life. It adds, lists and renames a list, then adds two songs and lists them in
 * insertion order. It deletes one song by its path and then the list. Finally it reads the current
 * folder's music list that MSIApplication holds.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the playlists that PlayListService's MusicPlayList binder keeps in the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class PlayListServiceTest {

    /**
     * The list id goes into the item id; list_playlistitem(id) is expected to return the songs
     * added this way, and the URI holds the file path.
     */
    private static ShareMusic song(int listId, String name, String path) {
        ShareMusic m = new ShareMusic();
        m.setItemID(listId);
        m.setName(name);
        m.setURI(path);
        return m;
    }

    @Test
    public void managesPlaylistsAndSongsThroughTheBinder() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        SharedPref.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
        final IBinder service = Robolectric.buildService(PlayListService.class).create().get()
                .onBind(new Intent(app, PlayListService.class));
        // a binder without the local interface makes asInterface hand out the marshalling proxy
        MusicPlayList playList = MusicPlayList.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });

        playList.add_playlist("Favourites");
        List<SharePlayList> lists = playList.list_playlist();
        assertEquals(1, lists.size());
        assertEquals("Favourites", lists.get(0).getName());
        // The id is read back from the service rather than assumed, since add_playlist takes only
        // a name.
        int id = lists.get(0).getListID();
        playList.rename_playlist(id, "Best");

        playList.add_playlistitem(song(id, "Song A", "/mnt/sdcard/a.mp3"));
        playList.add_playlistitem(song(id, "Song B", "/mnt/sdcard/b.mp3"));
        lists = playList.list_playlist();
        assertEquals(1, lists.size());
        assertEquals("Best", lists.get(0).getName());
        List<ShareMusic> songs = playList.list_playlistitem(id);
        assertEquals(2, songs.size());
        assertEquals("Song A", songs.get(0).getName());
        assertEquals("/mnt/sdcard/b.mp3", songs.get(1).getURI());

        // Songs are deleted by path, not by list and position.
        playList.delete_playlistitem("/mnt/sdcard/a.mp3");
        songs = playList.list_playlistitem(id);
        assertEquals(1, songs.size());
        assertEquals("Song B", songs.get(0).getName());

        playList.delete_playlist(id);
        assertEquals(0, playList.list_playlist().size());

        List<Music> folder = new ArrayList<Music>();
        Music music = new Music();
        music.setName("c");
        music.setPath("/mnt/sdcard/c.mp3");
        music.setType(1);
        folder.add(music);
        // Set on the application object and read back through the binder, so the name, path and
        // type must survive marshalling.
        MSIApplication.getInstance().setCurrpathmusicplaylist(folder);
        List<Music> current = playList.getCurrpathmusicplaylist();
        assertEquals(1, current.size());
        assertEquals("/mnt/sdcard/c.mp3", current.get(0).getPath());
        assertEquals(1, current.get(0).getType());
    }
}
