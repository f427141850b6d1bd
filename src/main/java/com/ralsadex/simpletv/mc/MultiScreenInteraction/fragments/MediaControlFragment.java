/*
 * Fragment that shows either a media remote control or a pull-video screen. onCreateView reads
 * control_type from the hosting activity's intent; a positive type is handed straight to
 * RemoteControlManager, otherwise the reply stored by queryPushedMedia picks the video, music or
 * photo remote, with the pull layout as fallback. The pull button sends a "pullvideo" request
 * whose reply either opens a player with the URL or shows a tip. UDP messages either remove the
 * manager's handler or select one of five music background images, which is applied through
 * mHandler.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.RemoteControlManager;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteCommon;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.TV_Mob_util;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UDPReceiver;
import com.ralsadex.simpletv.mc.R;

public class MediaControlFragment extends Fragment implements View.OnClickListener {
    private String tag = "MediaControlFragment";
	private View mView;
	private RemoteControlManager mediaControlMgr = new RemoteControlManager();
    /**
     * Starts empty and is replaced by the queryPushedMedia reply; only a reply that arrives before
     * onCreateView affects which view is built.
     */
    String isTvPlayingMobile = "";
	private LinearLayout ll_media_type_image;

	public void queryPushedMedia(Context context) {
		RemoteCommon.getInstance(context).transmit(
				"querypushedmedia", "", mHandler2);
	}

	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isTvPlayingMobile = msg.obj.toString();
			Log.d("--->qa test<---", " handle pushed media");
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TV_Mob_util.reset_seq();
		int controlType = getActivity().getIntent().getIntExtra("control_type",
				0);
		int currentPostion = getActivity().getIntent().getIntExtra(
				"playing_position", 0);
		mediaControlMgr.setCurPostion(currentPostion);
		Log.w(tag, "control type = " + controlType);
		
		// Only type 2, the music layout, looks up the image container that MSG_SET_PIC updates.
		if (controlType > 0) {
			mView = mediaControlMgr.inflateRemoteControlView(getActivity(),
					controlType);
            if (controlType == 2 && mView != null){
                ll_media_type_image = (LinearLayout)mView.findViewById(R.id.ll_media_type_image);
            }
            return mView;
        }else{
            // Any exception here is logged and falls through to the pull layout.
            try{
                // view type: 1 = video, 2 = music, 3 = photo
                if (!isTvPlayingMobile.equals("none")){
                    Log.w("#####","inflating remote control view, TV is playing: "+isTvPlayingMobile);
                    // Example: a reply of "music" inflates type 2 and also binds the image
                    // container.
                    if(isTvPlayingMobile.equals("video")){
                        mView = mediaControlMgr.inflateRemoteControlView(getActivity(), 1);
                        return mView;
                    }else if(isTvPlayingMobile.equals("music")){
                        mView = mediaControlMgr.inflateRemoteControlView(getActivity(), 2);
                        ll_media_type_image = (LinearLayout)mView.findViewById(R.id.ll_media_type_image);
                        return mView;
                    }else if(isTvPlayingMobile.equals("photo")){
                        mView = mediaControlMgr.inflateRemoteControlView(getActivity(), 3);
                        return mView;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.w("$$$$$$$$$$$$","isTvPlayingMobile = "+isTvPlayingMobile);
            // Reached when the reply is "none", empty, unrecognized, or an exception occurred.
            mView = inflater.inflate(R.layout.msi_pull_video, container, false);
			mView.findViewById(R.id.btnSendToMob).setOnClickListener(this);
		}
			
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Asks the seek bar's progress task to stop via setNeedBreak before the view is torn down.
		if (mView != null) {
			if (mediaControlMgr.getMyMediaSeekBar() != null
					&& mediaControlMgr.getMyMediaSeekBar().getProgressTask() != null) {
				mediaControlMgr.getMyMediaSeekBar().getProgressTask()
						.setNeedBreak(true);
			}
		}
		super.onDestroyView();
	}
	
	public void removeHanlder() {
		mediaControlMgr.removeHandler();
	}

	/**
	 * Message codes distinguished by mHandler's switch.
	 */
	final int MSG_PULL_VIDEO = 0;

    final int MSG_SET_PIC = 100;

	/**
	 * Five images, indexed 0 to 4 by the picture number received over UDP.
	 */
	private int [] pics = new int[]{R.drawable.music_forground_1,R.drawable.music_forground_2,
            R.drawable.music_forground_3,R.drawable.music_forground_4,R.drawable.music_forground_5};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PULL_VIDEO:
				String result = msg.obj.toString();

				if (result.matches("path=http://.*"))
					pullVideo(result);
				else
					MyTipDialog.CreateDialog(
							getActivity(),
							getString(R.string.text_tv_is_not_playing), 2000)
							.show();
				break;

            case MSG_SET_PIC:
                int number = (Integer)msg.obj;
                // ll_media_type_image is null unless the music layout was built, so the update is
                // skipped on other views.
                if (ll_media_type_image != null && number >= 0 && number < pics.length)
                    ll_media_type_image.setBackgroundResource(pics[number]);
                break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Toast.makeText(getActivity(), "正在获取视频信息", Toast.LENGTH_SHORT).show();
		// The reply is handled by mHandler, which opens the player or shows the not-playing tip.
		RemoteCommon.getInstance(getActivity()).transmit(
				"pullvideo", "", mHandler);
	}

	private void pullVideo(String url) {
		Log.e("mediacontrolfragment", "pull video url = " + url);
		Intent intent = new Intent("com.ralsadex.simpletv.msi.callback.video.player");
		intent.putExtra("com.ralsadex.simpletv.msi.url", url);
		// Needed when starting an activity outside the usual task flow; the intent is resolved by
		// its action string.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

    UDPReceiver.IOnUDPReceive receiver = new UDPReceiver.IOnUDPReceive(){

        @Override
        public void onReceive(String result) {
            // res[0] is the message type and res[1] its value; a null result is ignored.
            String[] res = UDPReceiver.resolveJSON(result);
            if (res != null){
                String type = res[0];
                if ("media_play_key_back".equals(type)){
                    removeHanlder();
                }else if ("msi_music_play_pic_num".equals(type)){
                    String value = res[1];
                    Log.e(tag,"type = "+type+", value = "+value);
                    int i;
                    // Non-numeric values are dropped; e.g. "3" later selects pics[3].
                    try {
                        i = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (i < 0 || i >= pics.length) {
                        return;
                    }
                    // Passes the index through mHandler so the background changes on the thread
                    // that created the handler, not the caller of onReceive.
                    mHandler.obtainMessage(MSG_SET_PIC,Integer.valueOf(i)).sendToTarget();
                }
            }
        }
    };

    /**
     * Registers this fragment's receiver on the given socket so its messages reach onReceive.
     */
    public void setUDPReceiver(UDPReceiver udpSocket){
        udpSocket.addOnReceive(receiver);
    }
}
