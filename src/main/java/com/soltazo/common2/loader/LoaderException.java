package com.soltazo.common2.loader;

/**
 * Thrown when a Loader fails to initialize or destroy.
 */
public class LoaderException extends Exception {
    static final long serialVersionUID = 2930176826311451407L;

    public LoaderException(String message) {
        super(message);
    }

    public LoaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
