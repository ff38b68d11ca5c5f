/*
 * Parses small XML strings and queries the resulting element tree with path expressions. The parse
 * helper wraps a string in a reader for the parser, and values flattens selected nodes into their
 * text. assertRefused expects malformed input to fail with an IOException whose message starts
 * with a given prefix.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XMLElementParserTest {

    private static XMLElementImpl parse(String xml) throws IOException {
        return new XMLElementParser().parse(new StringReader(xml));
    }

    private static List<String> values(List<ObjectNode<String>> nodes) {
        List<String> values = new ArrayList<String>();
        for (ObjectNode<String> node : nodes) {
            values.add(node.value());
        }
        return values;
    }

    @Test
    public void parsesAndQueriesByPath() throws IOException {
        // The prolog, doctype and comment are skipped, so the root element is catalog.
        XMLElementImpl root = parse("<?xml version='1.0'?>\n<!DOCTYPE catalog>\n"
                + "<catalog>\n  <!-- books and discs -->\n"
                + "  <item type='B' href='http://x/y?a=b'><name>Book</name><note><![CDATA[<q> ]x]]></note></item>\n"
                + "  <item type='D'><name>Disc</name><empty/></item>\n"
                + "</catalog>");

        assertEquals("catalog", root.name());
        // An element holding only child elements has a null value.
        assertNull(root.value());
        assertEquals("Book", root.evaluate("item/name"));
        // Bracket indexes are zero-based: item[1] is the second item, and item[2] further down is
        // out of range, so select returns null.
        assertEquals("Disc", root.evaluate("item[1]/name"));
        assertEquals("Disc", root.evaluate("item[@type='D']/name"));
        assertEquals("B", root.evaluate("item/@type"));
        assertEquals("http://x/y?a=b", root.evaluate("item/@href"));
        // CDATA text is kept literally, including the angle brackets, the trailing space and the
        // lone ]x.
        assertEquals("<q> ]x", root.evaluate("item/note"));
        assertEquals("empty", root.select("item[1]/empty").name());
        // The two-argument evaluate falls back to its default when the path matches nothing.
        assertEquals("none", root.evaluate("item/price", "none"));
        assertNull(root.select("item[2]/name"));

        assertEquals("[Book, Disc]", values(root.selectAll("item/name")).toString());
        assertEquals("[B, D]", values(root.selectAll("item/@type")).toString());
        // children() has size 2, so whitespace and the comment are not counted as children.
        ObjectNode<String> item = root.child(1);
        assertEquals("Disc", item.child(0).value());
        assertEquals(2, root.children().size());
    }

    private static void assertRefused(String xml, String message) {
        try {
            parse(xml);
            // fail throws an AssertionError, not an IOException, so it escapes the catch below.
            fail("parsed " + xml);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    @Test
    public void reportsMalformedDocuments() {
        // Only message prefixes are compared, so text after the prefix may vary.
        assertRefused("<root><a></a>", "not closed tags [{a={}}]");
        assertRefused("<root><a></b></root>", "Expected close tag for 'a'");
        assertRefused("<root></root></root>", "Got close tag 'root' without open tag");
        assertRefused("text <root/>", "Expected '<' but got 't'.");
    }
}
