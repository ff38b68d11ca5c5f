/*
 * Declares two no-argument operations, initialize and destroy, each of which may throw
 * LoaderException.
 */
package com.soltazo.common2.loader;

public interface Loader {
	public void initialize() throws LoaderException;
	public void destroy() throws LoaderException;
}
