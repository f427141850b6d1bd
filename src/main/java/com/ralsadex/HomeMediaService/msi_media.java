/*
 * Carries calls on a media service across process boundaries through Android Binder. A client gets
 * a msi_media from Stub.asInterface. When the service runs in another process, that object is a
 * Proxy. The Proxy writes an interface token and the arguments into a Parcel, sends the parcel
 * with a numeric transaction code through the remote IBinder, and reads back the reply. On the
 * service side, Stub.onTransact matches the code, checks the token, and reads the arguments in the
 * same order. It then calls the subclass's implementation and writes an exception header followed
 * by any result. Proxy and onTransact must agree on every code and on the exact order and type of
 * each field, because a mismatch shifts every later read in that parcel.
 */
package com.ralsadex.HomeMediaService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method is one remote call. RemoteException reports a failed transaction, for example when
 * the process hosting the service has died.
 */
public interface msi_media extends IInterface
{
	/**
	 * The callback travels as its binder, so the service receives an object that reaches back into
	 * the caller. The proxy sends a null binder when cb is null.
	 */
	public void registerCallback(msi_playercallback cb) throws RemoteException;
	
	/**
	 * Marshalled exactly like registerCallback, but under its own code, 28 instead of 27. The same
	 * callback object therefore produces the same binder in both calls.
	 */
	public void unregisterCallback(msi_playercallback cb) throws RemoteException;
	
    /**
     * Takes no arguments and returns nothing. The proxy still blocks until the service replies,
     * and it rethrows any exception the service reported.
     */
    public void msi_device_search() throws RemoteException;

    /**
     * Through the Proxy, the list is rebuilt in the caller's process with msi_device.CREATOR, so
     * each element is a new object rather than the service's own. A local call through the Stub
     * does no such rebuild.
     */
    public List<msi_device> msi_get_allrenderdevlist() throws RemoteException;
    
    /**
     * Marshalled like msi_get_allrenderdevlist but under code 3. The two differ only in which
     * implementation method produces the list.
     */
    public List<msi_device> msi_get_allserverdevlist() throws RemoteException;
    
    /**
     * Both strings are written in parameter order, basedir then findername, and onTransact reads
     * them back in that order.
     */
    public void msi_add_mediadirectory(String basedir,String findername) throws RemoteException;
    
    /**
     * The request carries only findername. The base directory given to msi_add_mediadirectory is
     * not part of this call.
     */
    public void msi_remove_mediadirectory(String findername) throws RemoteException;
    
    /**
     * The boolean comes back as an int, 1 or 0, and the proxy treats any non-zero value as true.
     */
    public boolean msi_isSharedDirectory(String findername) throws RemoteException;
    
    /**
     * Like msi_device_search, this call exchanges only the interface token and the exception
     * header.
     */
    public void msi_print_sharelist() throws RemoteException;
    
    /**
     * devtype is sent as a plain int. Neither side in this file limits its range; it is passed
     * through unchanged.
     */
    public List<msi_device> msi_get_devlist(int devtype) throws RemoteException;
    
    /**
     * Returns msi_mediainfo objects rebuilt with msi_mediainfo.CREATOR. A null list written by the
     * service reaches a remote caller as null, because writeTypedList encodes null as length -1
     * and createTypedArrayList turns -1 back into null.
     */
    public List<msi_mediainfo> msi_get_media_resource(String server_uuid,String objectid) throws RemoteException;
    
    /**
     * Five arguments go out in order: two strings, then type_id, startIndex and start_count as
     * ints. Swapping the three int arguments at a call site still compiles but changes their
     * meaning.
     */
    public List<msi_mediainfo> msi_search_media_resource(String server_uuid,String sourceobj, int type_id,int startIndex, int start_count) throws RemoteException;
    
    /**
     * The count is a single int in the reply, read right after the exception header.
     */
    public int msi_get_resource_count(String serverid, String parent) throws RemoteException;

    /**
     * Three strings are sent in the order dmruuid, url, metstr. onTransact reads the first one
     * into a local named virdmruuid, which holds the same value under another name.
     */
    public boolean msi_push_media_resource(String dmruuid,String url,String metstr) throws RemoteException;
    
    /**
     * The result is a String. Parcel strings may be null, so a null written by the service arrives
     * as null.
     */
    public String msi_get_playduraton(String uuid) throws RemoteException;
    
