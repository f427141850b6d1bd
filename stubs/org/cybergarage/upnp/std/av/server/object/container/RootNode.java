/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object.container;

/** The root container of a content directory (id "0"). */
public class RootNode extends ContainerNode {
	public RootNode() {
		super("0", "-1", "root", 0);
	}
}
