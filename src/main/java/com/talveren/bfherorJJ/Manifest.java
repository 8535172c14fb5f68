package com.talveren.bfherorJJ;

public final class Manifest {
    public static final class permission {
        /**
         * Exposes the package's C2D_MESSAGE permission name as a compile-time constant.
         */
        public static final String C2D_MESSAGE="com.talveren.bfherorJJ.permission.C2D_MESSAGE";
    }
}