    /**
     * Sends one uuid string and returns a boolean encoded as 1 or 0. msi_stop and msi_pause use
     * the same layout under their own codes.
     */
    public boolean msi_play(String uuid) throws RemoteException;
    
    /**
     * Same request and reply layout as msi_play, under code 15.
     */
    public boolean msi_stop(String uuid) throws RemoteException;
    
    /**
     * Same request and reply layout as msi_play, under code 16.
     */
    public boolean msi_pause(String uuid) throws RemoteException;

    /**
     * The seek target travels as a String, not a number. Neither the proxy nor the stub parses or
     * checks it.
     */
    public void msi_seek(String uuid, String secondpoint) throws RemoteException;
    
    /**
     * Mirrors msi_get_playduraton: one uuid goes out and one String comes back.
     */
    public String msi_get_playcurtime(String uuid) throws RemoteException;
    
    /**
     * Volume comes back as a raw int. No range is enforced in the marshalling on either side.
     */
    public int msi_get_playvolume(String uuid) throws RemoteException;
    
    /**
     * Mute status returns as an int and becomes true for any non-zero value.
     */
    public boolean msi_get_playmute(String uuid) throws RemoteException;
    
    /**
     * vol is written as an int after uuid. For example, a call with volume 30 sends the uuid
     * string followed by the int 30, and onTransact reads them in that order.
     */
    public void msi_set_playvolume(String uuid, int vol) throws RemoteException;
    
    /**
     * mute is encoded as 1 for true and 0 for false. onTransact turns any non-zero int back into
     * true.
     */
    public void msi_set_playmute(String uuid, boolean mute) throws RemoteException;
    
    /**
     * The state is a plain String, so this interface defines no fixed set of state values.
     */
    public String msi_get_playstate(String uuid) throws RemoteException;
    
    /**
     * Registers a msi_transCallback, marshalled like registerCallback: its binder is sent, or a
     * null binder when cb is null.
     */
    public void registerTransCallback(msi_transCallback cb) throws RemoteException;
	
	/**
	 * Counterpart of registerTransCallback, under code 25 with the same argument layout.
	 */
	public void unRegisterTransCallback(msi_transCallback cb) throws RemoteException;
	
	/**
	 * Sends three strings in the order type, tag, data and returns the service's String reply. The
	 * stub reads the third string into a local named vecdata.
	 */
	public String msi_transmitChannel(String type, String tag, String data) throws RemoteException;

    /**
     * Service side of the interface. A subclass implements the msi_media methods, and the Binder
     * runtime delivers incoming calls to onTransact, which dispatches them to those methods.
     * Because Stub is itself the Binder, asBinder returns this.
     */
    public static abstract class Stub extends Binder implements msi_media
    {
        /**
         * Interface token that opens every request and is checked by enforceInterface. It is also
         * the answer to INTERFACE_TRANSACTION. Both sides must use the same string, or every call
         * fails the token check.
         */
        private static final String DESCRIPTOR = "com.ralsadex.HomeMediaService.msi_media";
        /**
         * Transaction codes, one per method; Proxy and onTransact must use the same value for a
         * method. Numbering starts at 1, which is Binder's FIRST_CALL_TRANSACTION, and does not
         * follow declaration order: registerCallback is declared first but uses 27.
         */
        static final int TRANSACTION_msi_device_search = 1;
        static final int TRANSACTION_msi_get_allrenderdevlist = 2;
        static final int TRANSACTION_msi_get_allserverdevlist = 3;
        static final int TRANSACTION_msi_add_mediadirectory = 4;
        static final int TRANSACTION_msi_remove_mediadirectory = 5;
        static final int TRANSACTION_msi_isSharedDirectory = 6;
        static final int TRANSACTION_msi_print_sharelist = 7;
        static final int TRANSACTION_msi_get_devlist = 8;
        
