/*
 * Holds the app's custom permission names as string constants in a nested class.
 */
package com.tencent.legend;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tencent.legend.permission.C2D_MESSAGE";
        public static final String PAYMENT_BROADCAST_PERMISSION = "com.tencent.legend.permission.PAYMENT_BROADCAST_PERMISSION";
    }
}
