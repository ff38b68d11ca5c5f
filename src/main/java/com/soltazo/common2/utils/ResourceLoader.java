package com.soltazo.common2.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceLoader {
    /** The log. */
    private final Log log = LogFactory.getLog(ResourceLoader.class);

    private ClassLoader classLoader;

    /**
     * Instantiates a new resource Loader.
     */
    public ResourceLoader(){
        // The context loader comes first so resources visible to the current thread are found.
        // After the fallbacks, classLoader is never null.
        classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = this.getClass().getClassLoader();
        }
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
    }

    public ResourceLoader(ClassLoader classLoader){
        // No fallback is applied here. A null loader makes every later lookup throw
        // NullPointerException.
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader(){
        return classLoader;
    }

    /**
     * Gets the resource.
     *
     * @param resource the resource
     * @return the resource
     */
    public URL getResource(String resource) {
        return classLoader.getResource(resource);
    }

    /**
     * Gets the urls.
     *
     * @param resource the resource
     * @return the urls
     */
    public Enumeration<URL> getUrls(String resource) {
        // Returns null, not an empty enumeration, when the lookup fails, so callers must check for
        // null.
        Enumeration<URL> urls = null;
        try {
            urls = classLoader.getResources(resource);
        } catch (IOException e) {
            log.warn(resource + " does not exist");
        }
        return urls;
    }

    /**
     * Gets the resource as stream.
     *
     * @param resource the resource
     * @return the resource as stream
     */
    public InputStream getResourceAsStream(String resource) {
        return classLoader.getResourceAsStream(resource);
    }

    /**
     * Gets the file.
     *
     * @param resource the resource
     * @return the file
     */
    public File getFile(String resource){
        String file = getFilename(resource);
        return file == null ? null : new File(file);
    }

    /**
     * Gets the filename.
     *
     * @param resource the resource
     * @return the filename
     */
    public String getFilename(String resource){
        URL url = getResource(resource);
        if( null == url ) {
            log.warn(resource + " does not exist");
            return null;
        }
        // The URL's path part with escapes such as %20 decoded. For a resource inside a jar it is
        // not a plain file path.
        try {
            return url.toURI().getSchemeSpecificPart();
        } catch (URISyntaxException e) {
            return url.getFile();
        }
    }

    /**
     * Exists.
     *
     * @param resource the resource
     * @return true, if successful
     */
    public boolean fileExists(String resource){
        return getResource(resource) != null;
    }
}