        /**
         * Codes 9 to 23 cover the media listing, push and playback calls. Every code must be
         * unique, because the switch in onTransact uses them as case labels and Java rejects
         * duplicate labels.
         */
        static final int TRANSACTION_msi_get_media_resource = 9;
        static final int TRANSACTION_msi_search_media_resource = 10;
        static final int TRANSACTION_msi_get_resource_count = 11;
        static final int TRANSACTION_msi_push_media_resource = 12;
        static final int TRANSACTION_msi_get_playduraton = 13;
        static final int TRANSACTION_msi_play = 14;
        static final int TRANSACTION_msi_stop = 15;
        static final int TRANSACTION_msi_pause = 16;
        static final int TRANSACTION_msi_seek = 17;
        static final int TRANSACTION_msi_get_playcurtime = 18;
        static final int TRANSACTION_msi_get_playvolume = 19;
        static final int TRANSACTION_msi_get_playmute = 20;
        static final int TRANSACTION_msi_set_playvolume = 21;
        static final int TRANSACTION_msi_set_playmute = 22;
        static final int TRANSACTION_msi_get_playstate = 23;
        /**
         * Codes 24 to 28 serve the callback and channel calls. A new method needs the next unused
         * code, 29, added both here and as a case in onTransact.
         */
        static final int TRANSACTION_registerTransCallback = 24;
    	static final int TRANSACTION_unRegisterTransCallback = 25;
    	static final int TRANSACTION_msi_transmitChannel = 26;
    	static final int TRANSACTION_registerCallback = 27;
    	static final int TRANSACTION_unregisterCallback = 28;
        
        public Stub()
        {
            // attachInterface stores this object under DESCRIPTOR. That is what lets
            // queryLocalInterface hand the Stub straight back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns an IBinder, such as one received from a service connection, into a msi_media. A
         * binder owned by this process yields the Stub itself, so calls run directly with no
         * parcel work. Any other binder is wrapped in a new Proxy.
         */
        public static msi_media asInterface(IBinder obj)
        {
            if(obj==null){
                // A null binder gives null rather than a Proxy, so callers must check the result
                // before use.
                return null;
            }
            // queryLocalInterface returns the object stored by attachInterface only when the
            // descriptor matches. For a binder from another process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards the cast in case an object of another type was attached
            // under this descriptor. In that case the binder is treated as remote.
            return ((iin!=null) && (iin instanceof msi_media))? ((msi_media) iin) : (new Proxy(obj));
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Called by the Binder runtime on one of its threads for each incoming transaction;
         * returning true marks the code as handled. Each case reads arguments in the exact order
         * the Proxy wrote them, calls the implementation, then writes the no-exception header
         * before any result. Implementations may therefore be entered from several threads at
         * once.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,int flags)
                throws RemoteException
        {
        	
            switch(code){
                // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered with
                // DESCRIPTOR and needs no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                {
                	// enforceInterface reads the token the proxy wrote first and throws
                	// SecurityException if it differs from DESCRIPTOR. A parcel meant for another
                	// interface is therefore rejected before any argument is read.
                	data.enforceInterface(DESCRIPTOR);
                	// The strong binder written by the proxy is read back and passed through the
                	// callback type's own asInterface before it reaches registerCallback.
                	msi_playercallback cb = msi_playercallback.Stub.asInterface(data.readStrongBinder());
                	this.registerCallback(cb);
                	// writeNoException must come before any result, because the proxy's
                	// readException consumes this header first.
                	reply.writeNoException();
                	return true;
                }
                case TRANSACTION_unregisterCallback:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// Decoded the same way as in registration, so the implementation receives a
                	// callback built from the same binder.
                	msi_playercallback cb = msi_playercallback.Stub.asInterface(data.readStrongBinder());
                	this.unregisterCallback(cb);
                	reply.writeNoException();
                	return true;
                }
                case TRANSACTION_msi_device_search:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A void call with no arguments, so the reply holds only the exception header.
                    this.msi_device_search();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_msi_get_allrenderdevlist:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<msi_device> result = this.msi_get_allrenderdevlist();
                    reply.writeNoException();
                    // writeTypedList writes the list size, then each element through its
                    // writeToParcel. A null list is written as -1, which the proxy's
                    // createTypedArrayList turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                
                case TRANSACTION_msi_get_allserverdevlist:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<msi_device> result = this.msi_get_allserverdevlist();
                    reply.writeNoException();
                    // Same encoding as the render list: size first, then each msi_device.
                    reply.writeTypedList(result);
                    return true;
                }
                
