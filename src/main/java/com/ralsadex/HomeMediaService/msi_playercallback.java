/*
 * Defines the calls a player takes from the media renderer over Binder, and the two classes that
 * carry them between processes. A caller gets a msi_playercallback from Stub.asInterface: in the
 * same process that is the Stub itself, otherwise a Proxy that writes the interface token and
 * arguments into a Parcel, sends them with a numeric transaction code and reads back an exception
 * marker and the result. Stub.onTransact does the mirror work: it checks the token, reads the
 * arguments in the same order, runs the subclass's method and writes the marker and result.
 * Booleans cross as int 1 or 0.
 */
package com.ralsadex.HomeMediaService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a player: the media renderer passes each AVTransport / RenderingControl
 * action it receives (set URI, play, pause, stop, seek, volume, mute, position and state queries)
 * to the registered players. Same Stub/Proxy form as msi_media.
 */
public interface msi_playercallback extends IInterface
{
	/**
	 * Passes a URI string to the player; the player's boolean answer travels back as int 1 or 0.
	 */
	public boolean setplayuri(String uri) throws RemoteException;

	public boolean play(String mediatype) throws RemoteException;

	public boolean pause() throws RemoteException;

	public boolean stop() throws RemoteException;

	public boolean seek(String time) throws RemoteException;

	/**
	 * The duration string comes back exactly as the player returns it, null included.
	 */
	public String getplayduration() throws RemoteException;

	/**
	 * The current time string is passed back unchanged, null included.
	 */
	public String getplaycurtime() throws RemoteException;

	public boolean setmute(boolean mute) throws RemoteException;

	public boolean getmute() throws RemoteException;

	/**
	 * The volume crosses as a plain int; the transport enforces no range on it.
	 */
	public int getplayvolume() throws RemoteException;

	public boolean setplayvolume(int volume) throws RemoteException;

	/**
	 * The player's transport state comes back as a string, passed through unchanged.
	 */
	public String getTransportInfo() throws RemoteException;

	/** Service-side base class; onTransact unmarshals each call and runs the real method. */
	public static abstract class Stub extends Binder implements msi_playercallback
	{
		/**
		 * Interface token that every Proxy call writes and onTransact checks with
		 * enforceInterface; if the two ends use different strings the call fails with a
		 * SecurityException.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.HomeMediaService.msi_playercallback";
		/**
		 * Transaction codes shared by Stub and Proxy: a method must have the same number on both
		 * ends, so renumbering one breaks any peer still using the other numbers.
		 */
		static final int TRANSACTION_setplayuri = 1;
		static final int TRANSACTION_play = 2;
		static final int TRANSACTION_pause = 3;
		static final int TRANSACTION_stop = 4;
		static final int TRANSACTION_seek = 5;
		static final int TRANSACTION_getplayduration = 6;
		static final int TRANSACTION_getplaycurtime = 7;
		static final int TRANSACTION_setmute = 8;
		static final int TRANSACTION_getmute = 9;
		static final int TRANSACTION_getplayvolume = 10;
		static final int TRANSACTION_setplayvolume = 11;
		static final int TRANSACTION_getTransportInfo = 12;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and otherwise a new Proxy that marshals every call across processes.
		 */
		public static msi_playercallback asInterface(IBinder obj)
		{
			if(obj==null){
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return ((iin!=null) && (iin instanceof msi_playercallback))? ((msi_playercallback) iin) : (new Proxy(obj));
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			// INTERFACE_TRANSACTION answers a descriptor query, each known code runs one method,
			// and any other code goes to Binder's own handling below.
			switch(code){
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_setplayuri:
				{
					// Each case checks the caller's token first, then reads arguments in exactly
					// the order the Proxy wrote them; writeNoException must come before the result
					// because the Proxy calls readException before reading it.
					data.enforceInterface(DESCRIPTOR);
					String uri = data.readString();
					boolean result = this.setplayuri(uri);
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_play:
				{
					data.enforceInterface(DESCRIPTOR);
					String mediatype = data.readString();
					boolean result = this.play(mediatype);
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_pause:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean result = this.pause();
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_stop:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean result = this.stop();
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_seek:
				{
					data.enforceInterface(DESCRIPTOR);
					String time = data.readString();
					boolean result = this.seek(time);
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_getplayduration:
				{
					data.enforceInterface(DESCRIPTOR);
					String result = this.getplayduration();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getplaycurtime:
				{
					data.enforceInterface(DESCRIPTOR);
					String result = this.getplaycurtime();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_setmute:
				{
					data.enforceInterface(DESCRIPTOR);
					// The flag arrives as an int, so any nonzero value counts as true.
					boolean mute = (data.readInt()!=0);
					boolean result = this.setmute(mute);
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_getmute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean result = this.getmute();
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_getplayvolume:
				{
					data.enforceInterface(DESCRIPTOR);
					// Unlike the boolean results, the volume is written back as the raw int.
					int result = this.getplayvolume();
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_setplayvolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int volume = data.readInt();
					boolean result = this.setplayvolume(volume);
					reply.writeNoException();
					reply.writeInt(result?1:0);
					return true;
				}
				case TRANSACTION_getTransportInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					String result = this.getTransportInfo();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/** Client-side marshaller of the callback. */
		private static class Proxy implements msi_playercallback
		{
			/**
			 * Binder of the remote Stub; every method sends its call here with transact.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote){
				mRemote = remote;
			}

			public IBinder asBinder(){
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public boolean setplayuri(String uri) throws RemoteException
			{
				// Both parcels come from Parcel's pool and are recycled in the finally block, even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(uri);
					// Flag 0 makes this a blocking two-way call: the thread waits until the remote
					// method has returned.
					mRemote.transact(TRANSACTION_setplayuri, _data, _reply, 0);
					// Rethrows on this side an exception the remote method reported, before any
					// result is read.
					_reply.readException();
					// Any nonzero reply counts as true; the Stub writes 1 or 0.
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean play(String mediatype) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(mediatype);
					mRemote.transact(TRANSACTION_play, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean pause() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_pause, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean stop() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_stop, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean seek(String time) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The time is passed as the caller's string, unparsed; the player's seek
					// decides what it accepts.
					_data.writeString(time);
					mRemote.transact(TRANSACTION_seek, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getplayduration() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getplayduration, _data, _reply, 0);
					_reply.readException();
					// A null duration from the player comes back as null, since readString carries
					// null through.
					_result = _reply.readString();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getplaycurtime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getplaycurtime, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean setmute(boolean mute) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0, matching the nonzero test in onTransact.
					_data.writeInt(mute?1:0);
					mRemote.transact(TRANSACTION_setmute, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean getmute() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getmute, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getplayvolume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getplayvolume, _data, _reply, 0);
					_reply.readException();
					// The volume is read as a plain int, the value the player's method returned.
					_result = _reply.readInt();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean setplayvolume(int volume) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(volume);
					mRemote.transact(TRANSACTION_setplayvolume, _data, _reply, 0);
					_reply.readException();
					_result = (_reply.readInt()!=0);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getTransportInfo() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getTransportInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}
}
