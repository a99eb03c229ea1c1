/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.music.elissaa.audio;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.music.elissaa.audio.permission.C2D_MESSAGE";
    }
}
