/*
 * Tests ObjectName, a dotted path (or one split on a given delimiter) with optional bracketed
 * conditions. It covers child and parent names, detecting conditions, numeric indexes and
 * attributes, splitting after a number of segments, iterating the growing prefixes and prepending
 * an alias.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ObjectNameTest {

    /**
     * Collects the name of each ObjectName the iterator yields, in order.
     */
    private static List<String> names(Iterator<ObjectName> iterator) {
        List<String> names = new ArrayList<String>();
        while (iterator.hasNext()) {
            names.add(iterator.next().name());
        }
        return names;
    }

    @Test
    public void childAndParentNames() {
        // For a conditional last segment the child name is the text inside the brackets. A name
        // with no delimiter is its own child and has an empty parent.
        assertEquals("@type='D'", new ObjectName("MY.1.object[@type='D']").childName());
        assertEquals("2", new ObjectName("MY.1.2").childName());
        assertEquals("MY", new ObjectName("MY").childName());
        assertEquals("MY.1.2.3", new ObjectName("MY.1.2.3.object").parentName());
        // A trailing condition is dropped as the last part, so the parent of a.b[*] is a.b.
        assertEquals("a.b", new ObjectName("a.b[*]").parentName());
        assertEquals("", new ObjectName("MY").parentName());
        assertEquals("c", new ObjectName("a/b/c", '/').childName());
        assertEquals(3, new ObjectName("a.3").childNameAsIndex());
    }

    @Test
    public void conditionsIndexesAndAttributes() {
        assertTrue(new ObjectName("MY.object[*]").isConditional());
        assertFalse(new ObjectName("MY.object").isConditional());
        // A lone closing bracket with no opening one is not a condition.
        assertFalse(new ObjectName("]").isConditional());
        assertTrue(new ObjectName("MY.ver.1.2").isIndexed());
        // Only a numeric last segment makes a name indexed: 2 counts, b does not.
        assertFalse(new ObjectName("MY.ver.1.b").isIndexed());
        assertTrue(new ObjectName("MY.object[@type]").isAttribute());
        assertFalse(new ObjectName("MY.object").isAttribute());
        // isLastName is true here although the two names share no text.
        assertTrue(new ObjectName("a.b").isLastName("x.y"));
    }

    @Test
    public void split() {
        // split(n) cuts after n segments, and a condition counts as its own segment, so a[*]
        // splits into a and [*]. With 0 the first part is empty, and with 2 on a two-segment name
        // the second part is empty.
        ObjectName[] parts = new ObjectName("root.a.b").split(1);
        assertEquals("root", parts[0].name());
        assertEquals("a.b", parts[1].name());
        parts = new ObjectName("a[*]").split(1);
        assertEquals("a", parts[0].name());
        assertEquals("[*]", parts[1].name());
        parts = new ObjectName("root.a").split(0);
        assertEquals("", parts[0].name());
        assertEquals("root.a", parts[1].name());
        assertEquals("", new ObjectName("root.a").split(2)[1].name());
    }

    @Test
    public void prefixIterators() {
        ObjectName name = new ObjectName("root.a[1].c");
        // iterator yields every prefix ending at a segment or a condition, finishing with the full
        // name; childIterator stops one short.
        assertEquals("[root, root.a, root.a[1], root.a[1].c]", names(name.iterator()).toString());
        assertEquals("[root, root.a, root.a[1]]", names(name.childIterator()).toString());
        assertEquals("[x, x/y]", names(new ObjectName("x/y", '/').iterator()).toString());
    }

    @Test
    public void aliasIsPrependedOnce() {
        // The alias is prepended with the delimiter unless the name already starts with it; a null
        // alias leaves the name unchanged.
        assertEquals("xml.a.b", new ObjectName("a.b", "xml").name());
        assertEquals("xml.a", new ObjectName("xml.a", "xml").name());
        assertEquals("a", new ObjectName("a", (String) null).name());
        assertEquals("xml/a", new ObjectName("a", "xml", '/').name());
    }
}
