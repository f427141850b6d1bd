/*
 * Defines the remote interface of the download service and the binder code behind it. Stub, which
 * the service implements, decodes each incoming transaction and calls the matching method. Proxy,
 * which asInterface hands to clients in other processes, encodes each call into a Parcel and sends
 * it with the same transaction code. Both sides must write and read arguments in the same order
 * and agree on the descriptor and codes. Booleans travel as int 1 or 0, and the task list travels
 * as a typed list of dl_info.
 */
package com.ralsadex.DownloadService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface dl_call extends IInterface{
	public int addDownload(String sURL,String name,String sOthers) throws RemoteException;
	public boolean deleteDownload(String sURL) throws RemoteException;
	public boolean stopDownload(String sURL) throws RemoteException;
	public boolean stopOtherDownloads(String sURL) throws RemoteException;
	public boolean startDownload(String sURL) throws RemoteException;
	public List<dl_info> listDownloads() throws RemoteException;	

public abstract class Stub extends Binder implements dl_call{
	/**
	 * Proxy writes this as the interface token and onTransact checks it with enforceInterface; it
	 * is also the reply to INTERFACE_TRANSACTION.
	 */
	private static final String DESCRIPTOR = "com.ralsadex.DownloadService.dl_call";
	
	/**
	 * Proxy and onTransact both use these constants, so a client and a service built with
	 * different values would dispatch calls to the wrong method.
	 */
	static final int TRANSACTION_addDownload = 1;
	static final int TRANSACTION_deleteDownload = 2;
	static final int TRANSACTION_stopDownload = 3;
	static final int TRANSACTION_stopOtherDownloads = 4;
	static final int TRANSACTION_startDownload = 5;
	static final int TRANSACTION_listDownloads = 6; 
		
	public Stub(){ 
		// Registers this object as the local implementation, so queryLocalInterface returns it
		// within the same process.
		this.attachInterface(this,DESCRIPTOR);
	}  //end Stub
	
	/**
	 * In the service's own process this returns the stub itself and calls become plain method
	 * calls; elsewhere it wraps the binder in a Proxy. A null binder gives null.
	 */
	public static dl_call asInterface(IBinder obj)
	{
		if(obj == null) return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if( ((iin != null)) && ( iin instanceof dl_call)) //support DESCRIPTOR interface
		{
			return (dl_call)iin;
		}//end if
		return new Proxy(obj);
	}//end asInterface

	@Override
	public IBinder asBinder(){ return this; }

    @Override
    public boolean onTransact(int com,Parcel data,Parcel reply,int flags) throws RemoteException
    {
    	switch(com)
    	{
    		// The standard descriptor query is answered without an interface token check.
    		case INTERFACE_TRANSACTION: {reply.writeString(DESCRIPTOR); return true;}
    		case TRANSACTION_addDownload: 
    		{
    			// enforceInterface rejects a Parcel whose token is not DESCRIPTOR before any
    			// argument is read.
    			data.enforceInterface(DESCRIPTOR);
    			// Strings are read in the order Proxy writes them: URL, name, others.
    			String sURL = data.readString();
    			String name = data.readString();
    			String sOthers = data.readString();
    			int _result = this.addDownload(sURL, name, sOthers);
    			// writeNoException comes before the result because Proxy calls readException
    			// before it reads the result.
    			reply.writeNoException();
    			reply.writeInt(_result);
    			return true;
    		}
    		case TRANSACTION_deleteDownload: 
    		{
    			data.enforceInterface(DESCRIPTOR);
    			String sURL = data.readString();
    			boolean _result = this.deleteDownload(sURL);
    			reply.writeNoException();
    			// The boolean is encoded as 1 or 0; Proxy decodes any non-zero value as true.
    			reply.writeInt(_result?1:0);
    			return true;
    		}
    		case TRANSACTION_stopDownload: 
    		{
    			data.enforceInterface(DESCRIPTOR);
    			String sURL = data.readString();
    			boolean _result = stopDownload(sURL);
    			reply.writeNoException();
    			reply.writeInt(_result?1:0);
    			return true;
    		}
    		case TRANSACTION_stopOtherDownloads: 
    		{
    			data.enforceInterface(DESCRIPTOR);
    			String sURL = data.readString();
    			boolean _result = stopOtherDownloads(sURL);
    			reply.writeNoException();
    			reply.writeInt(_result?1:0);
    			return true;
    		}
    		case TRANSACTION_startDownload: 
    		{
    			data.enforceInterface(DESCRIPTOR);
    			String sURL = data.readString();
    			boolean _result = startDownload(sURL);
    			reply.writeNoException();
    			reply.writeInt(_result?1:0);
    			return true;
    		}
    		case TRANSACTION_listDownloads: 
    		{
    			data.enforceInterface(DESCRIPTOR);
    			List<dl_info> _result = this.listDownloads();
    			reply.writeNoException();
    			// Each element is written in dl_info's Parcelable form; Proxy rebuilds the list
    			// with dl_info.CREATOR.
    			reply.writeTypedList(_result);
    			return true;
    		}
    	}
    	// Codes not handled here fall through to Binder's default handling.
    	return super.onTransact(com, data, reply, flags);
    	
    	
    }//end onTransact
    
    private static class Proxy implements dl_call
    {
    	private android.os.IBinder mRemote;
    	
    	Proxy(IBinder obj)
    	{ mRemote = obj;  }
    	public IBinder asBinder() { return mRemote; }
    	public String getInterfaceDescriptor() { return DESCRIPTOR;}
    	
    	@Override
		public int addDownload(String sURL, String name, String sOthers) throws RemoteException {
			// Parcels come from the shared pool and are recycled in finally, even when transact or
			// readException throws.
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		int _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			_data.writeString(sURL);
    			_data.writeString(name);
    			_data.writeString(sOthers);
    			mRemote.transact(Stub.TRANSACTION_addDownload, _data, _reply, 0);
    			// Rethrows an exception the service side wrote into the reply; otherwise skips the
    			// no-exception marker to reach the result.
    			_reply.readException();
    			_result = _reply.readInt();
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end addDownload

		@Override
		public boolean deleteDownload(String sURL) throws RemoteException {
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		boolean _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			_data.writeString(sURL);
    			mRemote.transact(Stub.TRANSACTION_deleteDownload, _data, _reply, 0);
    			_reply.readException();
    			_result = _reply.readInt() !=0;
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end deleteDownload

		@Override
		public boolean stopDownload(String sURL) throws RemoteException {
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		boolean _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			_data.writeString(sURL);
    			mRemote.transact(Stub.TRANSACTION_stopDownload, _data, _reply, 0);
    			_reply.readException();
    			_result = _reply.readInt() !=0;
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end stopDownload

		@Override
		public boolean stopOtherDownloads(String sURL) throws RemoteException {
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		boolean _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			_data.writeString(sURL);
    			mRemote.transact(Stub.TRANSACTION_stopOtherDownloads, _data, _reply, 0);
    			_reply.readException();
    			_result = _reply.readInt() !=0;
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end stopOtherDownloads

		@Override
		public boolean startDownload(String sURL) throws RemoteException {
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		boolean _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			_data.writeString(sURL);
    			mRemote.transact(Stub.TRANSACTION_startDownload, _data, _reply, 0);
    			_reply.readException();
    			_result = _reply.readInt() !=0;
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end startDownload

		@Override
		public List<dl_info> listDownloads() throws RemoteException {
			Parcel _data = Parcel.obtain();
    		Parcel _reply = Parcel.obtain();
    		List<dl_info> _result;
    		try{
    			_data.writeInterfaceToken(DESCRIPTOR);
    			mRemote.transact(Stub.TRANSACTION_listDownloads, _data, _reply, 0);
    			_reply.readException();
    			// createTypedArrayList builds new dl_info objects, so changes on the client do not
    			// reach the service's list.
    			_result = _reply.createTypedArrayList(dl_info.CREATOR);
    		}finally{
    			_reply.recycle();
    			_data.recycle();
    		}
			return _result;
		}//end listDownloads
    	
    }//end Proxy
}//end Stub
}//end dl_call
