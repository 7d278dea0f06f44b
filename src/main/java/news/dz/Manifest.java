/*
 * Declares the package-specific C2D_MESSAGE permission name as a constant.
 */
package news.dz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="news.dz.permission.C2D_MESSAGE";
    }
}
