/*
 * Defines a playlist interface that other processes can call through Android Binder. Stub is the
 * receiving side: onTransact checks the interface token, reads arguments from the request parcel
 * in a fixed order, calls the matching abstract method, and writes a no-exception marker plus any
 * result into the reply. Proxy is the calling side: each method writes the token and arguments in
 * the same order, sends one transaction code, rethrows any remote exception, and rebuilds results
 * with the element type's CREATOR. Both sides must agree on DESCRIPTOR, on every transaction
 * number and on the order of parcel fields.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.List;

public interface MusicPlayList extends IInterface {

	/**
	 * get the currentplaylist
	 */
	public List<Music> getCurrpathmusicplaylist() throws RemoteException;
	public List<GuessYouLoveMusic> getGuessYouLoveFromDb() throws RemoteException;
	public List<SharePlayList> list_playlist() throws RemoteException;

	public void add_playlist(String listname) throws RemoteException;

	public void delete_playlist(int listid) throws RemoteException;

	public void rename_playlist(int listid, String newname)
			throws RemoteException;

	public List<ShareMusic> list_playlistitem(int listid)
			throws RemoteException;

	public void add_playlistitem(ShareMusic strmusic) throws RemoteException;

	public void delete_playlistitem(String url) throws RemoteException;

	public void rename_playlistitem(String url, String newname)
			throws RemoteException;

	public static abstract class Stub extends Binder implements MusicPlayList {

		/**
		 * Interface token that Proxy writes and enforceInterface checks; the caller and the
		 * service must use the identical string, or enforceInterface throws and the call fails.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.simpletv.mc.homemedia.manage.impl.MusicPlayList";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy both dispatch on these
		 * constants, so a caller and a service must be built with the same numbering.
		 */
		static final int TRANSACTION_getCurrpathmusicplaylist = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getGuessYouLoveFromDb = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_list_playlist = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_add_playlist = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_delete_playlist = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_rename_playlist = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_list_playlistitem = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_add_playlistitem = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_delete_playlistitem = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_rename_playlistitem = IBinder.FIRST_CALL_TRANSACTION + 9;


		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// find it when the caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a MusicPlayList interface, generating a
		 * proxy if needed.
		 */
		public static MusicPlayList asInterface(IBinder obj) {
			// A null binder yields null rather than a proxy, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// In the same process the binder is this Stub itself, so it is returned directly and
			// calls skip parceling; otherwise a Proxy wraps the remote binder.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof MusicPlayList))) {
				return ((MusicPlayList) iin);
			}
			return new MusicPlayList.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION is the framework's descriptor query; answering with DESCRIPTOR
			// lets a caller check what this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getCurrpathmusicplaylist: {
				// enforceInterface consumes the token that Proxy wrote first, so any arguments are
				// read only after it.
				data.enforceInterface(DESCRIPTOR);
				List<Music> _result = this.getCurrpathmusicplaylist();
				// The no-exception marker must come before the payload, because Proxy calls
				// readException before it reads the list.
				reply.writeNoException();
				// writeTypedList writes the list size and then each element; Proxy reads it back
				// with createTypedArrayList and Music.CREATOR.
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
				String _arg0;
				// A null name sent by Proxy arrives here as null.
				_arg0 = data.readString();
				this.add_playlist(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_delete_playlist: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.delete_playlist(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_rename_playlist: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				String _arg1;
				// Arguments are read in the order Proxy writes them: the int list id first, then
				// the new name.
				_arg0 = data.readInt();
				_arg1 = data.readString();
				this.rename_playlist(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_list_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				List<ShareMusic> _result = this.list_playlistitem(_arg0);
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_add_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				ShareMusic _arg0;
				// Proxy writes 1 before a present ShareMusic and 0 for null, so a null item
				// arrives here as null instead of being unparceled from missing data.
				if ((0 != data.readInt())) {
					_arg0 = ShareMusic.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.add_playlistitem(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_delete_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				this.delete_playlistitem(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_rename_playlistitem: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				String _arg1;
				// The URL comes before the new name, matching Proxy's write order.
				_arg0 = data.readString();
				_arg1 = data.readString();
				this.rename_playlistitem(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			}
			// Any other code goes to Binder's default handling, which serves the framework's own
			// codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side that holds the remote binder; each method obtains two parcels, sends one
		 * transaction and recycles both in finally, so the parcels go back to the pool even when
		 * transact or readException throws.
		 */
		private static class Proxy implements MusicPlayList {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped remote binder, not this proxy, so callers can pass it to
				// other processes or register death notifications on it.
				return mRemote;
			}

			/**
			 * Not part of MusicPlayList; it reports the token this proxy writes at the start of
			 * every call.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Gets the current play music playList,and then call remote server
			 */
			@Override
			public List<Music> getCurrpathmusicplaylist() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<Music> _result;
				try {
					// The token goes first because Stub.onTransact calls enforceInterface before
					// reading anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous: it blocks until the service has written
					// the reply.
					mRemote.transact(Stub.TRANSACTION_getCurrpathmusicplaylist, _data, _reply, 0);
					// Rethrows an exception the service recorded in the reply; it must run before
					// the list is read, since the marker precedes the payload.
					_reply.readException();
					// createTypedArrayList returns a new ArrayList, or null when the service wrote
					// a null list (size -1).
					_result = _reply.createTypedArrayList(Music.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public java.util.List<GuessYouLoveMusic> getGuessYouLoveFromDb() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<GuessYouLoveMusic> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getGuessYouLoveFromDb, _data, _reply, 0);
					_reply.readException();
					// Elements are rebuilt with GuessYouLoveMusic.CREATOR, which must match how
					// the service side wrote them.
					_result = _reply.createTypedArrayList(GuessYouLoveMusic.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public java.util.List<SharePlayList> list_playlist()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				java.util.List<SharePlayList> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_list_playlist, _data,
							_reply, 0);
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
					// A null listname is written as a null string and read back as null by Stub.
					_data.writeString(listname);
					mRemote.transact(Stub.TRANSACTION_add_playlist, _data,
							_reply, 0);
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
					// The int id is the only argument, matching the single readInt in Stub.
					_data.writeInt(listid);
					mRemote.transact(Stub.TRANSACTION_delete_playlist, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void rename_playlist(int listid, String newname)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Write order must match Stub's reads: the int list id first, then the new
					// name string.
					_data.writeInt(listid);
					_data.writeString(newname);
					mRemote.transact(Stub.TRANSACTION_rename_playlist, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public java.util.List<ShareMusic> list_playlistitem(int listid)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				java.util.List<ShareMusic> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The id is sent before transact, and the returned items are rebuilt with
					// ShareMusic.CREATOR.
					_data.writeInt(listid);
					mRemote.transact(Stub.TRANSACTION_list_playlistitem, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(ShareMusic.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void add_playlistitem(ShareMusic item)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null marker: 1 followed by the item's fields, or 0 alone; Stub reads this
					// int to decide whether to unparcel.
					if ((item != null)) {
						_data.writeInt(1);
						// The fields go in ShareMusic's order: ItemID, Name, URI.
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_add_playlistitem, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void delete_playlistitem(String itemurl)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The URL alone identifies the item to remove on the service side.
					_data.writeString(itemurl);
					mRemote.transact(Stub.TRANSACTION_delete_playlistitem,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void rename_playlistitem(String url, String newname)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The URL is written before the new name, the order Stub reads them in.
					_data.writeString(url);
					_data.writeString(newname);
					mRemote.transact(Stub.TRANSACTION_rename_playlistitem,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

		
	}

}
