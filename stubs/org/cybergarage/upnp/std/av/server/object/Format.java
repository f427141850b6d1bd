/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object;

import java.io.File;

/** A media server plug-in that tells whether it describes a file and makes that file's description. */
public interface Format {
	boolean equals(File file);

	FormatObject createObject(File file);
}
