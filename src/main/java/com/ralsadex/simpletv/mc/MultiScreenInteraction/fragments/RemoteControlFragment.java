/*
 * Acts as a TV remote. onClick maps each button to an Android KeyEvent code, which sendByUDP packs
 * into a 24-byte compressed UDP packet for the selected TV on port 8899; when no device is
 * selected, the TV search dialog opens instead. Direction, OK and volume buttons also repeat while
 * held: onTouch schedules a repeat message, and mHandler calls onClick again every 100 ms until
 * the finger lifts. Volume reports from the registered UDP receiver are shown as an image level
 * and text, which mHandler hides 2 seconds after the last report.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SearchTVDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteCommon;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.TV_Mob_util;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UDPReceiver;
import com.ralsadex.simpletv.mc.R;

/**
 * Remote control fragment: when select the Remote control pattern
 */
public class RemoteControlFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener {
	private String TAG = "RemoteControlFragment";
	private View mView;
	private ImageView mImageView;
	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// reset the sequence
		TV_Mob_util.reset_seq();
		mView = inflater.inflate(R.layout.msi_remote_control, container, false);

		// Load the control icons being shown
		mView.findViewById(R.id.ButtonPower).setOnClickListener(this);
		mView.findViewById(R.id.ButtonHome).setOnClickListener(this);
		mView.findViewById(R.id.ButtonBack).setOnClickListener(this);
		mView.findViewById(R.id.ButtonMenu).setOnClickListener(this);
		mView.findViewById(R.id.ButtonUp).setOnClickListener(this);
		// Buttons that also get this touch listener vibrate and repeat from onTouch. The others
		// vibrate in onClick instead.
		mView.findViewById(R.id.ButtonUp).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonDown).setOnClickListener(this);
		mView.findViewById(R.id.ButtonDown).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonOk).setOnClickListener(this);
		mView.findViewById(R.id.ButtonOk).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonLeft).setOnClickListener(this);
		mView.findViewById(R.id.ButtonLeft).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonRight).setOnClickListener(this);
		mView.findViewById(R.id.ButtonRight).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonMute).setOnClickListener(this);
		mView.findViewById(R.id.ButtonVolumeIncrease).setOnClickListener(this);
		mView.findViewById(R.id.ButtonVolumeIncrease).setOnTouchListener(this);
		mView.findViewById(R.id.ButtonVolumeDecrease).setOnClickListener(this);
		mView.findViewById(R.id.ButtonVolumeDecrease).setOnTouchListener(this);
		mImageView = (ImageView) mView.findViewById(R.id.LinearLayoutVolume);
		// Starts in the same hidden state that message 0x20 restores.
		mImageView.setImageLevel(-1);
		mTextView = (TextView) mView.findViewById(R.id.VolumeValue);
		mTextView.setVisibility(View.INVISIBLE);
		return mView;
}
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonPower:
			sendKeyCode(KeyEvent.KEYCODE_POWER);
			RemoteCommon.getInstance(getActivity()).vibrate();
			break;
		case R.id.ButtonHome:
			sendKeyCode(KeyEvent.KEYCODE_HOME);
			RemoteCommon.getInstance(getActivity()).vibrate();
			break;
		// No vibration here: this button vibrates on touch-down, so held repeats through onClick
		// stay silent.
		case R.id.ButtonUp:
			sendKeyCode(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case R.id.ButtonLeft:
			sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		case R.id.ButtonOk:
			sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
			break;
		case R.id.ButtonRight:
			sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case R.id.ButtonDown:
			sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case R.id.ButtonMenu:
			sendKeyCode(KeyEvent.KEYCODE_MENU);
			RemoteCommon.getInstance(getActivity()).vibrate();
			break;
		case R.id.ButtonBack:
			sendKeyCode(KeyEvent.KEYCODE_BACK);
			RemoteCommon.getInstance(getActivity()).vibrate();
			break;
		case R.id.ButtonVolumeDecrease:
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
			break;
		case R.id.ButtonVolumeIncrease:
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
			break;
		case R.id.ButtonMute:
			sendKeyCode(KeyEvent.KEYCODE_MUTE);
			RemoteCommon.getInstance(getActivity()).vibrate();
			break;
		default:
			break;
		}
	}

	/**
	 * The UDP receiver call back.
	 */
	private UDPReceiver.IOnUDPReceive receiver = new UDPReceiver.IOnUDPReceive() {

		@Override
		public void onReceive(String result) {
			String[] res = UDPReceiver.resolveJSON(result);
			if (res != null) {
				// Only SET_VOLUME reports are handled, and res[1] holds the volume text.
				if (res[0].equals("SET_VOLUME")) {
					showVolumns(res[1]);
				}
			}
		}
	};
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x30:
				// Once the fragment is detached, no further message is queued, which ends the
				// repeat chain.
				if (getActivity() != null) {

					onClick((View) msg.obj);
					// repeat every 100 milliseconds while the key is held
					Message message = Message.obtain(msg);
					mHandler.sendMessageDelayed(message, 100);
				}

				break;
			// Hide message: restores the state set in onCreateView.
			case 0x20:
				mImageView.setImageLevel(-1);
				mTextView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Update the volumn info.
	 */
	private void showVolumns(String valueStr) {
		try {
			// Removing the pending hide before posting a new one keeps the display up until 2 s
			// after the last report. This runs before parsing, so an unparseable value still
			// reschedules the hide.
			mHandler.removeMessages(0x20);
			// hide the volume display after 2s
			mHandler.sendEmptyMessageDelayed(0x20, 2000);
			// The value maps to a level rounded up in steps of 11: 0 gives 0, 1 to 11 give 1, 12
			// gives 2 and 100 gives 10. A non-numeric value throws, is caught below, and leaves
			// the previous level and text shown.
			mImageView.setImageLevel((Integer.valueOf(valueStr) + 10) / 11);
			mTextView.setText(valueStr);
			mTextView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch-down vibrates and schedules the first repeat after 800 ms, and lift or cancel
		// removes it. Returning false lets the normal click fire too. A tap shorter than 800 ms
		// sends one key; a 1-second hold sends repeats at 800 and 900 ms plus the click on
		// release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RemoteCommon.getInstance(getActivity()).vibrate();
			Message message = mHandler.obtainMessage(0x30, v);
			mHandler.sendMessageDelayed(message, 800);

		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			mHandler.removeMessages(0x30);
		}
		return false;
	}

	private void sendKeyCode(int keycode) {
		String devid = MSIApplication.getInstance().getSelectedTVDeviceId();
		// A null or empty device id means no TV is chosen, so the search dialog opens instead of
		// sending.
		if (devid != null && !devid.equals("")) {
			sendByUDP(keycode);
		} else {
			SearchTVDialog searchDialog = new SearchTVDialog(getActivity());
			searchDialog.show();
		}
	}

	private void sendByUDP(int keycode) {
		String ip = MSIApplication.getInstance().getSelevtedTvIp();
		try {

			// Index 7 is set to 5 and the keycode is written from index 16. The buffer is
			// compressed before sending, unlike the key path in MouseControlFragment, which uses
			// process_udp_data.
			byte[] buf = new byte[24];
			buf[7] = 5;
			TV_Mob_util.IntToBytes(keycode, buf, 16);
			byte[] send_buf = TV_Mob_util.compress(buf);
			UDPReceiver.sendUDP(send_buf, send_buf.length, ip, 8899);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The host must call this with the shared UDPReceiver for volume reports to arrive.
	 */
	public void setUDPReceiver(UDPReceiver udpSocket) {
		udpSocket.addOnReceive(receiver);
	}
}
