/*
 * Checks that ServletContextWrapper forwards calls to the ServletContext it wraps, using a dynamic
 * Proxy as the context. The handler logs each method name with its argument count and answers
 * String methods with from plus the name, int methods with 2, and all others with null.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.Test;

public class ServletContextWrapperTest {

    @Test
    public void forwardsCallsToWrappedContext() {
        final List<String> calls = new ArrayList<String>();
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ServletContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // args is null for methods without parameters, so those log just the bare
                        // name.
                        calls.add(method.getName() + (args == null ? "" : "" + args.length));
                        return method.getReturnType() == String.class ? "from " + method.getName()
                                : method.getReturnType() == int.class ? (Object) 2 : null;
                    }
                });
        ServletContextWrapper wrapper = new ServletContextWrapper(context);

        assertEquals("from getContextPath", wrapper.getContextPath());
        assertEquals("from getInitParameter", wrapper.getInitParameter("p"));
        assertEquals(2, wrapper.getMajorVersion());
        wrapper.setAttribute("a", "b");
        // A null Throwable is still forwarded, and the call logs as log2.
        wrapper.log("message", null);
        // The expected list fixes both the order and one call on the context per wrapper call.
        assertEquals("[getContextPath, getInitParameter1, getMajorVersion, setAttribute2, log2]",
                calls.toString());
    }
}
