/*
 * Checks how RemoteControlTask maps a numeric command and its optional argument onto
 * IMediaPlayerControl, using a dynamic proxy that records each call. Commands 1 to 6 are expected
 * to reach pause, resume, seekTo, play, stop and setvolume in that order, and command 7 to reach
 * none.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import static org.junit.Assert.assertEquals;

import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each media command of RemoteControlTask reaches its own method of the player control.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTaskTest {

    @Test
    public void eachCommandReachesItsPlayerMethod() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The proxy records the method name plus its arguments via Arrays.toString, or the bare
        // name when args is null for a method without parameters; seekTo(61000), for example, is
        // recorded as seekTo[61000].
        IMediaPlayerControl control = (IMediaPlayerControl) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IMediaPlayerControl.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        // get() waits for each task to finish, so the calls are recorded in the order they were
        // issued.
        new RemoteControlTask().execute(control, 1).get();
        new RemoteControlTask().execute(control, 2).get();
        new RemoteControlTask().execute(control, 3, 61000).get();
        new RemoteControlTask().execute(control, 4, "http://127.0.0.1/a.mp3").get();
        new RemoteControlTask().execute(control, 5).get();
        new RemoteControlTask().execute(control, 6, 40).get();
        new RemoteControlTask().execute(control, 7).get();
        assertEquals(Arrays.asList("pause", "resume", "seekTo[61000]",
                "play[http://127.0.0.1/a.mp3]", "stop", "setvolume[40]"), calls);
    }
}
