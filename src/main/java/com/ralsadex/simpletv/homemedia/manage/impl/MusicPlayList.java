/*
 * Defines a Binder interface for reading music lists and managing playlists and their items across
 * processes, laid out like an AIDL-generated interface. The service side extends Stub and
 * implements the methods, and onTransact unpacks each incoming call by its transaction code and
 * writes the results back. Clients call Stub.asInterface on the IBinder they receive, which gives
 * either the local object or a Proxy. The Proxy marshals arguments into a Parcel, calls transact
 * and unmarshals the reply. Stub and Proxy share the descriptor and transaction codes, and each
 * method's write order on one side must equal the read order on the other.
 */
package com.ralsadex.simpletv.homemedia.manage.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.simpletv.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.homemedia.datastruct.Music;

import java.util.List;

public interface MusicPlayList extends IInterface {

	public List<Music> getCurrpathmusicplaylist() throws RemoteException;
	
	public List<GuessYouLoveMusic> getGuessYouLoveFromDb() throws RemoteException;
	
	public List<SharePlayList> list_playlist() throws RemoteException;
	
	/**
	 * Playlist operations identify a list by an int id, while delete_playlistitem and
	 * rename_playlistitem take their id as a String, so those ids travel with writeString and
	 * readString.
	 */
	public void add_playlist(String listname) throws RemoteException;
	
	public void delete_playlist(int listid) throws RemoteException;
	
	public void rename_playlist(int listid, String listname) throws RemoteException;
	
	public List<ShareMusic> list_playlistitem(int listid) throws RemoteException;
	
	/**
	 * A null argument is allowed: the proxy sends a 0 flag and the stub passes null on to the
	 * implementation.
	 */
	public void add_playlistitem(ShareMusic music) throws RemoteException;
	
	public void delete_playlistitem(String  listid) throws RemoteException;
	
	public void rename_playlistitem(String listid, String listName) throws RemoteException;
	
	public static abstract class Stub extends Binder implements MusicPlayList {

		/**
		 * Written as the interface token on every call and checked by enforceInterface on receipt;
		 * if the proxy and stub strings differ, each call fails with SecurityException.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.simpletv.homemedia.manage.impl.MusicPlayList";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, so list_playlistitem, for example, is
		 * FIRST_CALL_TRANSACTION + 6; each method needs its own offset because onTransact
		 * dispatches on this value alone.
		 */
		static final int TRANSACTION_getCurrpathmusicplaylist = IBinder.FIRST_CALL_TRANSACTION;

		static final int TRANSACTION_getGuessYouLoveFromDb = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_list_playlist = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_add_playlist = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_delete_playlist = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_rename_playlist = IBinder.FIRST_CALL_TRANSACTION + 5;

		static final int TRANSACTION_list_playlistitem = IBinder.FIRST_CALL_TRANSACTION +  6;

		static final int TRANSACTION_add_playlistitem = IBinder.FIRST_CALL_TRANSACTION +  7;

		static final int TRANSACTION_delete_playlistitem = IBinder.FIRST_CALL_TRANSACTION +  8;

