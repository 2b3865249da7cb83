/*
 * Holds the full name of the C2D_MESSAGE permission as a constant.
 */
package com.evvora.nature.umbrella.wallpapers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evvora.nature.umbrella.wallpapers.permission.C2D_MESSAGE";
    }
}
