/*
 * Runs an Android service that hosts a UPnP media renderer, a media server and a TVserver, plus a
 * control point, and exposes them to client apps through the msi_media binder. A background thread
 * polls the Wi-Fi address every three seconds. A new non-zero address tears everything down and
 * rebuilds it in CreateServer, and a zero address stops it. Binder calls aimed at remote devices
 * look the device up by UDN in the shared devs list and go through the controller. Actions that
 * remote control points send to the local renderer are handled in process_actionreceived. It
 * forwards each one to every registered msi_playercallback and writes any answers back into the
 * action.
 */
package com.ralsadex.HomeMediaService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.simpletv.mc.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.TVserver.TVserver;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.upnp.std.av.server.object.container.ContainerNode;
import org.cybergarage.upnp.std.av.server.object.container.RootNode;
import org.cybergarage.upnp.std.av.server.object.format.DefaultFormat;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.upnp.std.av.server.object.item.ResourceNode;
import org.cybergarage.xml.Node;

/**
 * A bound service: onBind hands every client the same ServiceImp stub, and the UPnP objects behind
 * it exist only after the polling thread has seen a non-zero Wi-Fi address.
 */
public class IMPHomeMediaService extends Service {
	/**
	 * Returns the context stored by onCreate; it stays null until a service instance has been
	 * created.
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * Static so getContext can reach it without a service reference; each onCreate overwrites it
	 * with the newest instance.
	 */
	public static Context mContext;

	private String TAG = "IMPHomeMediaService";
	/**
	 * Replaced with a new object by every CreateServer call, so it changes on each Wi-Fi address
	 * change.
	 */
	public MediaRenderer mr = null;
	/**
	 * Control point that discovers remote devices and carries every binder call aimed at one; it
	 * is null until the first non-zero Wi-Fi address triggers CreateServer.
	 */
	private MediaController mc = null;
	public MediaServer mediaserver = null; //hosting service
	private TVserver ts = null;
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	/**
	 * Holds the result of the most recent browse or search.
	 */
	private ContainerNode curNodes = null;
	/**
	 * Shared by the list calls, the device-change listener and finddevice, so a device lookup only
	 * sees devices present at the last refresh.
	 */
	private DeviceList devs = null;
	private String lastBrowseID = "0";
	private String lastDeviceID = "0";
	/**
	 * Set by the SetAVTransportURI action and read by Play and GetPositionInfo; null means nothing
	 * has been queued, and Play is then a no-op.
	 */
	private String PLAY_URI = null;
	private boolean serviceRunning = true;
	/**
	 * Starts at -1, which no real address equals, so the first poll that finds any non-zero
	 * address counts as a change and builds the servers.
	 */
	private int last_ip = -1;
	private static boolean bRunning = false;
    private String lrenderid;
    private String lserverid;
    private String ltvdeviceid;
    private String playURI;
    private TVNameCallback tcb;
    private String sDEVICETYPE;
    /**
     * Stored by msi_push_media_resource and passed to the controller by msi_play, so a push must
     * come before the play it belongs to.
     */
    private String smediatype;
    
    
	private String getIPfromURL(String url) {
		String dip = null;
		String stemp = url.toLowerCase().substring(7);
		int i = stemp.indexOf(":");
		if (i > -1) {
			dip = stemp.substring(0, i);
		} else {
			i = stemp.indexOf("/");
			if (i > -1)
				dip = stemp.substring(0, i);
		}
		return dip;
	}

