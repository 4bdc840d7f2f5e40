/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ec.edu.ug.chatboardmobile;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ec.edu.ug.chatboardmobile.permission.C2D_MESSAGE";
    }
}