		static final int TRANSACTION_rename_playlistitem = IBinder.FIRST_CALL_TRANSACTION +  9;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface find this object, which is how
			// asInterface skips the Proxy within the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local implementation when the binder lives in this
		 * process, and otherwise a new Proxy wrapping the remote binder.
		 */
		public static MusicPlayList asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof MusicPlayList) {
				return (MusicPlayList) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Each case checks the interface token first. It then reads arguments in the order the
			// matching Proxy method wrote them, calls the implementation, and writes the
			// no-exception header before any result.
			switch (code) {
			// Answers the framework's descriptor query without any token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getCurrpathmusicplaylist: {
				data.enforceInterface(DESCRIPTOR);
				List<Music> _result = this.getCurrpathmusicplaylist();
				reply.writeNoException();
				// writeTypedList writes the element count and then each element, or -1 for a null
				// list, which createTypedArrayList on the proxy side turns back into null.
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_getGuessYouLoveFromDb: {
				data.enforceInterface(DESCRIPTOR);
				List<GuessYouLoveMusic> _result = this.getGuessYouLoveFromDb();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_list_playlist: {
				data.enforceInterface(DESCRIPTOR);
				List<SharePlayList> _result = this.list_playlist();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_add_playlist: {
				data.enforceInterface(DESCRIPTOR);
				String listname = data.readString();
				this.add_playlist(listname);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_delete_playlist: {
				data.enforceInterface(DESCRIPTOR);
				int listid = data.readInt();
				this.delete_playlist(listid);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_rename_playlist: {
				data.enforceInterface(DESCRIPTOR);
				int listid = data.readInt();
				String newname = data.readString();
				this.rename_playlist(listid, newname);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_list_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				int listid = data.readInt();
				List<ShareMusic> _result = this.list_playlistitem(listid);
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_add_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				ShareMusic shareMusic;
				// A leading int flag marks whether a ShareMusic follows; 0 means the caller passed
				// null.
				if (0 != data.readInt()) {
					shareMusic = ShareMusic.CREATOR.createFromParcel(data);
				} else {
					shareMusic = null;
				}
				this.add_playlistitem(shareMusic);
				reply.writeNoException();
				return true;
			}
		
			case TRANSACTION_delete_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				String  listid = data.readString();
				this.delete_playlistitem(listid);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_rename_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				String listid = data.readString();
				String newname = data.readString();
				this.rename_playlistitem(listid, newname);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}	

		
		/**
		 * Runs in the caller's process and turns each interface method into one transact call on
		 * the remote binder; it keeps no state besides that binder.
		 */
		private static class Proxy implements MusicPlayList {

			private IBinder mRemote; 
			Proxy(IBinder remote) {
				this.mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public List<Music> getCurrpathmusicplaylist() throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<Music> _result;
				try {
					// The token must be written first because the stub's enforceInterface reads it
					// before any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call block until the service has written its reply.
					mRemote.transact(Stub.TRANSACTION_getCurrpathmusicplaylist, _data, _reply, 0);
					// Must come before reading any result: it consumes the reply header and
					// rethrows an exception the service reported.
					_reply.readException();
					_result = _reply.createTypedArrayList(Music.CREATOR);
				} finally {
					// Both parcels return to the pool in finally, so a RemoteException from
					// transact does not leak them.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<GuessYouLoveMusic> getGuessYouLoveFromDb()
					throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<GuessYouLoveMusic> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getGuessYouLoveFromDb, _data, _reply, 0);
					_reply.readException();
					// Rebuilds each element with GuessYouLoveMusic.CREATOR, which reads the fields
					// in the order its writeToParcel wrote them.
					_result = _reply.createTypedArrayList(GuessYouLoveMusic.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<SharePlayList> list_playlist() throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<SharePlayList> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_list_playlist, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(SharePlayList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void add_playlist(String listname) throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(listname);
					mRemote.transact(Stub.TRANSACTION_add_playlist, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void delete_playlist(int listid) throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(listid);
					mRemote.transact(Stub.TRANSACTION_delete_playlist, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void rename_playlist(int listid, String listname)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Argument order is id then name, matching the stub's readInt followed by
					// readString.
					_data.writeInt(listid);
					_data.writeString(listname);
					mRemote.transact(Stub.TRANSACTION_rename_playlist, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<ShareMusic> list_playlistitem(int listid)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<ShareMusic> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(listid);
					mRemote.transact(Stub.TRANSACTION_list_playlistitem, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(ShareMusic.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void add_playlistitem(ShareMusic shareMusic) throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Mirrors the stub's flag check: 1 followed by the item's fields, or only 0
					// for null, so a null item sends just the token and a 0.
					if (shareMusic != null) {
						_data.writeInt(1);
						shareMusic.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_add_playlistitem, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void delete_playlistitem(String listid)
					throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The item id goes as a String, matching the stub's readString for this code.
					_data.writeString(listid);
					mRemote.transact(Stub.TRANSACTION_delete_playlistitem, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void rename_playlistitem(String listid, String listName)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(listid);
					_data.writeString(listName);
					mRemote.transact(Stub.TRANSACTION_rename_playlistitem, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
