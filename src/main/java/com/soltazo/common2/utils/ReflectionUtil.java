/*
 * Loads classes by name through the class loader of a new ResourceLoader. It builds instances
 * through a no-arg constructor, a constructor matched to the argument types, an exact signature,
 * or a no-arg constructor followed by bean population. Checked failures are rethrown as
 * ReflectionException, with InvocationTargetException unwrapped to the constructor's own
 * exception. Also copies fields between same-class objects and formats method signatures from
 * simple type names.
 */
package com.soltazo.common2.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ClassUtils;

public class ReflectionUtil{

    /**
     * <b><u>create Class object from class name string</u></b>
     * @return	Class object, or null for an empty name
     */
    public static Class createClass(String clsNm) {
        Class cls ;
        if(!org.apache.commons.lang.StringUtils.isEmpty(clsNm)){
            try {
                // ResourceLoader picks the thread context class loader first, then its own class's
                // loader, then the system loader.
                cls = (new ResourceLoader()).getClassLoader().loadClass(clsNm);
            } catch (Exception e) {
                throw new ReflectionException(e);
            }
        } else {
            cls = null;
        }
        return cls;
    }

    /**
     * <b><u>create Object instance from class name</u></b>
     * @return	instance Object
     */
    public static Object createInstance(String className) {
        Class clsDefault = createClass(className);

        try {
            // For an empty name, createClass returns null, and the resulting NullPointerException
            // is caught below and wrapped in ReflectionException.
            return clsDefault.newInstance();
        } catch (Exception except) {
            throw new ReflectionException(except);
        }
    }
    public static Object createInstance(String className, Object... paramValue) {
        try {
            Constructor cons = findConstructor(className, paramValue);


            return cons.newInstance(paramValue);
        } catch (InvocationTargetException e) {
            // The constructor's own exception becomes the cause, rather than the reflection
            // wrapper around it.
            throw new ReflectionException(e.getTargetException());
        } catch (Exception except) {
            throw new ReflectionException(except);
        }
    }

    private static Constructor findConstructor(String className, Object[] params) throws NoSuchMethodException{
        Class clazz = createClass(className);

        // Returns the first public constructor whose parameters accept the arguments.
        // getConstructors() has no defined order, so when two overloads both match, which one is
        // chosen is not fixed.
        for(Constructor c : clazz.getConstructors()){
            Class[] paramTypes = c.getParameterTypes();
            if(isApplicable(params, paramTypes)){
                return c;
            }
        }

        throw new NoSuchMethodException(className + ".<init>(" + Arrays.asList(params) + ")");
    }
    private static boolean isApplicable(Object[] params, Class[] paramTypes) {
        if(params.length != paramTypes.length){
            return false;
        }
        for(int i=0; i<params.length; i++){
            // A null argument throws NullPointerException at getClass(), which createInstance
            // wraps in ReflectionException.
            if(!isApplicable(paramTypes[i], params[i].getClass())){
                return false;
            }
        }
        return true;
    }
    /**
     * Allows boxing in either direction. Expected Object with current int passes the second
     * branch, and expected int with current Integer passes the third.
     */
    public static boolean isApplicable(Class expected, Class current){
        if(expected.isAssignableFrom(current)){
            return true;
        } else if(current.isPrimitive() && expected.isAssignableFrom(ClassUtils.primitiveToWrapper(current))){
            return true;
        } else if(expected.isPrimitive() && ClassUtils.primitiveToWrapper(expected).isAssignableFrom(current)){
            return true;
        } else {
            return false;
        }
    }


    /**
     * <b><u>create Object instance from class name</u></b>
     * @return	instance Object, or null for an empty name
     */
    public static Object createInstance(String className, Class[] paramClazz, Object[] paramValue) {
        Class clsDefault = createClass(className);

        try {
            // Unlike the other overloads, an empty class name yields null here instead of an
            // exception.
            if(clsDefault == null){
                return null;
            }
            // getConstructor needs the exact declared parameter types, with no boxing or widening,
            // unlike findConstructor.
            Constructor cons = clsDefault.getConstructor(paramClazz);
            return cons.newInstance(paramValue);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e.getTargetException());
        } catch (Exception except) {
            throw new ReflectionException(except);
        }
    }

    /**
     * <b><u>create Object instance from class name and populate its properties</u></b>
     * @return	instance Object
     */
    public static Object createInstance(String className, Map properties) {
        Class clazz = createClass(className);
        try{
            Object result = clazz.newInstance();
            // Each map key is set as a bean property of the new instance.
            BeanUtils.populate(result, properties);
            return result;
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e.getTargetException());
        } catch (Exception except) {
            throw new ReflectionException(except);
        }
    }

    /**
     * <b><u>copy fields to objects</u></b>
     * @param	from  copy from
     * @param	to  copy to
     * @return	to   for handy
     */
    public static Object copyFields(Object from, Object to)throws IllegalArgumentException, IllegalAccessException {
        // Both objects must have the same runtime class. Only fields declared by that class are
        // copied, not inherited ones, and final fields are skipped. The copy is shallow:
        // referenced objects are shared, not duplicated.
        if(from.getClass() != to.getClass()) throw new IllegalArgumentException("diffrent class type from " + from.getClass() + " to " + to.getClass());

        for(Field f : from.getClass().getDeclaredFields()){
            int modifier = f.getModifiers();
            if(!Modifier.isFinal(modifier)){
                // Needed so private and protected fields can be read and written.
                f.setAccessible(true);
                f.set(to, f.get(from));
            }
        }
        return to;
    }

    /**
     * <b><u>Display SimpleName Signature String.</u></b>
     *
     * <p>Example, (ASTBlock statements)</p>
     * <b>enter</b>(ASTBlock, ASTBlock), <b>leave</b>(ASTBlock)
     */
    public static String getSimpleName(Method method){
        // Uses simple names without packages, so a method enter with two ASTBlock parameters gives
        // "enter(ASTBlock, ASTBlock)".
        final StringBuilder message = new StringBuilder();
        message.append(method.getName()).append('(');

        Class[] params = method.getParameterTypes();
        for(int i=0; i<params.length; i++){
            getTypeName(message, params[i]);

            if(i < params.length-1){
                message.append(", ");
            }
        }

        return message.append(')').toString();
    }
    private static void getTypeName(StringBuilder message, Class type){
        if(type.isArray()){
            try{
                Class cl = type;
                int dimensions = 0;
                // Counts the array dimensions down to the element type, so int[][] is written as
                // "int" followed by "[][]".
                while(cl.isArray()){
                    dimensions++;
                    cl = cl.getComponentType();
                }
                message.append(cl.getSimpleName());
                for(int i=0; i<dimensions; i++){
                    message.append("[]");
                }
                return;
            }catch(Throwable e){}
        }
        message.append(type.getSimpleName());
    }
}
