/*
 * Builds a small catalog of two item elements as an XML string, parses it with XMLElementParser
 * into an XMLElementImpl tree and prints values picked out by slash-separated paths. Each path
 * starts at item, one level below catalog.
 */
import java.io.StringReader;

import com.soltazo.common2.utils.ObjectNode;
import com.soltazo.common2.utils.XMLElementImpl;
import com.soltazo.common2.utils.XMLElementParser;

/**
 * Parses a few lines of XML into an element tree and prints values selected by path.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String xml = "<?xml version='1.0'?>\n"
                + "<catalog>\n"
                + "  <item type='B'><name>Book</name><price>12</price></item>\n"
                + "  <item type='D'><name>Disc</name><price>8</price></item>\n"
                + "</catalog>";
        XMLElementImpl catalog = new XMLElementParser().parse(new StringReader(xml));

        System.out.println("first name:     " + catalog.evaluate("item/name"));
        // A bracketed number picks one of several item elements by position, and a bracketed @type
        // test picks one by attribute value.
        System.out.println("second name:    " + catalog.evaluate("item[1]/name"));
        System.out.println("type D name:    " + catalog.evaluate("item[@type='D']/name"));
        System.out.println("first type:     " + catalog.evaluate("item/@type"));
        // No item has a colour child, so this prints the second argument, none.
        System.out.println("missing, given: " + catalog.evaluate("item/colour", "none"));
        // selectAll yields one node per matching price, unlike evaluate, which prints a single
        // value.
        for (ObjectNode<String> price : catalog.selectAll("item/price")) {
            System.out.println("price:          " + price.value());
        }
    }
}