                case TRANSACTION_msi_add_mediadirectory:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // basedir is read before findername, matching the write order in the Proxy's
                    // msi_add_mediadirectory.
                    String basedir = data.readString();
                    String findername = data.readString();
                    this.msi_add_mediadirectory(basedir, findername);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_msi_remove_mediadirectory:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The single string is the finder name; nothing else follows the token in this
                    // request.
                    String findername = data.readString();
                    this.msi_remove_mediadirectory(findername);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_msi_isSharedDirectory:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String findername = data.readString();
                    boolean result = this.msi_isSharedDirectory(findername);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false becomes 0.
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_msi_print_sharelist:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.msi_print_sharelist();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_msi_get_devlist:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // devtype is read as an int and passed through unchanged.
                    int devtype = data.readInt();
                    List<msi_device> result = this.msi_get_devlist(devtype);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_msi_get_media_resource:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // server_uuid is read before objectid, the order in which the Proxy writes
                    // them.
                    String server_uuid = data.readString();
                    String objectid = data.readString();
                    List<msi_mediainfo> result = this.msi_get_media_resource(server_uuid, objectid);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }		
                case 	TRANSACTION_msi_search_media_resource:
                {
                     data.enforceInterface(DESCRIPTOR);
                     // Two strings, then three ints. For example, a proxy call with type_id 2,
                     // startIndex 0 and start_count 50 arrives here as 2, 0 and 50, read in that
                     // order.
                     String server_uuid = data.readString();
                     String sourceobj = data.readString();
                     int type_id = data.readInt();
                     int startIndex =  data.readInt();
                     int start_count = data.readInt();
                     
                     List<msi_mediainfo> result = this.msi_search_media_resource(server_uuid,sourceobj,type_id,startIndex,start_count);
                     reply.writeNoException();
                     reply.writeTypedList(result);
                     return true;
                }
                case TRANSACTION_msi_get_resource_count:
                {
                    data.enforceInterface(DESCRIPTOR);
			        // serverid is read before parent, matching the Proxy's write order.
			        String serverid = data.readString();
					String parent = data.readString();
			        int result = this.msi_get_resource_count(serverid, parent);
			        reply.writeNoException();
			        reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_msi_push_media_resource:
                {
                     data.enforceInterface(DESCRIPTOR);
				     // The first string is the Proxy's dmruuid argument, held here as virdmruuid.
				     String virdmruuid = data.readString();
					 String url = data.readString();
					 String metstr = data.readString();
			         boolean result = this.msi_push_media_resource(virdmruuid, url,metstr);
			         reply.writeNoException();
			         // The push result is returned as 1 or 0.
			         reply.writeInt(result?1:0);
                     return true;
                }
                case TRANSACTION_msi_get_playduraton:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 String result = this.msi_get_playduraton(uuid);
					 reply.writeNoException();
					 // writeString accepts null, so a null duration goes back to the proxy as
					 // null.
					 reply.writeString(result);
                     return true;
                }
                
