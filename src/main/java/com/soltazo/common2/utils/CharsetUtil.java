/*
 * Checks charset names against the JVM's supported set, either returning a boolean or throwing on
 * an unsupported name.
 */
package com.soltazo.common2.utils;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

public class CharsetUtil {

	public static boolean validate(String charset) {
	    try { 
	        // A null name, or any exception from isSupported such as an illegal name, falls
	        // through to false instead of propagating.
	        if (null != charset && Charset.isSupported(charset)) { 
	            return true; 
	        }
	    } catch (Exception e) {
	    }
		return false;
	}

	public static String validateCharset(String charset) {
	    // Unlike validate, a null or malformed name makes isSupported throw here.
	    if (Charset.isSupported(charset)) return charset;
	    
	    throw new IllegalCharsetNameException("invalid charset " + charset);
	}
}
