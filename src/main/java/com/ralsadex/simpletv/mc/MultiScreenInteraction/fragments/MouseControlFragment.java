/*
 * Turns the phone into a TV mouse and a text and voice input panel. onCreate opens a MouseCommClnt
 * to the selected TV's IP on port 8899 and hands it to the MouseControlView, while the left and
 * right buttons send key commands through RemoteCommon. Voice input runs a RecordTask whose
 * messages pass through tempHandler into mHandler to drive an AudioRecordBar inside a dialog. A
 * recognition result arriving on the registered UDP receiver is written into the edit text, and
 * every text change is sent to the TV as a UDP packet, so typed and spoken text take the same
 * path. mCancel is shared between the dialog listeners and the receiver, and it decides whether a
 * result is accepted.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.AudioRecordBar;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MouseControlView;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SearchTVDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.MouseCommClnt;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RecordTask;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteCommon;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.TV_Mob_util;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UDPReceiver;
import com.ralsadex.simpletv.mc.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Mouse control fragment: when select the Mouse control pattern
 */
public class MouseControlFragment extends Fragment implements View.OnClickListener,
		TextWatcher {
	private static final String TAG = "MouseControlFragment";
	private EditText mEditTextInput;
	private Button mButtonRecroding;
	private AudioRecordBar mAudioBar;
	protected RecordTask mTask;
	private boolean mCancel;
	private Button mButtonMouseLeft;
	private Button mButtonMouseRight;
	private MouseControlView mMouseView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The client is built here, before onCreateView runs, so the view receives it unless
		// onDestroy has already cleared it.
		mMouseClnt = new MouseCommClnt(MSIApplication.getInstance()
				.getSelevtedTvIp(), 8899);
		mMouseClnt.init();
		try {
			// Only sendKeyCode uses this socket. The text path goes through UDPReceiver.sendUDP
			// instead.
			datagramSocket = new DatagramSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msi_mouse_control, container,
				false);
		mMouseView = (MouseControlView) view
				.findViewById(R.id.mouse_control_view);
		mMouseView.init();
		if (mMouseClnt != null) {
			mMouseView.setMouseCommClnt(mMouseClnt);
		}
		mMouseView.setLock();
		mEditTextInput = (EditText) view.findViewById(R.id.EditTextInput);
		mEditTextInput.addTextChangedListener(this);

		mButtonRecroding = (Button) view.findViewById(R.id.ButtonRecording);
		mButtonRecroding.setOnClickListener(this);

		mButtonMouseLeft = (Button) view.findViewById(R.id.mouse_left_btn);
		mButtonMouseLeft.setOnClickListener(this);
		mButtonMouseRight = (Button) view.findViewById(R.id.mouse_right_btn);
		mButtonMouseRight.setOnClickListener(this);
		// Touches on the root view hide the soft keyboard while the input field has focus.
		// Returning false leaves the touch unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mEditTextInput.hasFocus()) {
					Log.d(TAG, "hide soft keyboard");
					InputMethodManager inputMgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(
							mEditTextInput.getWindowToken(), 0);
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonRecording:
			// Reset before each recording so the receiver accepts this session's result unless the
			// user cancels it.
			mCancel = false;
			startRecord();
			break;
		case R.id.mouse_left_btn:
			RemoteCommon.getInstance(getActivity()).transmit(
					"key", "23");
			break;
		case R.id.mouse_right_btn:
			RemoteCommon.getInstance(getActivity()).transmit(
					"key", "4");
			break;
		default:
			break;
		}
		// This runs after the switch, so every click vibrates, including the recording button.
		RemoteCommon.getInstance(getActivity()).vibrate();
	}

	/**
	 * Called when the dialog is cancelled rather than answered by a button. It marks the session
	 * cancelled so a later recognition result is ignored, then stops recording.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			mCancel = true;
			mTask.stopRecord();
		}
	};
	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The positive button only stops recording and leaves mCancel false, so its result is
			// still taken. The negative button also marks the session cancelled.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				mCancel = true;
			}
			mTask.stopRecord();
		}
	};

	/**
	 * RecordTask posts here. Each message is copied with Message.obtain because the looper
	 * recycles the original once handleMessage returns, so the original cannot be re-sent.
	 */
	private Handler tempHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// volume updates are throttled to one per 100 ms
				if (!mHandler.hasMessages(msg.what)) {
					Message message = Message.obtain(msg);
					mHandler.sendMessageDelayed(message, 100);
				}
				break;

			// Other codes are forwarded at once, but mHandler acts only on code 0, so they end
			// there.
			default: {
				Message message = Message.obtain(msg);
				mHandler.sendMessage(message);
				break;
			}
			}
		}

	};
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// arg1 carries the volume. mAudioBar is assigned in startRecord before recording
				// begins, so it exists when these messages arrive.
				mAudioBar.updateCurrentVolume(msg.arg1);
				break;

			default:
				break;
			}
		};
	};

	private void startRecord() {
		// A fresh task is built for every recording and reports through tempHandler.
		mTask = new RecordTask(tempHandler);
		mTask.setType((byte) 1);
		// When getReady returns false, no dialog is shown and the TV search dialog opens instead.
		if (mTask.getReady()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setPositiveButton("说完了", clickListener);
			dialog.setNegativeButton("取消", clickListener);
			dialog.setIcon(R.drawable.pop_pulldown);
			dialog.setTitle("请说话");
			mAudioBar = new AudioRecordBar(getActivity());
			LinearLayout ll = new LinearLayout(getActivity());
			ll.setGravity(Gravity.CENTER);
			ll.addView(mAudioBar);
			dialog.setView(ll);
			dialog.setOnCancelListener(cancelListener);

			dialog.show();

			// Recording starts only after the dialog and bar exist, so the first volume updates
			// have a bar to draw on.
			mTask.startRecord();
		} else {
			SearchTVDialog searchDialog = new SearchTVDialog(getActivity());
			searchDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is nulled after destroy, so repeated teardown skips it.
		if (mMouseClnt != null) {
			mMouseClnt.destroy();
			mMouseClnt = null;
		}
		// Only the most recent RecordTask is referenced, so that is the one released here.
		if (mTask != null) {
			mTask.release();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.e(TAG,
				"mEditTextInput.getText().toString() = "
						+ mEditTextInput.getText().toString());
		String text = mEditTextInput.getText().toString();
		// This fires after every edit, so the whole current text is sent each time, not just the
		// change.
		if (text != null) {
			String ip = MSIApplication.getInstance().getSelevtedTvIp();
			try {
				byte[] text_byte = text.getBytes();
				// Example: "abc" in a one-byte-per-character charset gives a 19-byte buffer, with
				// a 16-byte header whose index 7 is 6, then the text from index 16. getBytes uses
				// the platform default charset.
				byte[] buf = new byte[text_byte.length + 16];
				buf[7] = 6;
				System.arraycopy(text_byte, 0, buf, 16, text_byte.length);

				byte[] send_buf = TV_Mob_util.process_udp_data(buf, false);

				// sent in order from the one sender thread and socket, off the main thread
				UDPReceiver.sendUDP(send_buf, send_buf.length, ip, 8899);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Declared here, but its null initializer runs at construction, before onCreate assigns the
	 * client.
	 */
	private MouseCommClnt mMouseClnt = null;

	/**
	 * A successful voice result is put into the input field, which triggers afterTextChanged and
	 * sends the text to the TV. A failure shows a 2-second tip. Results are ignored when parsing
	 * yields null or the session was cancelled.
	 */
	UDPReceiver.IOnUDPReceive receiver = new UDPReceiver.IOnUDPReceive() {

		@Override
		public void onReceive(String result) {
			String[] res = UDPReceiver.resolveJSON(result);
			if (res != null && !mCancel) {
				String type = res[0];
				final String value = res[1];
				if (VOICE_INPUT_SUCCEED.equals(type)) {
					Log.d(TAG, "text =" + value);
					mEditTextInput.setText(value);
				} else if (VOICE_INPUT_FAILED.equals(type)) {
					MyTipDialog.CreateDialog(getActivity(), "识别错误", 2000).show();
				}
			}
		}
	};
	/**
	 * UDP socket to send datagram
	 */

	private DatagramSocket datagramSocket;
	static final String VOICE_INPUT_SUCCEED = "voice_input_recognize_succeed";
	static final String VOICE_INPUT_FAILED = "voice_input_recognize_failed";

	/**
	 * The host must call this with the shared UDPReceiver, or voice results never reach this
	 * fragment. Nothing here removes the callback.
	 */
	public void setUDPReceiver(UDPReceiver udpSocket) {
		udpSocket.addOnReceive(receiver);
	}

	/**
	 * Sends a key through this fragment's own socket and requires a non-empty selected device id.
	 * It builds a 24-byte packet with index 7 set to 5 and the keycode from index 16, processes it
	 * with the flag true, sends it to port 8899, then vibrates. With no device selected, the
	 * search dialog opens instead.
	 */
	private void sendKeyCode(int keycode) {
		String devid = MSIApplication.getInstance().getSelectedTVDeviceId();
		if (devid != null && !devid.equals("")) {
			String ip = MSIApplication.getInstance().getSelevtedTvIp();
			try {

				byte[] buf = new byte[24];
				buf[7] = 5;
				TV_Mob_util.IntToBytes(keycode, buf, 16);
				InetAddress destAddr = InetAddress.getByName(ip);
				byte[] send_buf = TV_Mob_util.process_udp_data(buf, true);

				Log.e("udp", "udp, buf = " + Arrays.toString(send_buf)
						+ " ,len = " + send_buf.length);

				DatagramPacket dp = new DatagramPacket(send_buf,
						send_buf.length, destAddr, 8899);

				datagramSocket.send(dp);
			} catch (Exception e) {
				Log.e("udp", "udp " + e.toString());
				e.printStackTrace();
			}
			RemoteCommon.getInstance(getActivity()).vibrate();
		} else {
			SearchTVDialog searchDialog = new SearchTVDialog(getActivity());
			searchDialog.show();
		}
	}

}
