/*
 * Holds the name string of the app's custom maps receive permission.
 */
package com.galnolia;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.galnolia.permission.MAPS_RECEIVE";
    }
}
