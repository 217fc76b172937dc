/*
 * Holds the app's maps receive permission name as a string constant.
 */
package com.fenneren.ccp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.fenneren.ccp.permission.MAPS_RECEIVE";
    }
}
