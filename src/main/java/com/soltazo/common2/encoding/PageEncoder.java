/*
 * Describes an encoder that decides from a header map whether it applies, and that holds an
 * encoding name and string properties.
 */
package com.soltazo.common2.encoding;

import java.util.Map;

public interface PageEncoder {
	boolean isAllowedEncoder(Map<String, Object> headers);
	
	String getEncode();
	void setEncode(String value);
	
	Map<String, String> getProperties();
	void setProperties(Map<String, String>value);

}
