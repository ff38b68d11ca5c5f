/*
 * Tests the two charset checks: validate answers false for an unknown name, a malformed name or
 * null, while validateCharset returns a supported name unchanged and throws
 * IllegalCharsetNameException for an unknown one.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.IllegalCharsetNameException;

import org.junit.Test;

public class CharsetUtilTest {

    @Test
    public void validateNeverThrows() {
        assertTrue(CharsetUtil.validate("UTF-8"));
        assertFalse(CharsetUtil.validate("no-such-charset"));
        // A space and an exclamation mark make the name illegal, not just unknown, and validate
        // still returns false.
        assertFalse(CharsetUtil.validate("bad name!"));
        assertFalse(CharsetUtil.validate(null));
    }

    @Test
    public void validateCharsetReturnsSupportedName() {
        assertEquals("ISO-8859-1", CharsetUtil.validateCharset("ISO-8859-1"));
    }

    @Test(expected = IllegalCharsetNameException.class)
    public void validateCharsetThrowsOnUnknownName() {
        CharsetUtil.validateCharset("no-such-charset");
    }
}
