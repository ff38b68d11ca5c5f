/*
 * Tests GenericMap, which keeps either one value or a list under each key and flattens lists when
 * iterated. Each list element becomes its own entry, and the iterator's remove deletes just that
 * element, so the key goes once its last value is removed.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class GenericMapTest {

	private static GenericMap<Object> map() {
		GenericMap<Object> map = new GenericMap<Object>();
		map.addElement("ID", "1");
		map.addElement("TAG", "x");
		map.addElement("TAG", "y");
		// addList appends z to TAG's existing values, so TAG reads x, y, z.
		map.addList("TAG", Arrays.asList("z"));
		return map;
	}

	private static String flatten(GenericMap<Object> map) {
		StringBuilder entries = new StringBuilder();
		for (Map.Entry<String, Object> entry : map) {
			entries.append(entry).append(' ');
		}
		return entries.toString().trim();
	}

	@Test
	public void holdsOneValueOrAListPerKey() {
		GenericMap<Object> map = map();
		// A List put directly stays one value and iterates as a single entry, PAIR=[p, q].
		map.put("PAIR", Arrays.asList("p", "q"));
		// Empty lists, whether set or added, produce no entries, and a lookup under NONE falls
		// back to the default.
		map.setList("EMPTY", Collections.emptyList());
		map.addList("NONE", Collections.emptyList());
		assertEquals("1", map.getElement("ID"));
		assertEquals("y", map.getElement("TAG", 1));
		assertEquals("d", map.getElement("NONE", 0, "d"));
		// ID holds one value, so index 1 is out of range and the default comes back.
		assertEquals("d", map.getElement("ID", 1, "d"));
		assertEquals(Arrays.asList("x", "y", "z"), map.getList("TAG"));
		assertTrue(map.containsValue("y"));
		// A FIELD enum constant finds the string key of the same name.
		assertTrue(map.containsKey(ItemModel.Field.TAG));
		assertEquals("ID=1 TAG=x TAG=y TAG=z PAIR=[p, q]", flatten(map));
	}

	@Test
	public void iteratorRemovesTheValueItReturned() {
		GenericMap<Object> map = map();
		Iterator<Map.Entry<String, Object>> iterator = map.iterator();
		assertEquals("1", iterator.next().getValue());
		// remove deletes only the value next just returned; here that is ID's only value, so ID
		// disappears.
		iterator.remove();
		assertEquals("x", iterator.next().getValue());
		iterator.remove();
		assertEquals("y", iterator.next().getValue());
		assertEquals("z", iterator.next().getValue());
		iterator.remove();
		assertFalse(iterator.hasNext());
		assertEquals("TAG=y", flatten(map));

		iterator = map.iterator();
		iterator.next();
		iterator.remove();
		assertTrue(map.isEmpty());
	}
}
