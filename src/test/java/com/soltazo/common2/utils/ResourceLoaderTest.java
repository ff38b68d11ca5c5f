package com.soltazo.common2.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

public class ResourceLoaderTest {

    private static final String RESOURCE = "com/soltazo/common2/common/App.class";

    @Test
    public void findsResourceOnClasspath() throws Exception {
        ResourceLoader loader = new ResourceLoader();
        assertTrue(loader.fileExists(RESOURCE));
        assertTrue(loader.getUrls(RESOURCE).hasMoreElements());
        InputStream in = loader.getResourceAsStream(RESOURCE);
        assertNotNull(in);
        in.close();
        assertTrue(loader.getFile(RESOURCE).isFile());
    }

    @Test
    public void missingResourceGivesFalseOrNull() {
        ResourceLoader loader = new ResourceLoader(getClass().getClassLoader());
        assertFalse(loader.fileExists("no/such/resource.txt"));
        assertFalse(loader.getUrls("no/such/resource.txt").hasMoreElements());
        assertNull(loader.getResourceAsStream("no/such/resource.txt"));
        assertNull(loader.getFile("no/such/resource.txt"));
    }
}
