/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.object.item;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.xml.Node;

/** A DIDL-Lite item with its resources (res elements). */
public class ItemNode extends ContentNode {
	private final List<ResourceNode> mResources = new ArrayList<ResourceNode>();

	public ItemNode() {
		super("", "", "", "object.item");
	}

	public ItemNode(String id, String parentID, String title, String upnpClass, ResourceNode resource) {
		super(id, parentID, title, upnpClass);
		mResources.add(resource);
	}

	@Override
	public boolean isItemNode() {
		return true;
	}

	/** Returns the first resource, or null when the item has none. */
	public ResourceNode getFirstResource() {
		return mResources.isEmpty() ? null : mResources.get(0);
	}

	@Override
	public void set(Node node) {
		super.set(node);
		for (int i = 0; i < node.getNNodes(); i++) {
			Node res = node.getNode(i);
			if (res.isName("res")) {
				mResources.add(new ResourceNode(res.getValue().trim(), res.getAttributeValue("protocolInfo"), null));
			}
		}
	}

	@Override
	public Node toNode() {
		Node node = super.toNode();
		for (ResourceNode res : mResources) {
			node.addNode(res.toNode());
		}
		return node;
	}
}
