/*
 * Tests ResourceLoader lookups by classpath-relative name. A found resource gives true, a URL, an
 * open stream and a File, while a missing one gives false, an empty enumeration or null rather
 * than an exception.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceLoaderTest {

    /**
     * A class file of the project, on the test classpath, so the lookups have a real resource to
     * find.
     */
    private static final String RESOURCE = "com/soltazo/common2/common/App.class";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsResourceOnClasspath() throws Exception {
        ResourceLoader loader = new ResourceLoader();
        assertTrue(loader.fileExists(RESOURCE));
        assertTrue(loader.getUrls(RESOURCE).hasMoreElements());
        InputStream in = loader.getResourceAsStream(RESOURCE);
        assertNotNull(in);
        // The caller owns the returned stream and closes it.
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

    @Test
    public void fileUnderDirectoryWithSpaceExists() throws Exception {
        // TemporaryFolder deletes this folder after the test. Its name contains a space, which the
        // file URL encodes as %20, so getFile must map the URL back to the real path for isFile to
        // hold.
        File dir = folder.newFolder("a b");
        new File(dir, "res.txt").createNewFile();
        // A class loader rooted at that folder alone, so res.txt is found only there.
        ResourceLoader loader = new ResourceLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }));
        assertTrue(loader.getFile("res.txt").isFile());
    }
}
