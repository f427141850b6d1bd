/*
 * Declares one Binder call, transmitCallback, that hands a data string, its type and a MAC string
 * to a client and returns the client's reply string. Stub.asInterface gives a caller the local
 * Stub in the same process or a Proxy otherwise. The Proxy writes the token and the three strings
 * in order and sends them with code 1; onTransact checks the token, reads the strings in that same
 * order, runs the subclass's method and writes back the reply.
 */
package com.ralsadex.HomeMediaService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for data transmitted to this device (TVserver's Transmit action): the client
 * answers each message with a result string. Same Stub/Proxy form as msi_media.
 */
public interface msi_transCallback extends IInterface
{
	public String transmitCallback(String data, String type, String mac) throws RemoteException;

	/** Service-side base class; onTransact unmarshals the call and runs the real method. */
	public static abstract class Stub extends Binder implements msi_transCallback
	{
		private static final String DESCRIPTOR = "com.ralsadex.HomeMediaService.msi_transCallback";
		static final int TRANSACTION_transmitCallback = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static msi_transCallback asInterface(IBinder obj)
		{
			if(obj==null){
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return ((iin!=null) && (iin instanceof msi_transCallback))? ((msi_transCallback) iin) : (new Proxy(obj));
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch(code){
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_transmitCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads data, type, then mac, the order the Proxy writes them; because all
					// three are strings, swapping two reads would silently swap the arguments.
					String sdata = data.readString();
					String stype = data.readString();
					String smac = data.readString();
					String result = this.transmitCallback(sdata, stype, smac);
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/** Client-side marshaller of the callback. */
		private static class Proxy implements msi_transCallback
		{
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

			public String transmitCallback(String data, String type, String mac) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					_data.writeString(type);
					_data.writeString(mac);
					// Flag 0 makes the call synchronous: the caller waits for the client's reply
					// string.
					mRemote.transact(TRANSACTION_transmitCallback, _data, _reply, 0);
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
