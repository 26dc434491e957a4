/*
 * Holds one permission name as a string constant, grouped under a nested permission class.
 */
package com.solnevio.youxia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.solnevio.youxia.permission.JPUSH_MESSAGE";
    }
}