                case TRANSACTION_msi_play:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 // The boolean result becomes an int in the reply, after the header.
					 boolean result = this.msi_play(uuid);
					 reply.writeNoException();
					 reply.writeInt(result?1:0);
                     return true;
                    
                }
                
                case TRANSACTION_msi_stop:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 boolean result = this.msi_stop(uuid);
					 reply.writeNoException();
					 reply.writeInt(result?1:0);
                     return true;
                }
                
                case TRANSACTION_msi_pause:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 boolean result = this.msi_pause(uuid);
					 reply.writeNoException();
					 reply.writeInt(result?1:0);
                     return true;
                }
                // Seek returns nothing, so the reply carries only the header.
                case TRANSACTION_msi_seek:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
				     // secondpoint arrives as a String and is passed on as is; no numeric
				     // conversion happens here.
				     String secondpoint = data.readString();
					 this.msi_seek(uuid, secondpoint);
					 reply.writeNoException();
                     return true;
                }
                case TRANSACTION_msi_get_playcurtime:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 String result = this.msi_get_playcurtime(uuid);
					 reply.writeNoException();
					 reply.writeString(result);
                     return true;
                }
                case TRANSACTION_msi_get_playvolume:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 int result = this.msi_get_playvolume(uuid);
					 reply.writeNoException();
					 // The volume is written as a raw int with no range check.
					 reply.writeInt(result);
                     return true;
                }
                case TRANSACTION_msi_get_playmute:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 boolean result = this.msi_get_playmute(uuid);
					 reply.writeNoException();
					 reply.writeInt(result?1:0);
                    
                     return true;
                }
                
                case TRANSACTION_msi_set_playvolume:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
				     // The int read here is the vol argument of the Proxy's msi_set_playvolume.
				     int volume = data.readInt();
					 this.msi_set_playvolume(uuid,volume);
					 reply.writeNoException();
                     return true;
                }
                case TRANSACTION_msi_set_playmute:
                {
                    data.enforceInterface(DESCRIPTOR);
				    String uuid = data.readString();
				    // The mute flag arrives as an int, and any non-zero value means true. The
				    // proxy's 1 gives true and its 0 gives false.
				    boolean mute = (data.readInt()!=0);
					this.msi_set_playmute(uuid,mute);
					reply.writeNoException();
                    return true;
                }
                
                case TRANSACTION_msi_get_playstate:
                {
                     data.enforceInterface(DESCRIPTOR);
				     String uuid = data.readString();
					 String result = this.msi_get_playstate(uuid);
					 reply.writeNoException();
					 // The state string is copied into the reply as the implementation returned
					 // it.
					 reply.writeString(result);
                     return true;
                }
                case TRANSACTION_registerTransCallback:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// Trans callbacks are rebuilt through msi_transCallback.Stub rather than
                	// msi_playercallback.Stub, so each registration gets its own callback type.
                	msi_transCallback cb = msi_transCallback.Stub.asInterface(data.readStrongBinder());
                	this.registerTransCallback(cb);
                	reply.writeNoException();
                	return true;
                }
				 case TRANSACTION_unRegisterTransCallback:
                {
                	data.enforceInterface(DESCRIPTOR);
                	msi_transCallback cb = msi_transCallback.Stub.asInterface(data.readStrongBinder());
                	this.unRegisterTransCallback(cb);
                	reply.writeNoException();
                	return true;
                }
				case TRANSACTION_msi_transmitChannel:
                {
                	data.enforceInterface(DESCRIPTOR);
                	String type = data.readString();
                	String tag = data.readString();
                	// Stored as vecdata because data already names the request parcel here, and
                	// Java forbids a local variable with a parameter's name.
                	String vecdata = data.readString();
                	String result = this.msi_transmitChannel(type, tag, vecdata);
                	reply.writeNoException();
                	// The channel reply is a single String, which may be null.
                	reply.writeString(result);
                	return true;
                }
            }
            // Codes not matched above go to Binder's own onTransact. It handles framework codes
            // such as dump and returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Client side, used when the service lives in another process. It holds the remote IBinder
         * and turns each interface method into one synchronous transact call.
         */
        private static class Proxy implements msi_media{
            /**
             * Binder handle of the remote Stub. Every call goes through it, and asBinder returns
             * it so the caller can pass the same binder on.
             */
            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            public IBinder asBinder(){
                return mRemote;
            }

            /**
             * Not part of msi_media. It returns the token this proxy writes at the start of each
             * request.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            
            public void registerCallback(msi_playercallback cb) throws RemoteException
            {
	           // Both parcels come from Parcel's pool and must be recycled. The finally block
	           // returns them even when transact or readException throws.
	           Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               try{
                _data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder instead of failing here.
                _data.writeStrongBinder((cb!=null)?cb.asBinder():null);
                // Flags 0 makes the call synchronous: this thread blocks until the service's
                // onTransact has written the reply.
                mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                // readException reads the header written by writeNoException and rethrows an
                // exception the service side reported. A failure therefore surfaces here, before
                // any result is read.
                _reply.readException();
               }finally{
                _reply.recycle();
                _data.recycle();
               }
            }
            public void unregisterCallback(msi_playercallback cb) throws RemoteException
            {
	           Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               try{
                _data.writeInterfaceToken(DESCRIPTOR);
                // Same binder encoding as registerCallback, so the service gets the binder it saw
                // at registration.
                _data.writeStrongBinder((cb!=null)?cb.asBinder():null);
                mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                _reply.readException();
               }finally{
                _reply.recycle();
                _data.recycle();
               }
            }
            public void msi_device_search() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                 _data.writeInterfaceToken(DESCRIPTOR);
                 // No arguments follow the token, and no result is read after the header.
                 mRemote.transact(TRANSACTION_msi_device_search, _data, _reply, 0);
                 _reply.readException();
                }finally{
                 _reply.recycle();
                 _data.recycle();
                }
            }

            public List<msi_device> msi_get_allrenderdevlist() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<msi_device> result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_msi_get_allrenderdevlist, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList reads the size written by writeTypedList and builds
                    // each element with msi_device.CREATOR. A size of -1 gives null, so callers
                    // must allow for a null list.
                    result = _reply.createTypedArrayList(msi_device.CREATOR);
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
           
            public List<msi_device> msi_get_allserverdevlist() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<msi_device> result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_msi_get_allserverdevlist, _data, _reply, 0);
                    _reply.readException();
                    // Decoded like msi_get_allrenderdevlist; null is possible here too.
                    result = _reply.createTypedArrayList(msi_device.CREATOR);
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public void msi_add_mediadirectory(String basedir,String findername) throws RemoteException
            {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();
             try{
              _data.writeInterfaceToken(DESCRIPTOR);
		      // The write order must match the reads in onTransact: basedir first, findername
		      // second.
		      _data.writeString(basedir);
              _data.writeString(findername);			  
              mRemote.transact(TRANSACTION_msi_add_mediadirectory, _data, _reply, 0);
              _reply.readException();
             }finally{
              _reply.recycle();
              _data.recycle();
             }
            }

            public void msi_remove_mediadirectory(String findername) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(findername);
                    mRemote.transact(TRANSACTION_msi_remove_mediadirectory, _data, _reply, 0);
                    _reply.readException();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public boolean msi_isSharedDirectory(String findername) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(findername);
                    mRemote.transact(TRANSACTION_msi_isSharedDirectory, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int is true, matching the 1 or 0 the stub writes.
                    result = _reply.readInt()!=0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            public void msi_print_sharelist() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
             
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The reply carries only the exception header.
                    mRemote.transact(TRANSACTION_msi_print_sharelist, _data, _reply, 0);
                    _reply.readException();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public List<msi_device> msi_get_devlist(int devtype) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<msi_device> result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // devtype follows the token directly.
                    _data.writeInt(devtype);
                    mRemote.transact(TRANSACTION_msi_get_devlist, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.createTypedArrayList(msi_device.CREATOR);
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            public List<msi_mediainfo> msi_get_media_resource(String server_uuid,String objectid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<msi_mediainfo> result;
                try{
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeString(server_uuid);
                     _data.writeString(objectid);
                     mRemote.transact(TRANSACTION_msi_get_media_resource, _data, _reply, 0);
                     _reply.readException();
                     // Elements are built with msi_mediainfo.CREATOR, so msi_mediainfo must
                     // provide that creator for this read to work.
                     result = _reply.createTypedArrayList(msi_mediainfo.CREATOR);
                }finally{
                     _reply.recycle();
                     _data.recycle();
                }
                return result;
            }
           
            public List<msi_mediainfo> msi_search_media_resource(String server_uuid,String sourceobj, int type_id,int startIndex, int start_count) throws RemoteException
            {
                  Parcel _data = Parcel.obtain();
                  Parcel _reply = Parcel.obtain();
                  List<msi_mediainfo> result;
                  try{
                         _data.writeInterfaceToken(DESCRIPTOR);
                         _data.writeString(server_uuid);
                         _data.writeString(sourceobj);
                         _data.writeInt(type_id);
                         _data.writeInt(startIndex);
                         // start_count goes last. With startIndex 20 and start_count 10, the
                         // request ends with type_id, then 20, then 10.
                         _data.writeInt(start_count);
                         mRemote.transact(TRANSACTION_msi_search_media_resource, _data, _reply, 0);
                         _reply.readException();
                         result = _reply.createTypedArrayList(msi_mediainfo.CREATOR);
                  }finally{
                         _reply.recycle();
                         _data.recycle();
                  }
                  return result;
            }
            
            public int msi_get_resource_count(String serverid, String parent) throws RemoteException
            {
          	   Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               int _result;
               try{
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(serverid);
				_data.writeString(parent);			  
                mRemote.transact(TRANSACTION_msi_get_resource_count, _data, _reply, 0);
                _reply.readException();
                // The count is read as a raw int, so any value the service returns, including a
                // negative one, reaches the caller.
                _result = _reply.readInt();
               }finally{
                _reply.recycle();
                _data.recycle();
               }
               return _result; 
            }
            
            public boolean msi_push_media_resource(String dmruuid,String url,String metstr) throws RemoteException
            {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();
             boolean _result;
             try{
              _data.writeInterfaceToken(DESCRIPTOR);
		      // Written as dmruuid, url, metstr; the stub reads them back as virdmruuid, url,
		      // metstr.
		      _data.writeString(dmruuid);
              _data.writeString(url);
			  _data.writeString(metstr);
              mRemote.transact(TRANSACTION_msi_push_media_resource, _data, _reply, 0);
              _reply.readException();
              _result = _reply.readInt()!=0;
             }finally{
              _reply.recycle();
              _data.recycle();
             }
             return _result;
            }
           
            public String msi_get_playduraton(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_get_playduraton, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service wrote a null string.
                    result = _reply.readString();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
         
            public boolean msi_play(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_play, _data, _reply, 0);
                    _reply.readException();
                    // The play result is decoded from 1 or 0, with any non-zero value counting as
                    // true.
                    result = _reply.readInt()!=0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
           
            public boolean  msi_stop(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_stop, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as msi_play.
                    result = _reply.readInt()!=0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            public boolean  msi_pause(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_pause, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as msi_play.
                    result = _reply.readInt()!=0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
           
            public void msi_seek(String uuid, String secondpoint) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    // The seek target is written after uuid as an unparsed string.
                    _data.writeString(secondpoint);
                    mRemote.transact(TRANSACTION_msi_seek, _data, _reply, 0);
                    _reply.readException();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
            }
           
            public String msi_get_playstate(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_get_playstate, _data, _reply, 0);
                    _reply.readException();
                    // The state string is returned as the service wrote it.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            public void registerTransCallback(msi_transCallback cb) throws RemoteException
            {
		    	Parcel _data = Parcel.obtain();
		        Parcel _reply = Parcel.obtain();
		        try{
		        _data.writeInterfaceToken(DESCRIPTOR);
		        // A null callback becomes a null binder, as in registerCallback.
		        _data.writeStrongBinder((cb!=null)?cb.asBinder():null);
		        mRemote.transact(TRANSACTION_registerTransCallback, _data, _reply, 0);
		        _reply.readException();
		        }finally{
		        _reply.recycle();
		        _data.recycle();
		        }
		     }
			public void unRegisterTransCallback(msi_transCallback cb) throws RemoteException
		    {
		    	Parcel _data = Parcel.obtain();
		        Parcel _reply = Parcel.obtain();
		        try{
		        _data.writeInterfaceToken(DESCRIPTOR);
		        // Same encoding as registration, under the unregister code.
		        _data.writeStrongBinder((cb!=null)?cb.asBinder():null);
		        mRemote.transact(TRANSACTION_unRegisterTransCallback, _data, _reply, 0);
		        _reply.readException();
		        }finally{
		        _reply.recycle();
		        _data.recycle();
		        }
		    }
			/*发送数据*/
			public String msi_transmitChannel(String type, String tag, String data) throws RemoteException
			{
				// The reply string is read and returned inside try. finally runs after that read,
				// so the parcels are recycled only once the value is already held.
				Parcel _data = Parcel.obtain();
			        Parcel _reply = Parcel.obtain();
			        try{
                        		_data.writeInterfaceToken(DESCRIPTOR);
                        		_data.writeString(type);
                        		_data.writeString(tag);
                        		_data.writeString(data);
				        mRemote.transact(TRANSACTION_msi_transmitChannel, _data, _reply, 0);
				        _reply.readException();
                                        // This return happens before finally runs, so readString
                                        // completes while _reply is still valid.
                                        return _reply.readString();
			            }
				finally
				{
				        _reply.recycle();
				        _data.recycle();
			            }
			   }
			
            public String msi_get_playcurtime(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_get_playcurtime, _data, _reply, 0);
                    _reply.readException();
                    // The current time is a String; null stays null.
                    result = _reply.readString();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            public void msi_set_playvolume(String uuid, int vol) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    // vol is written after uuid, the order in which onTransact reads them.
                    _data.writeInt(vol);
                    mRemote.transact(TRANSACTION_msi_set_playvolume, _data, _reply, 0);
                    _reply.readException();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return;
            }
            
            public void msi_set_playmute(String uuid, boolean mute) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    // true is written as 1 and false as 0, which the stub reads back with != 0.
                    _data.writeInt(mute?1:0);
                    mRemote.transact(TRANSACTION_msi_set_playmute, _data, _reply, 0);
                    _reply.readException();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return;
            }
			
			
            public int msi_get_playvolume(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_get_playvolume, _data, _reply, 0);
                    _reply.readException();
                    // The volume comes back as the raw int the service wrote.
                    result= _reply.readInt();
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            public boolean msi_get_playmute(String uuid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(TRANSACTION_msi_get_playmute, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int means muted, matching the stub's 1 or 0 encoding.
                    result = _reply.readInt()!=0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }
}
