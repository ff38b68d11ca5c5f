/*
 * Declares a single callback through which an implementer receives the servlet context.
 */
package com.soltazo.common;

import javax.servlet.ServletContext;

public interface ServletContextAware {
	public void setServletContext(ServletContext servletContext); 
}
