/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.controller;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.File;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.std.av.AVDevice;
import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.upnp.std.av.server.object.container.ContainerNode;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;

/**
 * A UPnP AV control point: browses and searches media servers' ContentDirectory (DIDL-Lite),
 * drives renderers' AVTransport and RenderingControl (instance 0, Master channel), and sends the
 * TV's Transmit action with this phone's Wi-Fi MAC.
 */
public class MediaController extends ControlPoint {
	private static final String[] INSTANCE = {"InstanceID", "0"};
	private static final String[] MASTER = {"InstanceID", "0", "Channel", "Master"};
	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	/** Forgets every device found so far. */
	public void removeAllDevices() {
		DeviceList devices = getDeviceList();
		for (int i = 0; i < devices.size(); i++) {
			removeDevice(devices.getDevice(i));
		}
	}

	/**
	 * Posts a device's action with the given name/value pairs; returns the values of the named
	 * output arguments, or null when the device lacks the action or the call failed.
	 */
	private static String[] call(Device dev, String name, String[] in, String... out) {
		Action action = dev.getAction(name);
		if (action == null) {
			return null;
		}
		// the argument values live in the shared description nodes
		synchronized (action.getActionNode()) {
			for (int i = 0; i + 1 < in.length; i += 2) {
				action.setArgumentValue(in[i], in[i + 1]);
			}
			if (!action.postControlAction()) {
				return null;
			}
			String[] values = new String[out.length];
			for (int i = 0; i < out.length; i++) {
				values[i] = action.getArgumentValue(out[i]);
			}
			return values;
		}
	}

	private static String first(String[] values) {
		return values == null ? null : values[0];
	}

	private static String[] with(String[] base, String... more) {
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	private static int toInt(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Parses a DIDL-Lite result and adds its objects to the container; returns how many. */
	private static int addObjects(ContainerNode container, String didl) {
		Node root = parse(didl);
		for (int i = 0; root != null && i < root.getNNodes(); i++) {
			Node node = root.getNode(i);
			ContentNode object = node.isName("item") ? new ItemNode() : new ContainerNode("", "", "", 0);
			object.set(node);
			container.addContentNode(object);
		}
		return root == null ? 0 : root.getNNodes();
	}

	private static Node parse(String didl) {
		try {
			return didl == null || didl.length() == 0 ? null : UPnP.getXMLParser().parse(didl);
		} catch (ParserException e) {
			return null;
		}
	}

	private static String[] browseArgs(String objectID, String flag, int start) {
		return new String[] {"ObjectID", objectID, "BrowseFlag", flag, "Filter", "*", "StartingIndex",
				String.valueOf(start), "RequestedCount", "0", "SortCriteria", ""};
	}

	/**
	 * Lists a container's children (metaData: the object itself), fetching further pages while the
	 * server returns fewer than its total; never null.
	 */
	public ContainerNode browse(Device dev, String objectID, boolean metaData) {
		ContainerNode result = new ContainerNode(objectID, "", "", 0);
		String flag = metaData ? "BrowseMetadata" : "BrowseDirectChildren";
		String[] r;
		do {
			r = call(dev, "Browse", browseArgs(objectID, flag, result.getNContentNodes()), "Result", "TotalMatches");
		} while (r != null && addObjects(result, r[0]) > 0 && result.getNContentNodes() < toInt(r[1], 0));
		return result;
	}

	/** Returns the DIDL-Lite element describing an object, or null. */
	public Node browseMetaData(Device dev, String objectID) {
		String[] r = call(dev, "Browse", browseArgs(objectID, "BrowseMetadata", 0), "Result");
		Node root = r == null ? null : parse(r[0]);
		return root == null || root.getNNodes() == 0 ? null : root.getNode(0);
	}

	/** Searches a container's subtree for one page of objects; never null. */
	public ContainerNode search(Device dev, String containerID, String criteria, String filter, int start, int count,
			String sort) {
		ContainerNode result = new ContainerNode(containerID, "", "", 0);
		String[] r = call(dev, "Search", new String[] {"ContainerID", containerID, "SearchCriteria", criteria, "Filter",
				filter, "StartingIndex", String.valueOf(start), "RequestedCount", String.valueOf(count), "SortCriteria", sort},
				"Result");
		if (r != null) {
			addObjects(result, r[0]);
		}
		return result;
	}

	public String getTransport(Device dev) {
		return first(call(dev, "GetTransportInfo", INSTANCE, "CurrentTransportState"));
	}

	/**
	 * Hands the renderer the address to play; a file of the phone is handed as its address on the
	 * phone's media server, at the phone's address toward the renderer, with any parameters that
	 * follow the file after "&" kept.
	 */
	public boolean msi_seturi(Device dev, String uri) {
		String host = AVDevice.interfaceHost(dev.getInterfaceAddress());
		String file = uri.startsWith("http://") ? null : uri;
		while (file != null && !new File(file).isFile()) {
			file = file.lastIndexOf('&') > 0 ? file.substring(0, file.lastIndexOf('&')) : null;
		}
		String pushed = file == null ? null : MediaServer.getPushURL(file, host);
		uri = pushed == null ? uri : pushed + uri.substring(file.length());
		return call(dev, "SetAVTransportURI", with(INSTANCE, "CurrentURI", uri, "CurrentURIMetaData", "")) != null;
	}

	public boolean msi_play(Device dev, String mediaType) {
		return call(dev, "Play", with(INSTANCE, "Speed", "1", "MediaType", mediaType)) != null;
	}

	public boolean stop(Device dev) {
		return call(dev, "Stop", INSTANCE) != null;
	}

	public boolean pause(Device dev) {
		return call(dev, "Pause", INSTANCE) != null;
	}

	public boolean seek(Device dev, String target) {
		return call(dev, "Seek", with(INSTANCE, "Unit", "REL_TIME", "Target", target)) != null;
	}

	public String getduration(Device dev) {
		return first(call(dev, "GetPositionInfo", INSTANCE, "TrackDuration"));
	}

	public String getplaycurtime(Device dev) {
		return first(call(dev, "GetPositionInfo", INSTANCE, "RelTime"));
	}

	/** Returns the volume, or -1 when it can't be read. */
	public int getplayvolume(Device dev) {
		String volume = first(call(dev, "GetVolume", MASTER, "CurrentVolume"));
		return volume == null ? -1 : toInt(volume, -1);
	}

	public boolean setplayvolume(Device dev, int volume) {
		return call(dev, "SetVolume", with(MASTER, "DesiredVolume", String.valueOf(volume))) != null;
	}

	public boolean getplaymute(Device dev) {
		String mute = first(call(dev, "GetMute", MASTER, "CurrentMute"));
		return "1".equals(mute) || "true".equalsIgnoreCase(mute);
	}

	public boolean setplaymute(Device dev, boolean mute) {
		return call(dev, "SetMute", with(MASTER, "DesiredMute", String.valueOf(mute))) != null;
	}

	/** Sends the TV's Transmit action (TransType key, TransString value) and returns its Result, or null. */
	public String msi_Transmite(Device dev, String key, String value) {
		return first(call(dev, "Transmit", new String[] {"TransString", value, "sMAC", getMac(), "TransType", key}, "Result"));
	}

	private String getMac() {
		WifiManager wifi = mContext == null ? null : (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
