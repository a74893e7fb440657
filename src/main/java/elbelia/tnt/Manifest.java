/*
 * Holds a single permission name string as a constant nested in Manifest.permission.
 */
package elbelia.tnt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "elbelia.tnt.permission.C2D_MESSAGE";
    }
}
