/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object.item;

import org.cybergarage.xml.Attribute;
import org.cybergarage.xml.AttributeList;
import org.cybergarage.xml.Node;

/** A DIDL-Lite res element: the URL that fetches the item, its protocolInfo and further attributes. */
public class ResourceNode {
	private final String mURL, mProtocolInfo;
	private final AttributeList mAttributes;

	public ResourceNode(String url, String protocolInfo, AttributeList attributes) {
		mURL = url;
		mProtocolInfo = protocolInfo;
		mAttributes = attributes;
	}

	public String getURL() {
		return mURL;
	}

	Node toNode() {
		Node node = new Node("res");
		node.setValue(mURL);
		node.setAttribute("protocolInfo", mProtocolInfo);
		for (int i = 0; mAttributes != null && i < mAttributes.size(); i++) {
			Attribute a = mAttributes.getAttribute(i);
			node.setAttribute(a.getName(), a.getValue());
		}
		return node;
	}
}
