/*
 * Groups two permission-name string constants under a nested permission class.
 */
package com.solberix.apptuse;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.apptuse.app483621783.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
