/*
 * Exercises DomainMapImpl keyed by the ItemModel enums. It covers reading and editing multi-valued
 * fields, the runtime type check on put and putAll, charset handling, independent duplicates,
 * conversion to one value per field, commands, the model-driven checks, iteration and
 * serialization handed to a pluggable Serializer. Most tests start from map(), which holds ID=1
 * and TAG=x, y, z.
 */
package com.soltazo.common2.utils;

import static com.soltazo.common2.utils.ItemModel.Field.ID;
import static com.soltazo.common2.utils.ItemModel.Field.NAME;
import static com.soltazo.common2.utils.ItemModel.Field.TAG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.soltazo.common2.utils.DomainModel.FIELD;

public class DomainMapImplTest {

	/**
	 * ItemModel has no instance fields, so one shared instance carries nothing from one test to
	 * the next.
	 */
	private final ItemModel model = new ItemModel();

	private static DomainMapImpl<String> map() {
		DomainMapImpl<String> map = new DomainMapImpl<String>();
		// setField puts the single ID value and each addField appends, so TAG ends as x, y, z;
		// every call returns the map, which lets them chain.
		map.setField(ID, "1").addField(TAG, "x").addField(TAG, "y", "z");
		return map;
	}

	@Test
	public void fieldsByEnum() {
		DomainMapImpl<String> map = map();
		assertEquals("x", map.getField(TAG));
		// Indexes count from zero: index 2 of x, y, z is z, and index 3 is past the end, so the
		// default d comes back.
		assertEquals("z", map.getField(TAG, 2));
		assertEquals("d", map.getField(TAG, 3, "d"));
		assertEquals("n", map.getField(NAME, "n"));
		assertEquals(3, map.getFieldCount(TAG));
		assertEquals(1, map.getFieldCount(ID));
		// A field that was never set counts as 0 instead of failing.
		assertEquals(0, map.getFieldCount(NAME));
		assertEquals(1, map.indexOf(TAG, "y"));
		assertEquals(0, map.indexOf(ID, "1"));
		// indexOf gives -1 when no value of the field matches.
		assertEquals(-1, map.indexOf(ID, "2"));
		assertEquals(Arrays.asList("1"), map.getFieldList(ID));

		// Removing by index returns the removed value: taking index 1 (y) leaves x, z, and
		// removeField without an index then takes the first, x, leaving only z.
		assertEquals("y", map.removeField(TAG, 1));
		assertEquals("x", map.removeField(TAG));
		assertEquals(Arrays.asList("z"), map.getFieldList(TAG));
		// Removing a field that is not set returns the given default.
		assertEquals("d", map.removeField(NAME, "d"));
		// removeFieldList takes the whole field out and returns its list, so containsField is
		// false afterwards.
		assertEquals(Arrays.asList("z"), map.removeFieldList(TAG));
		assertFalse(map.containsField(TAG));

		// setField replaces a field's values and accepts either varargs or a List.
		map.setField(TAG, "p", "q").setField(NAME, Arrays.asList("m"));
		assertEquals(Arrays.asList("p", "q"), map.getFieldList(TAG));
		assertEquals(1, map.getFieldCount(NAME));
		// At this point ID, TAG and NAME are all set, and clearing through the model leaves the
		// map empty.
		map.clearFields(model);
		assertTrue(map.isEmpty());
	}

