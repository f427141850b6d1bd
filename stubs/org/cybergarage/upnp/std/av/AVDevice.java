/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av;

import java.util.HashSet;
import java.util.Set;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.cybergarage.upnp.ssdp.SSDPPacket;

/**
 * A UPnP device whose device and service descriptions are built from short action specs
 * ("Name:in1,in2:out1,out2"); every argument gets a string state variable of its own name.
 * Its location always names an interface address.
 */
public class AVDevice extends Device {
	public static final String SERVICE = "urn:schemas-upnp-org:service:";

	/** @param services per service: its short type (e.g. "AVTransport"), then its action specs */
	protected AVDevice(String type, String[]... services) {
		StringBuilder d = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>urn:schemas-upnp-org:device:")
				.append(type).append(":1</deviceType><friendlyName>").append(type).append("</friendlyName><manufacturer>ralsadex")
				.append("</manufacturer><modelName>").append(type).append("</modelName><UDN>uuid:").append(UPnP.createUUID())
				.append("</UDN><serviceList>");
		for (String[] s : services) {
			d.append("<service><serviceType>").append(SERVICE).append(s[0]).append(":1</serviceType><serviceId>urn:upnp-org:serviceId:")
					.append(s[0]).append("</serviceId><SCPDURL>/").append(s[0]).append("/scpd.xml</SCPDURL><controlURL>/")
					.append(s[0]).append("/control</controlURL><eventSubURL>/").append(s[0]).append("/event</eventSubURL></service>");
		}
		try {
			loadDescription(d.append("</serviceList></device></root>").toString());
			for (String[] s : services) {
				getService(SERVICE + s[0] + ":1").loadSCPD(scpd(s));
			}
		} catch (InvalidDescriptionException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void deviceSearchReceived(SSDPPacket packet) {
		super.deviceSearchReceived(interfaceAddressed(packet));
	}

	/**
	 * The core answers searches with this machine's host name as the location host: the search
	 * packet given the interface address instead (for any device of the core).
	 */
	public static SSDPPacket interfaceAddressed(SSDPPacket packet) {
		packet.setLocalAddress(interfaceHost(packet.getLocalAddress()));
		return packet;
	}

	/** The host when it is an address; for a host name (or none), the interface address. */
	public static String interfaceHost(String host) {
		boolean address = host != null && (host.matches("[0-9.]+") || host.contains(":"));
		return address || HostInterface.getNHostAddresses() == 0 ? host : HostInterface.getHostAddress(0);
	}

	private static String scpd(String[] service) {
		StringBuilder actions = new StringBuilder(), vars = new StringBuilder();
		Set<String> names = new HashSet<String>();
		for (int i = 1; i < service.length; i++) {
			String[] p = service[i].split(":", -1);
			actions.append("<action><name>").append(p[0]).append("</name><argumentList>");
			for (int dir = 1; dir < 3; dir++) {
				for (String arg : p[dir].split(",")) {
					if (arg.length() == 0) {
						continue;
					}
					actions.append("<argument><name>").append(arg).append("</name><direction>").append(dir == 1 ? "in" : "out")
							.append("</direction><relatedStateVariable>").append(arg).append("</relatedStateVariable></argument>");
					if (names.add(arg)) {
						vars.append("<stateVariable sendEvents=\"no\"><name>").append(arg).append("</name><dataType>string</dataType></stateVariable>");
					}
				}
			}
			actions.append("</argumentList></action>");
		}
		return "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor>"
				+ "</specVersion><actionList>" + actions + "</actionList><serviceStateTable>" + vars + "</serviceStateTable></scpd>";
	}
}
