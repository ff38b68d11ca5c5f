/*
 * Builds a fresh Element tree for each test in the instance initializer. The root has attribute
 * id, two children named a with values, a child b with an attribute and a nested c, and text of
 * its own. The tests check child order, value lookup and the depth-first iterator that pairs each
 * node with its path.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ElementTest {

	private final Element<String> root = new Element<String>("root", Element.DEFAULT_DELIMITER);
	private final Element<String> first = root.element("a");
	private final Element<String> b = root.element("b");
	/**
	 * Each element call makes a new child even for a repeated name, so first and second are
	 * distinct nodes.
	 */
	private final Element<String> second = root.element("a");

	{
		root.attribute("id", "r");
		first.value("1");
		first.value("one");
		b.attribute("type", "t");
		b.element("c").value("deep");
		second.value("2");
		root.value("text");
	}

	@Test
	public void childrenKeepInsertionOrder() {
		List<ObjectNode<String>> children = root.children();
		assertEquals(4, children.size());
		assertSame(first, children.get(0));
		assertSame(b, children.get(1));
		assertSame(second, children.get(2));
		// A text value counts as a child, after the elements added before it; child(4) is past the
		// end and gives null rather than an exception.
		assertEquals("text", children.get(3).value());
		assertSame(second, root.child(2));
		assertNull(root.child(4));
	}

	@Test
	public void valuesOfAnElement() {
		assertEquals("1", first.value());
		assertEquals(Arrays.asList("1", "one"), first.valueAll());
		assertEquals("text", root.value());
		// b has no text, so its value is null even though it has a child and an attribute.
		assertNull(b.value());
	}

	@Test
	public void iteratorWalksDepthFirstWithPaths() {
		List<String> keys = new ArrayList<String>();
		Iterator<Map.Entry<String, NodeAccess<String>>> iterator = root.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, NodeAccess<String>> entry = iterator.next();
			keys.add(entry.getKey() + "=" + entry.getValue().value());
		}
		// Same-named children are grouped, so both a come before b even though b was added between
		// them. Each element is listed under its path with its first value, then each of its
		// values under the path plus the delimiter. Attributes show as path/@name, and the root's
		// text appears under the empty key.
		assertEquals("[a=1, a/=1, a/=one, a=2, a/=2, b=null, b/@type=t, b/c=deep, b/c/=deep, @id=r, =text]",
				keys.toString());
	}
}
