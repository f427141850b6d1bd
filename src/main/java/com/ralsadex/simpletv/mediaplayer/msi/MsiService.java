/*
 * Exposes a RemotePlayerControl that forwards playback commands, keyed by a device id and a media
 * type, to a separate media service reached through the msi_media AIDL interface. onCreate binds
 * to that service by action. remoteConnection stores the proxy in remoteService when the
 * connection completes and clears it when the service disconnects. Clients bind to this service
 * with the MSI_REMOTE_BINDER action and an explicit component naming this class, receive
 * RemoteBinder, and reach mRemoteControl through getRomotePlayerControl. Each call that talks to
 * the remote service first checks remoteService, so calls made before the connection completes or
 * after it drops do nothing and return 0, false or null; remote errors are logged, not rethrown.
 */
package com.ralsadex.simpletv.mediaplayer.msi;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mediaplayer.interfc.IMsiRemotePlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;
import com.ralsadex.simpletv.mediaplayer.util.MsiUtil;
import com.ralsadex.simpletv.mediaplayer.video.VideoView;

public class MsiService extends Service {
    /**
     * Log tag shared by the service methods and by the inner control object.
     */
    private String TAG = "SimpleTV-MediaPlayer-MsiService";

    public static final String MSI_INTENT_DEVICEID = "com.ralsadex.simpletv.msi.deviceid";

    public static final String MSI_INTENT_MEDIATYPE = "com.ralsadex.simpletv.msi.mediatype";

    public static final String MSI_REMOTE_VIDEO_PLAY_ACTION = "com.ralsadex.simpletv.msi.remote.video.player";

    public static final String MSI_REMOTE_AUDIO_PLAY_ACTION = "com.ralsadex.simpletv.msi.remote.audio.player";

    public static final String MSI_REMOTE_IMAGE_PLAY_ACTION = "com.ralsadex.simpletv.msi.remote.image.player";

    /**
     * Proxy to the media service; null until onServiceConnected runs and again after
     * onServiceDisconnected, which is why every remote call guards on it.
     */
    private msi_media remoteService = null;

    /**
     * A single instance holds selectdev, mUrl and mMediatype, so every client that obtains this
     * control shares one target device, one URL and one media type.
     */
    private RemotePlayerControl mRemoteControl = new RemotePlayerControl() {
        // Device id passed as the first argument of every remote call; null until
        // setRemoteDeviceid is called.
        private String selectdev;
        // Last path given to play, returned by getDisplayName.
        private String mUrl;
        // Media type sent together with the resource in play; null until setRemoteMediaType is
        // called.
        private String mMediatype;

        public void setRemoteDeviceid(String deviceid) {
            selectdev = deviceid;
        }

        public void setRemoteMediaType(String mediatype) {
            mMediatype = mediatype;
        }

        @Override
        public void stop() {
            if (remoteService != null) {
                try {
                    remoteService.msi_stop(selectdev);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-stopthrow RemoteException");
                }
            }
        }

        @Override
        public void pause() {
            if (remoteService != null) {
                try {
                    remoteService.msi_pause(selectdev);
                    Log.i(TAG, "RemotePlayerControl-pause");
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-pausethrow RemoteException");
                }
            }
        }

        @Override
        public void seekTo(int time) {
            if (remoteService != null) {
                try {
                    // Positions are ints on this side and strings on the remote side;
                    // MsiUtil.stringForTime converts outward here, and intForTime converts the
                    // replies back in getCurrentPosition and getDuration.
                    remoteService.msi_seek(selectdev, MsiUtil.stringForTime(time));
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-seekthrow RemoteException");
                }
            }
        }

        @Override
        public int getCurrentPosition() {
            if (remoteService != null) {
                try {
                    String stime = remoteService.msi_get_playcurtime(selectdev);
                    return MsiUtil.intForTime(stime);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-getcurtimethrow RemoteException");
                }
            }
            // Returned both when not connected and when the remote call fails, so callers cannot
            // tell either case from a real position of zero.
            return 0;
        }

        @Override
        public int getDuration() {
            if (remoteService != null) {
                try {
                    String stime = remoteService.msi_get_playduraton(selectdev);
                    return MsiUtil.intForTime(stime);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-getduratonthrow RemoteException");
                }
            }
            return 0;
        }

        @Override
        public int getvolume() {
            if (remoteService != null) {
                try {
                    return remoteService.msi_get_playvolume(selectdev);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-getvolumethrow RemoteException");
                }
            }
            return 0;
        }

        @Override
        public void setvolume(int v) {
            if (remoteService != null) {
                try {
                    remoteService.msi_set_playvolume(selectdev, v);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-setvolumethrow RemoteException");
                }
            }
        }

        @Override
        public boolean getmute() {
            if (remoteService != null) {
                try {
                    return remoteService.msi_get_playmute(selectdev);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-getmutethrow RemoteException");
                }
            }
            return false;
        }

        @Override
        public void setmute(boolean mute) {
            if (remoteService != null) {
                try {
                    remoteService.msi_set_playmute(selectdev, mute);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-setmutethrow RemoteException");
                }
            }
        }

        @Override
        public String getRemotePlaystate() {
            if (remoteService != null) {
                try {
                    return remoteService.msi_get_playstate(selectdev);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-getplaystatethrow RemoteException");
                }
            } else {
                Log.d(TAG, "HUANGMIN !!!!!!!!!!!!!!!!!!!!!!!!");
            }
            // null means no state is known, either because there is no connection or because the
            // call failed; isPlaying and getState treat it like an unrecognised state.
            return null;
        }

        @Override
        public void play(String path) {
            Log.i(TAG, "start:" + path);
            // Stored before the connection check, so getDisplayName reports this path even when
            // nothing was sent to the device.
            mUrl = path;
            if (remoteService != null) {
                Log.i(TAG, "################start:" + path);
                try {
                    // The resource is pushed before msi_play; if the push throws, control jumps to
                    // the catch and msi_play is skipped.
                    remoteService.msi_push_media_resource(selectdev, mUrl, mMediatype);
                    remoteService.msi_play(selectdev);
                    Log.i(TAG, "################start:" + "devid:" + selectdev + "  url:" + path
                            + "  mediatype:" + mMediatype);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-push_play_resourcethrow RemoteException");
                }
            }
        }

        @Override
        public void resume() {
            if (remoteService != null) {
                try {
                    // Re-issues msi_play without pushing a resource, so the device plays whatever
                    // it last received.
                    remoteService.msi_play(selectdev);
                } catch (RemoteException e) {
                    Log.i(TAG, "RemotePlayerControl-playthrow RemoteException");
                }
            }
        }

        @Override
        public String getDisplayName() {
            return mUrl;
        }

        @Override
        public boolean isSeeking() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            // Only the exact string PLAYING yields true; PAUSED_PLAYBACK, STOPPED, null and any
            // other string all leave false.
            boolean isplay = false;
            String state = getRemotePlaystate();
            if (state != null && state.equals("PLAYING")) {
                isplay = true;
            } else if (state != null && state.equals("PAUSED_PLAYBACK")) {
                isplay = false;
            } else if (state != null && state.equals("STOPPED")) {
                isplay = false;
            }
            return isplay;
        }

