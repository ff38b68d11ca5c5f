/*
 * An unchecked exception that wraps the cause of a reflection failure.
 */
package com.soltazo.common2.utils;

/**
 * 反射异常
 *
 */
public class ReflectionException extends RuntimeException{
    static final long serialVersionUID = -6396975145904606642L;

    public ReflectionException(Throwable t){
        super(t);
    }
}