	@Test
	public void typeCheckRefusesWrongType() {
		DomainMapImpl<String> map = new DomainMapImpl<String>();
		// ANY is put before any type check exists, so an Integer is accepted here.
		map.put("ANY", 1);
		// From now on a value that is not a String is refused with ClassCastException.
		map.setTypeCheck(String.class);
		try {
			map.put("ID", 2);
			fail("put an Integer");
		} catch (ClassCastException expected) {
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ID", "1");
		values.put("NAME", 2);
		try {
			// values holds a valid ID and an Integer NAME, and the size stays 1 (only ANY)
			// afterwards. So putAll adds nothing when any value fails, whatever order the HashMap
			// iterates in.
			map.putAll(values);
			fail("putAll with an Integer");
		} catch (ClassCastException expected) {
		}
		assertEquals(1, map.size());
	}

	@Test
	public void charset() {
		try {
			// The constructor throws IllegalArgumentException for an unsupported charset, while
			// setCharset just returns false and keeps the current one.
			new DomainMapImpl<String>("no-such-charset");
			fail("unsupported charset");
		} catch (IllegalArgumentException expected) {
		}
		DomainMapImpl<String> map = new DomainMapImpl<String>("UTF-8");
		assertFalse(map.setCharset("no-such-charset"));
		assertEquals("UTF-8", map.getCharset());
		assertTrue(map.setCharset("ISO-8859-1"));
		assertEquals("ISO-8859-1", map.getCharset());
	}

	@Test
	public void duplicateIsIndependent() {
		DomainMapImpl<String> map = map();
		map.setCommand(ItemModel.Command.CREATE).setCharset("UTF-8");
		map.setTypeCheck(String.class);
		// The copy has its own field lists: adding w and removing ID on it leaves the original
		// with three TAG values and ID 1. The command, the charset and the type check all carry
		// over.
		DomainMapImpl<String> copy = (DomainMapImpl<String>) map.duplicate();
		copy.addField(TAG, "w");
		copy.removeField(ID);
		assertEquals(3, map.getFieldCount(TAG));
		assertEquals("1", map.getField(ID));
		assertEquals(4, copy.getFieldCount(TAG));
		assertSame(ItemModel.Command.CREATE, copy.getCommand());
		assertEquals("UTF-8", copy.getCharset());
		try {
			copy.put("ID", 2);
			fail("type check lost");
		} catch (ClassCastException expected) {
		}
	}

	@Test
	public void convert() {
		// Without an appender, convert keeps the first value of each field, so TAG maps to x.
		Map<String, String> converted = map().convert();
		assertEquals("1", converted.get("ID"));
		assertEquals("x", converted.get("TAG"));
		// With an ObjectAppender, convert hands it the field's whole value list and stores what it
		// returns, here the list's text form.
		converted = map().convert(new ObjectAppender<String>() {
			public String append(List<String> elements) {
				return elements.toString();
			}
		});
		assertEquals("[x, y, z]", converted.get("TAG"));
	}

	@Test
	public void command() {
		DomainMapImpl<String> map = new DomainMapImpl<String>();
		map.setField(ID, "1");
		// With no command set, resolveCommand is null and toString is the plain map form; once a
		// command is set, its name prefixes the map.
		assertNull(map.resolveCommand(model));
		assertEquals("{ID=1}", map.toString());
		assertSame(map, map.setCommand(ItemModel.Command.DELETE));
		assertSame(ItemModel.Command.DELETE, map.resolveCommand(model));
		assertEquals("DELETE{ID=1}", map.toString());
	}

	@Test
	public void checksThroughTheModel() {
		DomainMapImpl<String> map = map();
		// map() passes both checks: every key is a model field, and no command is set yet.
		map.checkFields(model);
		map.checkRequired(model);
		// OTHER is put under a plain string key that no model field has, and checkFields names it
		// in its message.
		map.put("OTHER", "o");
		try {
			map.checkFields(model);
			fail("OTHER is no field");
		} catch (IllegalArgumentException e) {
			assertEquals("invalid field OTHER", e.getMessage());
		}
		map.remove("OTHER");

		// CREATE requires ID and NAME, so the missing NAME fails; once NAME is set, checkExclusive
		// passes because TAG is optional for CREATE.
		map.setCommand(ItemModel.Command.CREATE);
		try {
			map.checkRequired(model);
			fail("NAME is missing");
		} catch (IllegalArgumentException e) {
			assertEquals("required field NAME is not set", e.getMessage());
		}
		map.setField(NAME, "n");
		map.checkRequired(model);
		map.checkExclusive(model);

		// DELETE permits only ID, so the TAG key is reported.
		map.setCommand(ItemModel.Command.DELETE);
		try {
			map.checkExclusive(model);
			fail("DELETE takes no TAG");
		} catch (IllegalArgumentException e) {
			assertEquals("invalid field TAG", e.getMessage());
		}
	}

	@Test
	public void iterators() {
		DomainMapImpl<String> map = map();
		// keyIterator yields each set field once, in model order, and skips the unset NAME.
		Iterator<FIELD> keys = map.keyIterator(model);
		assertSame(ID, keys.next());
		assertSame(TAG, keys.next());
		assertFalse(keys.hasNext());

		// entryIterator yields one entry per value; removing on the y entry deletes just that
		// value and leaves x, z.
		Iterator<Map.Entry<FIELD, String>> entries = map.entryIterator(model);
		StringBuilder seen = new StringBuilder();
		while (entries.hasNext()) {
			Map.Entry<FIELD, String> entry = entries.next();
			seen.append(entry).append(' ');
			if (entry.getValue().equals("y")) {
				entries.remove();
			}
		}
		assertEquals("ID=1 TAG=x TAG=y TAG=z ", seen.toString());
		assertEquals(Arrays.asList("x", "z"), map.getFieldList(TAG));
	}

	@Test
	public void serializeIsHandedToSerializer() {
		DomainMapImpl<String> map = map();
		try {
			// With no Serializer set, serialize throws UnsupportedOperationException.
			map.serialize(model);
			fail("serialized without a Serializer");
		} catch (UnsupportedOperationException expected) {
		}
		final ByteBuffer buffer = ByteBuffer.wrap(new byte[] { 1 });
		final StringBuilder calls = new StringBuilder();
		map.setSerializer(new DomainMap.Serializer() {
			public ByteBuffer serialize(@SuppressWarnings("rawtypes") DomainModel model) {
				calls.append("serialize ");
				return buffer;
			}

			public void deserialize(@SuppressWarnings("rawtypes") DomainModel model, ByteBuffer bytes) {
				calls.append("deserialize ").append(bytes == buffer);
			}
		});
		// The map passes the Serializer's buffer straight back, and deserialize passes the same
		// buffer on, which the log records as true.
		assertSame(buffer, map.serialize(model));
		map.deserialize(model, buffer);
		assertEquals("serialize deserialize true", calls.toString());
	}
}
