/*
 * Holds the custom permission name that JPush message delivery requires.
 */
package com.lanlalor.hsc;

public final class Manifest {
    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "com.lanlalor.hsc.permission.JPUSH_MESSAGE";
    }
}