	/**
	 * Compares canonical paths so that "." and ".." segments are resolved before the check.
	 * "/mnt/sdcard/video/a/../b.mp4" passes, while "/mnt/sdcard/video/../data" resolves outside
	 * the folder and fails.
	 */
	private boolean isInsideFolder(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator keeps a sibling such as "/mnt/sdcard/videos" from matching
			// the prefix "/mnt/sdcard/video".
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	/**
	 * Linear scan of devs by UDN; the caller must have filled devs through a list call or the
	 * device listener before lookups can succeed.
	 */
	private Device finddevice(String deviceid) {
		Device dev = null;
		int i;
		
		for (i = 0; i < devs.size(); i++) {
			dev = devs.getDevice(i);
			if (dev.getUDN().equals(deviceid))
				break;
		}
		// When the loop runs to the end without a match, or the list is empty so it never runs, i
		// equals the size and null is returned.
		if ((i == devs.size()) || (dev == null)) {
			return null;
		}
		return dev;
	}

	/**
	 * Binder implementation that clients call across processes; every device-targeted method
	 * resolves the UDN first and returns a neutral value (null, false, -1 or 0) when the device is
	 * unknown.
	 */
	private msi_media.Stub ServiceImp = new msi_media.Stub() {
		@Override
		public void msi_device_search() throws RemoteException {
			// Clearing the known devices first means devs is rebuilt only from devices that answer
			// this new search.
			mc.removeAllDevices();
			mc.search();
		}

        @Override
        public String msi_get_playstate(String deviceid)
                throws RemoteException {
            String playstate = null;
                android.util.Log.i("HomeMediaService", "msi_get_playstate call start" + deviceid);
                Device dev = finddevice(deviceid);
                if(dev == null) {
                    return null;
                }
                playstate =  mc.getTransport(dev);
                return playstate;
        }
		// Builds the renderer list by mapping each device type to a msi_devicetype value: exact
		// "TVMediaRender" and "MOBILEMediaRender" get the TV and phone variants.
		@Override
		public List<msi_device> msi_get_allrenderdevlist()
				throws RemoteException {
			List<msi_device> ldev = new ArrayList<msi_device>();
			devs = mc.getDeviceList();
			if (devs == null) {
				return null;
			}
			for (int i = 0; i < devs.size(); i++) {
				msi_device md = new msi_device();
				Device dev = devs.getDevice(i);
				if (dev.getDeviceType().equals("TVMediaRender")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_RENDER + msi_devicetype.IGRS_DEVICE_TYPE_TV);
				} else if (dev.getDeviceType().equals("MOBILEMediaRender")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_RENDER
							+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE);
				} else if (dev.getDeviceType().lastIndexOf("MediaRender") > 0) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_RENDER);
				}
				// Only devices that got one of the three renderer values are returned; servers and
				// unknown types are skipped.
				if ((md.getDevType() == msi_devicetype.DLNA_MEDIA_RENDER)
						|| (md.getDevType() == msi_devicetype.DLNA_MEDIA_RENDER
								+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE)
						|| (md.getDevType() == msi_devicetype.DLNA_MEDIA_RENDER
								+ msi_devicetype.IGRS_DEVICE_TYPE_TV)) {
					md.setDevName(dev.getFriendlyName());
					md.setDevID(dev.getUDN());
					md.setIP(getIPfromURL(dev.getLocation()));
					ldev.add(md);
				}
			}
			return ldev;
		}

		// Same classification as the renderer list, but for media servers, with the same
		// index-greater-than-zero rule for generic "MediaServer" types.
		@Override
		public List<msi_device> msi_get_allserverdevlist()
				throws RemoteException {
			List<msi_device> ldev = new ArrayList<msi_device>();
			devs = mc.getDeviceList();
			if (devs == null) {
				return null;
			}
			for (int i = 0; i < devs.size(); i++) {
				msi_device md = new msi_device();
				Device dev = devs.getDevice(i);
				if (dev.getDeviceType().equals("TVMediaServer")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_SERVER + msi_devicetype.IGRS_DEVICE_TYPE_TV);
				} else if (dev.getDeviceType().equals("MOBILEMediaServer")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_SERVER
							+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE);
				} else if (dev.getDeviceType().lastIndexOf("MediaServer") > 0) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_SERVER);
				}
				if ((md.getDevType() == msi_devicetype.DLNA_MEDIA_SERVER)
						|| (md.getDevType() == msi_devicetype.DLNA_MEDIA_SERVER
								+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE)
						|| (md.getDevType() == msi_devicetype.DLNA_MEDIA_SERVER
								+ msi_devicetype.IGRS_DEVICE_TYPE_TV)) {
					md.setDevName(dev.getFriendlyName());
					md.setDevID(dev.getUDN());
					md.setIP(getIPfromURL(dev.getLocation()));
					ldev.add(md);
				}
			}
			return ldev;
		}

		// Unlike the two list methods above, this one only recognises the five exact type names,
		// so a generic UPnP renderer or server type is never returned here. The caller passes the
		// exact combined msi_devicetype value it wants.
		@Override
		public List<msi_device> msi_get_devlist(int devtype)
				throws RemoteException {
			List<msi_device> ldev = new ArrayList<msi_device>();
			devs = mc.getDeviceList();
			if (devs == null) {
				return null;
			}
			for (int i = 0; i < devs.size(); i++) {
				msi_device md = new msi_device();
				Device dev = devs.getDevice(i);
				if (dev.getDeviceType().equals("TVMediaRender")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_RENDER + msi_devicetype.IGRS_DEVICE_TYPE_TV);
				} else if (dev.getDeviceType().equals("TVMediaServer")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_SERVER + msi_devicetype.IGRS_DEVICE_TYPE_TV);
				} else if (dev.getDeviceType().equals("MOBILEMediaRender")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_RENDER
							+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE);
				} else if (dev.getDeviceType().equals("MOBILEMediaServer")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_SERVER
							+ msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE);
				} else if (dev.getDeviceType().equals("TVDevice")) {
					md.setDevType(msi_devicetype.DLNA_MEDIA_TV);
				}
				// Exact equality means asking for DLNA_MEDIA_RENDER alone does not return TV or
				// phone renderers, whose values include an added device-type term.
				if (md.getDevType() == devtype) {
					md.setDevName(dev.getFriendlyName());
					md.setDevID(dev.getUDN());
					md.setIP(getIPfromURL(dev.getLocation()));
					ldev.add(md);
				}
			}
			return ldev;
		}

		// Browses one container on a remote server and turns each child into a msi_mediainfo. It
		// also records the device and container IDs of this browse.
		@Override
		public List<msi_mediainfo> msi_get_media_resource(String deviceid, String sourceid)
				throws RemoteException {
			List<msi_mediainfo> listmedia = new ArrayList<msi_mediainfo>();
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return null;
			}
			curNodes = mc.browse(dev, sourceid, false);
			lastBrowseID = sourceid;
			lastDeviceID = deviceid;
			listmedia.clear();
			Log.i("brows" + " " + deviceid + " " + sourceid, "result: "
					+ curNodes.getNContentNodes());

			for (int index = 0; index < curNodes.getNContentNodes(); index++) {
				msi_mediainfo mmi = new msi_mediainfo();
				ContentNode node = curNodes.getContentNode(index);
				// Only items carry a playable URI, taken from their first resource; containers
				// leave the URI unset and are browsed further by passing their ID as sourceid.
				if (node.isItemNode()) {
					org.cybergarage.upnp.std.av.server.object.item.ItemNode itemNode = (org.cybergarage.upnp.std.av.server.object.item.ItemNode) node;
					org.cybergarage.upnp.std.av.server.object.item.ResourceNode resNode = itemNode
							.getFirstResource();
					String resURL = null;
					if (resNode != null) {
						resURL = resNode.getURL();
						if (resURL != null && resURL.length() > 0) {
							mmi.setURI(resURL);
						} else {
							Log.i(TAG, "resURL==null");
						}
					} else {
						Log.i(TAG, "resNode==null");
					}
				}

				mmi.setID(node.getID());
				mmi.setName(node.getTitle());
				mmi.setParentID(node.getParentID());
				// The item flag is passed as 1 or 0 rather than a boolean.
				mmi.setisItem(node.isItemNode() ? 1 : 0);
				mmi.setMediaType(node.getUPnPClass());
				listmedia.add(mmi);
			}
			return listmedia;
		}

		// Starts playback on a remote renderer with the media type saved by the last
		// msi_push_media_resource; the renderer is expected to have received a URI through that
		// push.
		@Override
        public boolean msi_play(String deviceid) throws RemoteException {
                Log.i("msi_push_media_resource", "play to render device " + deviceid);
                Device dev = finddevice(deviceid);
                if (dev == null) {
                    return false;
                } 
                return mc.msi_play(dev, smediatype);
        }
		// Stop, pause and the getters and setters below share one shape: the UDN is resolved, the
		// call is delegated to the controller, and an unknown device gives false, null, -1 or a
		// silent return.
		@Override
		public boolean msi_stop(String deviceid) throws RemoteException {
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return false;
			} 
			return mc.stop(dev);
        }
		@Override
        public boolean msi_pause(String deviceid) throws RemoteException {
            Device dev = finddevice(deviceid);
            if (dev == null) {
                    return false;
            } 
            return mc.pause(dev);
        }
		
		@Override
		public String msi_get_playduraton(String deviceid)
                throws RemoteException {
                Device dev = finddevice(deviceid);
                String sdur = null;
                if (dev == null) {
                        return null;
                }
                sdur = mc.getduration(dev);
                return sdur;
        }

        @Override
        public String msi_get_playcurtime(String deviceid)
                throws RemoteException {
                Device dev = finddevice(deviceid);
                String sdur = null;
                if (dev == null) {
                        return null;
                }
                sdur = mc.getplaycurtime(dev);
                return sdur;
        }

        // -1 marks an unknown device.
        @Override
        public int msi_get_playvolume(String deviceid) throws RemoteException {
                Device dev = finddevice(deviceid);
                int iv;
                if (dev == null) {
                        return -1;
                }
                iv = mc.getplayvolume(dev);
                return iv;
        }

        @Override
        public void msi_set_playvolume(String deviceid, int iv)
                        throws RemoteException {
                Device dev = finddevice(deviceid);
                if (dev == null) {
                        return ;
                }
                mc.setplayvolume(dev, iv);
        }

        @Override
        public boolean msi_get_playmute(String deviceid) throws RemoteException {
                Device dev = finddevice(deviceid);
                if (dev == null) {
                        return false;
                }
                return mc.getplaymute(dev);
        }

        @Override
        public void msi_set_playmute(String deviceid, boolean bmute)
                        throws RemoteException {
                Device dev = finddevice(deviceid);
                if (dev == null) {
                        return ;
                }
                mc.setplaymute(dev, bmute);
        }

        @Override
        public void msi_seek(String deviceid, String sDestTime) throws RemoteException {
                Device dev = finddevice(deviceid);
                if (dev == null) {
                        return ;
                }
                mc.seek(dev, sDestTime);
        }

        // Sends the media URI to the remote renderer, then remembers smtype for the next msi_play.
        // It returns true once the device is found, without checking the controller's result.
        @Override
		public boolean msi_push_media_resource(String deviceid, String medianame,
				String smtype) throws RemoteException {
			Log.i("msi_push_media_resource", "try to find device " + deviceid);
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return false;
			} else {
				Log.i("msi_push_media_resource", "find device");
				mc.msi_seturi(dev, medianame);
				smediatype = smtype;
			}
			return true;
		}
		
		// Registers the same path twice on the local media server: once as a named content
		// directory for browsing and once as a share directory, which msi_isSharedDirectory
		// checks.
		@Override
		public void msi_add_mediadirectory(String name, String fileadr)
				throws RemoteException {
			Log.i("msi_add_mediadirectory", fileadr);
			mediaserver.addContentDirectory(new FileDirectory(name, fileadr));
			mediaserver.addShareDirectory(fileadr);
		}

		@Override
		public void msi_remove_mediadirectory(String name)
				throws RemoteException {
			Log.i("msi_remove_mediadirectory", name);
			// Removes the content directory by name only.
			mediaserver.removeContentDirectory(name);
		}
		
		@Override
		public void msi_print_sharelist() throws RemoteException {
			mediaserver.printList();
		}

		@Override
		public boolean msi_isSharedDirectory(String path) throws RemoteException {
			boolean btmp = mediaserver.isSharedDirectory(path);
			Log.i("msi_isSharedDirectory", path + btmp);
			return btmp;
		}

		// Null listeners are ignored; registered ones receive the renderer actions broadcast by
		// process_actionreceived.
		@Override
		public void registerCallback(msi_playercallback cb) {
			if (cb != null) {
				mCallbacks.register(cb);
			}
		}

		@Override
		public void unregisterCallback(msi_playercallback cb) {
			if (cb != null) {
				mCallbacks.unregister(cb);
			}
		}

		// These listeners end up in the TVserver through setContext in CreateServer.
		@Override
		public void registerTransCallback(msi_transCallback tc) { 
			if (tc != null) {
				mTransCallbacks.register(tc);
			}
		}

		@Override
		public void unRegisterTransCallback(msi_transCallback tc) {
			if (tc != null) {
				mTransCallbacks.unregister(tc);
			}
		}

		// Passes a key/value pair to the remote device through the controller and returns its
		// reply, or null when the device is unknown.
		@Override
		public String msi_transmitChannel(String deviceid, String key,
				String value) throws RemoteException {
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return null;
			} 
			String  ss = mc.msi_Transmite(dev, key, value);
			return ss;
		}

		// Runs a ContentDirectory search instead of a browse and returns the same msi_mediainfo
		// shape as msi_get_media_resource.
		@Override
		public List<msi_mediainfo> msi_search_media_resource(String deviceid,
				String sourceid, int mediatype, int from, int count)
				throws RemoteException {
			List<msi_mediainfo> listmedia = new ArrayList<msi_mediainfo>();
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return null;
			}
			String contaion = null;
			// The mediatype code picks the UPnP class to search for: 0 gives image items, 1 audio
			// items and 2 video items. Any other value returns null before any network call.
			switch (mediatype) {
			case 0:
				contaion = new String("upnp:class contains "
						+ "\"object.item.imageItem\"");
				break;
			case 1:
				contaion = new String("upnp:class contains "
						+ "\"object.item.audioItem\"");
				break;
			case 2:
				contaion = new String("upnp:class contains "
						+ "\"object.item.videoItem\"");
				break;
			default:
				Log.i("IMPHomeMediaService", "msi_search_media_resource:mediatype error");
				return null;
			}
			// "*" requests all properties and the empty string requests no sort order; from and
			// count page through the results, so from 20 with count 10 asks for the results
			// starting at index 20 and at most ten of them.
			curNodes = mc.search(dev, sourceid, contaion, "*", from, count, "");
			lastBrowseID = sourceid;
			lastDeviceID = deviceid;
			listmedia.clear();
			Log.i("brows" + " " + deviceid + " " + sourceid, "result: "
					+ curNodes.getNContentNodes());

			for (int index = 0; index < curNodes.getNContentNodes(); index++) {
				msi_mediainfo mmi = new msi_mediainfo();
				ContentNode node = curNodes.getContentNode(index);
				if (node.isItemNode()) {
					ItemNode itemNode = (ItemNode) node;
					ResourceNode resNode = itemNode.getFirstResource();
					String resURL = null;
					if (resNode != null) {
						resURL = resNode.getURL();
						if (resURL != null && resURL.length() > 0) {
							mmi.setURI(resURL);
						} else {
							Log.i(TAG, "resURL==null");
						}
					} else {
						Log.i(TAG, "resNode==null");
					}
				}

				mmi.setID(node.getID());
				mmi.setName(node.getTitle());
				mmi.setParentID(node.getParentID());
				mmi.setisItem(node.isItemNode() ? 1 : 0);
				mmi.setMediaType(node.getUPnPClass());
				listmedia.add(mmi);
			}
			return listmedia;
		}

		// Counts the children of a container without fetching them: the metadata node from the
		// controller is loaded into a fresh RootNode and its child count is read. An unknown
		// device or an empty reply gives 0.
		@Override
		public int msi_get_resource_count(String deviceid, String sourceid)
				throws RemoteException {
			Device dev = finddevice(deviceid);
			if (dev == null) {
				return 0;
			}
			ContainerNode contentRootNode = new RootNode();
			org.cybergarage.xml.Node curnode = mc.browseMetaData(dev, sourceid);
			
			if(curnode != null) {
				contentRootNode.set(curnode);
				return contentRootNode.getChildCount();
			} else {
				return 0;
			}
			
		}
	};

	/**
	 * RemoteCallbackList drops clients whose process dies. Each beginBroadcast must be matched by
	 * finishBroadcast before the next broadcast begins, which process_actionreceived does for
	 * every action it broadcasts.
	 */
	final RemoteCallbackList<msi_playercallback> mCallbacks = new RemoteCallbackList<msi_playercallback>();

	final RemoteCallbackList<msi_transCallback> mTransCallbacks = new RemoteCallbackList<msi_transCallback>();

	@Override
	public IBinder onBind(Intent arg0) {
		return ServiceImp;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * Handles an action sent to the local renderer by a remote control point. Commands are
	 * broadcast to every player callback. For queries, each callback is asked in turn and the last
	 * one to answer wins. Synchronized so actions arriving on different library threads do not
	 * overlap their broadcasts or their use of PLAY_URI.
	 */
	private synchronized boolean process_actionreceived(Action ac) {
		String acname = ac.getName();
		
		Log.i("media render", acname);
		if (acname.equals("Play")) {
			// A Play before any SetAVTransportURI reports success without telling any client.
			if(PLAY_URI == null) {
				return true;
			}
			Log.i("media render play = ", PLAY_URI);
            // This local variable reads the action's MediaType argument and hides the field set by
            // msi_push_media_resource.
            String smediatype = ac.getArgumentValue("MediaType");
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).play(smediatype);
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
			return true;
		} else if (acname.equals("GetTransportInfo")) {
			// Stays empty if no client is registered or every call fails, and is then reported as
			// the transport state.
			String transInfo = "";
			
			android.util.Log.i("HomeMediaService", "getTransportinfo callback start");
			int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                    transInfo = mCallbacks.getBroadcastItem(index).getTransportInfo();
                    android.util.Log.i("HomeMediaService","getTransportInfo" + transInfo);
                } catch (RemoteException e) {
                }
                
            }
           android.util.Log.i("HomeMediaService", "getTransportinfo callback start 111");
            // Status and speed are fixed values; only the state comes from the client.
            ac.setArgumentValue("CurrentTransportState", transInfo);
            ac.setArgumentValue("CurrentTransportStatus", "OK");
            ac.setArgumentValue("CurrentSpeed", "1");
            android.util.Log.i("HomeMediaService", "getTransportinfo callback start 222");
            mCallbacks.finishBroadcast();
            return true;
		} else if (acname.equals("Stop")) {
			int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).stop();
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
			return true;
		} else if (acname.equals("Pause")) {
			int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).pause();
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
			return true;
		} else if (acname.equals("Seek")) {
			// The Target argument is forwarded to clients as text, without parsing.
			String seektime = ac.getArgumentValue("Target");
			Log.i("media render seektime = ", seektime);
			int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).seek(seektime);
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
			return true;
		} else if (acname.equals("GetVolume")) {
			Log.i("media render get volume", " ");
            // Reported as the volume when no client answers.
            int iv = -1;
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	iv = mCallbacks.getBroadcastItem(index).getplayvolume();
                } catch (RemoteException e) {
                }
                
            }
            mCallbacks.finishBroadcast();
            ac.setArgumentValue("CurrentVolume", iv);
			return true;
		} else if (acname.equals("SetVolume")) {
			int ivolume = ac.getArgumentIntegerValue("DesiredVolume");
            Log.i("media render set volume = ", " " + ivolume);
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).setplayvolume(ivolume);
                } catch (RemoteException e) {
                }
                
            }
            mCallbacks.finishBroadcast();
			return true;
		}
		else if (acname.equals("GetMute")) {
			Log.i("media render get mute", " ");
            boolean bm = false;
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	bm = mCallbacks.getBroadcastItem(index).getmute();
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
            // The mute flag is returned as 1 or 0.
            ac.setArgumentValue("CurrentMute", bm?1:0);
			return true;
		} else if (acname.equals("SetMute")) {
			String smute = ac.getArgumentValue("DesiredMute");
            Log.i("media render set mute ", smute);
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	// Only the exact string "true" mutes; any other value, including "1", unmutes.
                	if(smute.equals("true")) {
                		mCallbacks.getBroadcastItem(index).setmute(true);
                	} else {
                		mCallbacks.getBroadcastItem(index).setmute(false);
                	}
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
			return true;
		} else if (acname.equals("SetAVTransportURI")) {
			String[] firstString;
			// PLAY_URI holds the raw argument from here on, until the local-path check below
			// replaces or clears it.
			PLAY_URI = ac.getArgumentValue("CurrentURI");
            android.util.Log.i("HomeMediaService", "media render  setavtransporturi = "+ PLAY_URI);
            
            Log.i("media render  setavtransporturi after decode = ", PLAY_URI);
            firstString = PLAY_URI.split("local=");
            // a "local=" part maps the URI onto a file under the local video folder
            if(firstString.length >= 2)
            {
                    // The example above becomes "/mnt/sdcard/video/films/a.mp4".
                    String localPath = "/mnt/sdcard/video"+ firstString[1];
                    // A path that resolves outside the video folder clears PLAY_URI and fails the
                    // action, so no client is told to play it and a later Play does nothing.
                    if (!isInsideFolder(localPath, "/mnt/sdcard/video")) {
                            android.util.Log.i("HomeMediaService","local uri outside video folder");
                            PLAY_URI = null;
                            return false;
                    }
                    PLAY_URI = localPath;
                    
                    android.util.Log.i("HomeMediaService","local uri = " + PLAY_URI);
            }
            // Clients receive either the remote URI unchanged or the rebuilt local path.
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	mCallbacks.getBroadcastItem(index).setplayuri(PLAY_URI);
                } catch (RemoteException e) {
                }
            }
            mCallbacks.finishBroadcast();
            return true;
		} else if (acname.equals("GetPositionInfo")) {
            String sduration = "";
            String scurtime = "";
            Log.i("media render get positioninfo ", "");
           
            // Duration and current time come from the same client in each pass, so both reported
            // values belong to the last client that answered.
            int N = mCallbacks.beginBroadcast();
            for (int index = 0; index < N; index++) {
                try {
                	sduration = mCallbacks.getBroadcastItem(index).getplayduration();
                    scurtime = mCallbacks.getBroadcastItem(index).getplaycurtime();
                    android.util.Log.i("HomeMediaService", "duration:" + sduration + "scurtime:" + scurtime);
                } catch (RemoteException e) {
                }
                
            }
            mCallbacks.finishBroadcast();
            ac.setArgumentValue("TrackDuration", sduration);
            ac.setArgumentValue("RelTime", scurtime);
            ac.setArgumentValue("Track", "1");
            // TrackURI echoes PLAY_URI, which is null if nothing has been set.
            ac.setArgumentValue("TrackURI", PLAY_URI);
            ac.setArgumentValue("RelCount", "NOT_IMPLEMENTED");
            ac.setArgumentValue("AbsTime", "NOT_IMPLEMENTED");
            ac.setArgumentValue("AbsCount", "NOT_IMPLEMENTED");
            ac.setArgumentValue("TrackMetaData", "NOT_IMPLEMENTED");
            return true;
		} else {
    		Log.i("media render unknown action", "!!!");
    	}
		// Unrecognised actions are logged but still reported as handled.
		return true;
	}
	
	@Override
	public void onCreate() {
		// Order matters here: the context and wifiManager must be set before the polling thread
		// starts, because its first check_wifi uses both.
		mContext = this;
		sDEVICETYPE = getString(R.string.DEVICETYPE);
		android.util.Log.i("HomeMediaService","############Start Create##################11");
		
		wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		
		// onCreate does not build the UPnP objects itself; the thread's first poll with a non-zero
		// address does it through CreateServer.
		checkWifiThread cwthread = new checkWifiThread();
		cwthread.start();
		HomeMediaApp.servicestarted = true;
		bRunning = true;
	}

	public void CreateServer() {
		HomeMediaUtils hmu = new HomeMediaUtils();
		// The friendly name comes from the "TVname" preference. By default it is the device model
		// and the MAC joined by '-', with "100" standing in when no MAC is available, so a model
		// ABC without a MAC gives "ABC-100".
		SharedPreferences sp = mContext.getSharedPreferences("TVConfig", MODE_PRIVATE);
		String sDmac = hmu.MacAddress();
		if(sDmac == null) {
			sDmac = "100";
		}
		new Build();
		String TVname = sp.getString("TVname", Build.MODEL + "-" + sDmac);
		mr = new MediaRenderer();
		mc = new MediaController();
		mc.setContext(mContext);
		mediaserver = new MediaServer(mContext);
		mr.setFriendlyName(TVname);
		if(sDEVICETYPE.equals("TVDEVICE")) {
		}
		// The renderer UDN comes from HomeMediaUtils rather than being generated here.
		String stemp = hmu.readMRUDN(getApplicationContext());
		lrenderid = stemp;
		mr.setUDN(stemp);
		Log.i("Local Device Render id ------------", stemp);
	
		// Remote control actions reach process_actionreceived through this listener, and its
		// return value becomes the action result.
		mr.setActionListener(new ActionListener() {
			@Override
			public boolean actionControlReceived(Action action) {
				return process_actionreceived(action);
			}
		});
		
		// A 60-second lease is used for the renderer, the media server and the TVserver.
		mr.setLeaseTime(60);
		mr.setWirelessMode(true);
		Log.i(TAG, "###########################media render begin start################ ");
		mr.start();
		Log.i(TAG, "###########################media render end start################ ");

		// Each discovery change is announced to the app as a broadcast carrying the device's
		// friendly name, and devs is refreshed so finddevice sees the new list without a new list
		// call.
		mc.addDeviceChangeListener(new DeviceChangeListener() {
			@Override
			public void deviceAdded(Device dev) {
				Log.i("device added!", dev.getFriendlyName());
				Intent intent = new Intent();
				intent.setAction("com.ralsadex.device.changed.added");
				intent.putExtra("dev", dev.getFriendlyName());
				mContext.getApplicationContext().sendBroadcast(intent);
				devs = mc.getDeviceList();
			}

			@Override
			public void deviceRemoved(Device dev) {
				Log.i("device removed!", dev.getFriendlyName());
				Intent intent = new Intent();
				intent.setAction("com.ralsadex.device.changed.removed");
				intent.putExtra("dev", dev.getFriendlyName());
				mContext.getApplicationContext().sendBroadcast(intent);
				devs = mc.getDeviceList();
			}

		});

		Log.i(TAG, "###########################media controller begin start################ ");
		mc.start();
		Log.i(TAG, "###########################media controller begin start end################ ");

		mediaserver.setFriendlyName(TVname);
		// Only the TVDEVICE build advertises the server as "TVMediaServer" and publishes
		// "/sdcard/" as a content directory.
		if (sDEVICETYPE.equals("TVDEVICE")) {
			mediaserver.setDeviceType("TVMediaServer");
			mediaserver.addContentDirectory(new FileDirectory("SDcard",
					"/sdcard/"));
		}
		stemp = hmu.readMSUDN(getApplicationContext());
		lserverid = stemp;
		mediaserver.setUDN(stemp);
		Log.i("Local Device Server id ------------", stemp);
		mediaserver.addPlugIn(new DefaultFormat());
		mediaserver.setLeaseTime(60);
		mediaserver.setWirelessMode(true);
		mediaserver.start();
		// Renaming through this callback updates the media server and renderer names; getName
		// reads the name back from the media server.
		tcb = new TVNameCallback() {
            @Override
            public void setName(String newName) {
                    Log.i(TAG, "set TV name ....................");
                    mediaserver.setFriendlyName(newName);
                    mr.setFriendlyName(newName);
            }

            @Override
            public String getName() {
                    return mediaserver.getFriendlyName();
            }

		};
		// If the TVserver cannot be built, the method returns with ts left null. The renderer,
		// controller and media server started above keep running, and stop_server skips ts.
		try {
            ts = new TVserver();
    } catch (Exception ie) {
    	Log.i(TAG, "no valid description file" + ie.getMessage());
    	ts = null;
    	return;
    }
    // The TVserver gets the transport callbacks registered by clients and the rename callback
    // defined above.
    ts.setContext(mContext, mTransCallbacks, tcb);
		ts.setFriendlyName(TVname);
		ts.setDeviceType("TVDevice");
		stemp = hmu.readTVUDN(getApplicationContext());
		ltvdeviceid = stemp;
		ts.setUDN(stemp);
		Log.i("Local TV Device id ------------", stemp);
		ts.setLeaseTime(60);
		ts.setWirelessMode(true);
		// Outside the TVDEVICE build the TVserver is configured but never started.
		if (sDEVICETYPE.equals("TVDEVICE")) {
			ts.start();
		}
	}

	// restarts the UPnP devices when the Wi-Fi address changes, stops them when it is lost
	private void check_wifi() {
		// With last_ip at 10 and a new address of 12, the servers are rebuilt. An unchanged
		// address does nothing. An address of 0 stops them on every poll while it lasts.
		wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		if ((last_ip != ipAddress) && (ipAddress != 0)) {
			stop_server();
			CreateServer();
		} else if (ipAddress == 0) {
			stop_server();
		}
		last_ip = ipAddress;
	}


	/**
	 * Runs until onDestroy clears serviceRunning. An exception from a poll is logged and the loop
	 * keeps going.
	 */
	public class checkWifiThread extends Thread {
		@Override
		public void run() {
			while (serviceRunning) {
				try {
					check_wifi();
					Thread.sleep(3000);
				} catch (Exception e) {
					Log.i(TAG, "check wifi thread error");
				}
			}
		}
	}
	
	/**
	 * Stops the renderer, media server, TVserver and controller in that order, skipping any that
	 * were never created. The fields are not cleared, so a later CreateServer simply replaces
	 * them.
	 */
	public void stop_server() {
		Log.i("IMPHomeMediaService", "************************stop server**********************");
		if (mr != null) {
			mr.stop();
		}
		if (mediaserver != null) {
			mediaserver.stop();
		}
		if (ts != null) {
			ts.stop();
		}
		if (mc != null) {
			mc.stop();
		}
	}
	 
	/**
	 * Devices are stopped before serviceRunning is cleared; the polling thread leaves its loop
	 * once it next checks the flag.
	 */
	@Override
	public void onDestroy() {
		Log.e(TAG, "Service on destroy");
		bRunning = false;
		stop_server();
		serviceRunning = false;
		super.onDestroy();
	}
}
