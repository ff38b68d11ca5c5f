/*
 * Runs as a standalone program that prints one fixed greeting line.
 */
package com.soltazo.common2.common;

public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
