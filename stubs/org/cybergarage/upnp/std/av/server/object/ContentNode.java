/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.Node;

/** A DIDL-Lite object (a container or an item): id, parent id, title and UPnP class. */
public abstract class ContentNode {
	private String mID, mParentID, mTitle, mUPnPClass;

	protected ContentNode(String id, String parentID, String title, String upnpClass) {
		mID = id;
		mParentID = parentID;
		mTitle = title;
		mUPnPClass = upnpClass;
	}

	public abstract boolean isItemNode();

	public String getID() {
		return mID;
	}

	public String getParentID() {
		return mParentID;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUPnPClass() {
		return mUPnPClass;
	}

	/** Takes the values of a DIDL-Lite element. */
	public void set(Node node) {
		mID = node.getAttributeValue("id");
		mParentID = node.getAttributeValue("parentID");
		mTitle = node.getNodeValue("dc:title");
		mUPnPClass = node.getNodeValue("upnp:class");
	}

	/** Returns this object as a DIDL-Lite element. */
	public Node toNode() {
		Node node = new Node(isItemNode() ? "item" : "container");
		node.setAttribute("id", mID);
		node.setAttribute("parentID", mParentID);
		node.setAttribute("restricted", "1");
		node.setNode("dc:title", mTitle);
		node.setNode("upnp:class", mUPnPClass);
		return node;
	}
}
