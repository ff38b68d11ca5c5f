/*
 * Adds child lookup by name to nodes; its list type is itself a node.
 */
package com.soltazo.common2.utils;

import java.util.List;

interface NodeAccess<T> extends ObjectNode<T> {

	public interface NodeAccessList<T> extends List<NodeAccess<T>>, NodeAccess<T> {}

	NodeAccessList<T> findChildren(ObjectName name);
}
