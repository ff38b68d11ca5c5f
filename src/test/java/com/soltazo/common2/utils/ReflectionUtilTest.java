/*
 * Tests ReflectionUtil's class loading, construction, field copying, method naming and type
 * matching, using JDK classes and the nested Bean. Failures come back as ReflectionException with
 * the underlying exception as its cause, so each failing case checks the cause's type.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReflectionUtilTest {

    /**
     * Bean has a no-argument constructor, setters for name and size, and a final field set only by
     * its constructors, which shows which fields copying touches.
     */
    public static class Bean {
        private String name;
        private int size;
        private final String fixed;

        public Bean() {
            this("fixed");
        }

        public Bean(String fixed) {
            this.fixed = fixed;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    @Test
    public void createClass() {
        assertSame(HashSet.class, ReflectionUtil.createClass("java.util.HashSet"));
        // An empty class name gives null rather than an exception; an unknown one fails with
        // ClassNotFoundException as the cause.
        assertNull(ReflectionUtil.createClass(""));
        try {
            ReflectionUtil.createClass("no.such.Type");
            fail("loaded an unknown class");
        } catch (ReflectionException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }

    @Test
    public void createInstanceWithArguments() {
        assertEquals(new HashSet<Object>(), ReflectionUtil.createInstance("java.util.HashSet"));
        // The arguments choose the constructor by their runtime types: a String reaches
        // StringBuilder(String), and the boxed 40 reaches StringBuilder(int), which the capacity
        // of 40 confirms.
        assertEquals("abc", ReflectionUtil.createInstance("java.lang.StringBuilder", "abc").toString());
        assertEquals(40, ((StringBuilder) ReflectionUtil.createInstance("java.lang.StringBuilder", 40)).capacity());
        // A HashSet argument matches ArrayList's Collection constructor through its supertype.
        List<?> list = (List<?>) ReflectionUtil.createInstance("java.util.ArrayList",
                new HashSet<String>(Arrays.asList("a")));
        assertEquals(Arrays.asList("a"), list);
        try {
            // No ArrayList constructor takes two strings, so the cause is NoSuchMethodException.
            ReflectionUtil.createInstance("java.util.ArrayList", "a", "b");
            fail("no such constructor");
        } catch (ReflectionException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
        try {
            // -1 does find ArrayList(int), but that constructor throws. The expected cause is its
            // own IllegalArgumentException, not a reflection wrapper around it.
            ReflectionUtil.createInstance("java.util.ArrayList", -1);
            fail("negative capacity");
        } catch (ReflectionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void createInstanceWithParameterTypes() {
        // With explicit parameter types the constructor is looked up by exactly those types:
        // char[] finds String(char[]).
        assertEquals("hi", ReflectionUtil.createInstance("java.lang.String", new Class[] { char[].class },
                new Object[] { new char[] { 'h', 'i' } }));
        // An empty class name gives null here too.
        assertNull(ReflectionUtil.createInstance("", new Class[0], new Object[0]));
        try {
            // Integer.class does not match StringBuilder(int), unlike the argument-only form
            // above.
            ReflectionUtil.createInstance("java.lang.StringBuilder", new Class[] { Integer.class },
                    new Object[] { 1 });
            fail("parameter types are exact");
        } catch (ReflectionException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
    }

    @Test
    public void createInstanceWithProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("name", "n");
        // size is given as the text 3 and comes back as the int 3, so property values are
        // converted to the property's type.
        properties.put("size", "3");
        Bean bean = (Bean) ReflectionUtil.createInstance(Bean.class.getName(), properties);
        assertEquals("n", bean.getName());
        assertEquals(3, bean.getSize());
    }

    @Test
    public void copyFields() throws Exception {
        Bean from = new Bean("from");
        from.setName("n");
        from.setSize(2);
        // The result carries name and size from the source, while the final fixed keeps the
        // target's value, to.
        Bean to = (Bean) ReflectionUtil.copyFields(from, new Bean("to"));
        assertEquals("n", to.getName());
        assertEquals(2, to.getSize());
        assertEquals("to", to.fixed);
        try {
            // Copying between objects of different classes throws IllegalArgumentException.
            ReflectionUtil.copyFields(from, "text");
            fail("copied between two classes");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void getSimpleName() throws Exception {
        // The method's name is followed by its parameter types by simple name, with arrays as [],
        // separated by a comma and space.
        assertEquals("valueOf(char[], int, int)",
                ReflectionUtil.getSimpleName(String.class.getMethod("valueOf", char[].class, int.class, int.class)));
        assertEquals("deepEquals(Object[], Object[])",
                ReflectionUtil.getSimpleName(Arrays.class.getMethod("deepEquals", Object[].class, Object[].class)));
    }

    @Test
    public void isApplicableBoxesBothWays() {
        // The first argument is the target type and the second is the source. Boxing works both
        // ways and an int fits Number, but Integer does not widen to long and Object does not fit
        // String.
        assertTrue(ReflectionUtil.isApplicable(int.class, Integer.class));
        assertTrue(ReflectionUtil.isApplicable(Integer.class, int.class));
        assertTrue(ReflectionUtil.isApplicable(Number.class, int.class));
        assertTrue(ReflectionUtil.isApplicable(Object.class, String.class));
        assertFalse(ReflectionUtil.isApplicable(String.class, Object.class));
        assertFalse(ReflectionUtil.isApplicable(long.class, Integer.class));
    }
}