        @Override
        public int getState() {
            // Maps remote state strings to ints: PLAYING gives 3 and PAUSED_PLAYBACK gives 4,
            // while STOPPED, null and unrecognised strings give 0. For example, with no connection
            // getRemotePlaystate returns null and this returns 0.
            int istate = 0;
            String state = getRemotePlaystate();
            if (state != null && state.equals("PLAYING")) {
                istate = 3;
            } else if (state != null && state.equals("PAUSED_PLAYBACK")) {
                istate = 4;
            } else if (state != null && state.equals("STOPPED")) {
                istate = 0;
            }
            return istate;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public void release() {
            // Only stops remote playback; the binding to the media service stays in place until
            // onDestroy unbinds it.
            stop();
        }

        @Override
        public void play(String path, VideoView videoview) {
            // The VideoView is ignored, because playback here runs entirely on the remote device.
            play(path);
        }

        @Override
        public void setplayenginecallback(IPlayerEngineCallback playerenginecallback) {
        }

        @Override
        public int getPreDownloadPercentage() {
            return 0;
        }
    };

    /**
     * The same binder is handed to every successful onBind, so all clients reach the same
     * mRemoteControl.
     */
    private final IBinder mRemoteBinder = new RemoteBinder();

    public static final String MSI_REMOTE_BINDER = "com.ralsadex.simpletv.remote.binder";

    /**
     * A plain local Binder, so a client in the same process can cast the returned IBinder to
     * IMsiRemotePlayerControl and call it directly, without marshalling.
     */
    private class RemoteBinder extends Binder implements IMsiRemotePlayerControl {
        public RemotePlayerControl getRomotePlayerControl() {
            return mRemoteControl;
        }
    }

    private ServiceConnection remoteConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in an msi_media proxy; from this point the control
            // calls reach the device.
            remoteService = msi_media.Stub.asInterface(service);
            Log.i(TAG, "remote Service connection called");
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "remote Service disconnection called");
            remoteService = null;
        }
    };

    /**
     * Binds by action only. BIND_AUTO_CREATE has the system create the media service if it is not
     * running. The connection arrives asynchronously, so remoteService stays null for a while
     * after onCreate returns.
     */
    private void bindServices() {
        Intent remoteServiceIntent = new Intent();
        remoteServiceIntent.setAction("com.HomeMediaService.action");
        bindService(remoteServiceIntent, remoteConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindServices() {
        unbindService(remoteConnection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "MsiService onCreate");
        bindServices();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "MsiService onDestroy");
        unbindServices();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "MsiService onStart");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind ");
        IBinder mybinder = null;
        // Returns mRemoteBinder only when the action is MSI_REMOTE_BINDER and the intent's
        // component class is this class; any other intent gets null, so the client receives no
        // binder. For example, an intent with the right action but no component fails the check.
        String action = intent.getAction();
        if (action != null && action.equals(MSI_REMOTE_BINDER)
                && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(this.getClass().getName())) {
            Log.i(TAG, "com.ralsadex.simpletv.remote.binderbind success");
            mybinder = mRemoteBinder;
        } else {
            Log.i(TAG, "bind fail");
        }
        return mybinder;
    }

}
