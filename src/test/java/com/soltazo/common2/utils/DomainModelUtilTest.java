/*
 * Tests DomainModelUtil's static helpers with ItemModel fields and maps built from plain string
 * keys. It checks listing field names, comparing two maps on chosen fields, refusing keys outside
 * a permitted set, requiring fields to be set, and formatting fields as name=[values].
 */
package com.soltazo.common2.utils;

import static com.soltazo.common2.utils.ItemModel.Field.ID;
import static com.soltazo.common2.utils.ItemModel.Field.NAME;
import static com.soltazo.common2.utils.ItemModel.Field.TAG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.soltazo.common2.utils.DomainModel.FIELD;

public class DomainModelUtilTest {

	private static DomainMapImpl<String> map(String id, String tag) {
		DomainMapImpl<String> map = new DomainMapImpl<String>();
		// Keys are the enum names as plain strings, so the helpers that take FIELD constants find
		// these keys by name.
		map.put("ID", id);
		map.put("TAG", tag);
		return map;
	}

	@Test
	public void fieldNames() {
		assertEquals(Arrays.asList("ID", "NAME", "TAG"), DomainModelUtil.fieldNames(new ItemModel()));
	}

	@Test
	public void equalsComparesTheGivenFields() {
		// NAME is absent from both maps, which counts as equal; adding TAG makes them differ, x
		// against y.
		assertTrue(DomainModelUtil.equals(map("1", "x"), map("1", "y"), ID, NAME));
		assertFalse(DomainModelUtil.equals(map("1", "x"), map("1", "y"), ID, TAG));
		// When two field arrays are given, fields from the second array are compared as well: ID
		// matches, but TAG is null against y.
		assertFalse(DomainModelUtil.equals(map("1", null), map("1", "y"), new FIELD[] { ID }, new FIELD[] { TAG }));
		// Fields can also be named by string, and a null value against x is unequal.
		assertFalse(DomainModelUtil.equals(map("1", "x"), map("1", null), "TAG"));
	}

	@Test
	public void invalidateRefusesKeysNotPermitted() {
		DomainModelUtil.invalidate(map("1", "x"), ID, TAG);
		// An empty map passes even when no field is permitted.
		DomainModelUtil.invalidate(new DomainMapImpl<String>(), new String[0]);
		assertInvalid(map("1", "x"), ID);
		// With nothing permitted, any key is refused.
		assertInvalid(map("1", "x"));
	}

	private static void assertInvalid(DomainMap<?> map, FIELD... permitted) {
		try {
			DomainModelUtil.invalidate(map, permitted);
			fail("permitted " + map);
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("invalid field "));
		}
	}

	@Test
	public void validateRefusesMissingOrNullField() {
		DomainModelUtil.validate(map("1", "x"), ID, TAG);
		try {
			// A key that is present but holds null counts as not set.
			DomainModelUtil.validate(map("1", null), ID, TAG);
			fail("TAG is null");
		} catch (IllegalArgumentException e) {
			assertEquals("required field TAG is not set", e.getMessage());
		}
	}

	@Test
	public void toStringListsEachField() {
		DomainMapImpl<String> map = map("1", "x");
		map.addField(TAG, "y");
		// Each field prints as name=[values], with [] for an absent field, joined by a comma and
		// space; with no fields the result is empty.
		assertEquals("ID=[1], NAME=[], TAG=[x, y]", DomainModelUtil.toString(map, ID, NAME, TAG));
		assertEquals("", DomainModelUtil.toString(map));
	}
}
