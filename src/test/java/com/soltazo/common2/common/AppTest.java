/*
 * Captures what App.main prints by swapping System.out for an in-memory stream, restoring it in
 * finally even if main throws. It then compares the trimmed text, so a trailing line separator
 * does not matter.
 */
package com.soltazo.common2.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppTest {

    @Test
    public void printsGreeting() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            App.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        assertEquals("Hello World!", out.toString().trim());
    }
}
