/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.AttributeList;

/** The description of one file: MIME type, UPnP class, extra res attributes, title (empty: the file name) and creator. */
public interface FormatObject {
	String getMimeType();

	String getMediaClass();

	AttributeList getAttributeList();

	String getTitle();

	String getCreator();
}
