/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.renderer;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.std.av.AVDevice;

/**
 * A UPnP AV media renderer: AVTransport and RenderingControl actions go to the listener that the
 * app sets (Play carries the extra MediaType argument); ConnectionManager's GetProtocolInfo is
 * answered here with http-get for any type.
 */
public class MediaRenderer extends AVDevice {
	public MediaRenderer() {
		// This stub defines only the actions listed here. The UPnP AVTransport:1 and
		// ConnectionManager:1 standards also define actions such as GetMediaInfo and
		// GetCurrentConnectionIDs, which a control point finds missing on this renderer.
		super("MediaRenderer",
				new String[] {"AVTransport", "SetAVTransportURI:InstanceID,CurrentURI,CurrentURIMetaData:",
						"Play:InstanceID,Speed,MediaType:", "Stop:InstanceID:", "Pause:InstanceID:", "Seek:InstanceID,Unit,Target:",
						"GetTransportInfo:InstanceID:CurrentTransportState,CurrentTransportStatus,CurrentSpeed",
						"GetPositionInfo:InstanceID:Track,TrackDuration,TrackMetaData,TrackURI,RelTime,AbsTime,RelCount,AbsCount"},
				new String[] {"RenderingControl", "GetVolume:InstanceID,Channel:CurrentVolume",
						"SetVolume:InstanceID,Channel,DesiredVolume:", "GetMute:InstanceID,Channel:CurrentMute",
						"SetMute:InstanceID,Channel,DesiredMute:"},
				new String[] {"ConnectionManager", "GetProtocolInfo::Source,Sink"});
		getService(SERVICE + "ConnectionManager:1").setActionListener(new ActionListener() {
			@Override
			public boolean actionControlReceived(Action action) {
				action.setArgumentValue("Source", "");
				action.setArgumentValue("Sink", "http-get:*:*:*");
				return true;
			}
		});
	}

	/** Sets the listener of the AVTransport and RenderingControl actions. */
	@Override
	public void setActionListener(ActionListener listener) {
		getService(SERVICE + "AVTransport:1").setActionListener(listener);
		getService(SERVICE + "RenderingControl:1").setActionListener(listener);
	}
}
