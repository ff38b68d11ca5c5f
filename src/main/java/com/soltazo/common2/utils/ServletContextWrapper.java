/*
 * Implements ServletContext by passing each call straight to the context given to the constructor,
 * with the same arguments and the same return value. The class adds no state or behaviour of its
 * own. A subclass can override single methods and inherit plain delegation for the rest.
 */
package com.soltazo.common2.utils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class ServletContextWrapper implements ServletContext{
    /**
     * Every method reads this field. If a null context is passed to the constructor, each call
     * throws NullPointerException.
     */
    private ServletContext context;

    public ServletContextWrapper(ServletContext context) {
        this.context = context;
    }

    public ServletContext getContext(String uripath) {
        return context.getContext(uripath);
    }
    public int getMajorVersion() {
        return context.getMajorVersion();
    }
    public int getMinorVersion() {
        return context.getMinorVersion();
    }
    public String getMimeType(String file) {
        return context.getMimeType(file);
    }
    /**
     * Uses the raw Set type, matching the interface declaration this class compiles against.
     */
    public Set getResourcePaths(String path) {
        return context.getResourcePaths(path);
    }
    /**
     * MalformedURLException from the wrapped context reaches the caller unchanged.
     */
    public URL getResource(String path) throws MalformedURLException {
        return context.getResource(path);
    }
    public InputStream getResourceAsStream(String path) {
        return context.getResourceAsStream(path);
    }
    public RequestDispatcher getRequestDispatcher(String path) {
        return context.getRequestDispatcher(path);
    }
    public RequestDispatcher getNamedDispatcher(String name) {
        return context.getNamedDispatcher(name);
    }
    /**
     * ServletException from the wrapped context is not caught or converted.
     */
    public Servlet getServlet(String name) throws ServletException {
        return context.getServlet(name);
    }
    public Enumeration getServlets() {
        return context.getServlets();
    }
    public Enumeration getServletNames() {
        return context.getServletNames();
    }
    public void log(String message) {
        context.log(message);
    }
    /**
     * The Exception-first variant is forwarded as is, without being mapped to log(String,
     * Throwable).
     */
    public void log(Exception exception, String message) {
        context.log(exception, message);
    }
    public void log(String message, Throwable throwable) {
        context.log(message, throwable);
    }
    public String getRealPath(String path) {
        return context.getRealPath(path);
    }
    public String getServerInfo() {
        return context.getServerInfo();
    }
    public String getInitParameter(String name) {
        return context.getInitParameter(name);
    }
    public Enumeration getInitParameterNames() {
        return context.getInitParameterNames();
    }
    public Object getAttribute(String name) {
        return context.getAttribute(name);
    }
    public Enumeration getAttributeNames() {
        return context.getAttributeNames();
    }
    /**
     * Attribute changes go straight to the wrapped context, so other holders of that context see
     * them.
     */
    public void setAttribute(String name, Object object) {
        context.setAttribute(name, object);
    }
    public void removeAttribute(String name) {
        context.removeAttribute(name);
    }
    public String getServletContextName() {
        return context.getServletContextName();
    }

    @Override
    public String getContextPath() {
        return context.getContextPath();
    }
}
