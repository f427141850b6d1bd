/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object.container;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.xml.Node;

/** A DIDL-Lite container: its child count and the child objects that were read or listed. */
public class ContainerNode extends ContentNode {
	private final List<ContentNode> mNodes = new ArrayList<ContentNode>();
	private int mChildCount;

	public ContainerNode(String id, String parentID, String title, int childCount) {
		super(id, parentID, title, "object.container");
		mChildCount = childCount;
	}

	@Override
	public boolean isItemNode() {
		return false;
	}

	public int getChildCount() {
		return mChildCount;
	}

	public int getNContentNodes() {
		return mNodes.size();
	}

	public ContentNode getContentNode(int index) {
		return mNodes.get(index);
	}

	public void addContentNode(ContentNode node) {
		mNodes.add(node);
	}

	@Override
	public void set(Node node) {
		super.set(node);
		mChildCount = node.getAttributeIntegerValue("childCount");
	}

	@Override
	public Node toNode() {
		Node node = super.toNode();
		node.setAttribute("childCount", mChildCount);
		return node;
	}
}
