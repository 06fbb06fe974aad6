package com.melnovex.android.hilti;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the app package, used for C2D message delivery.
         */
        public static final String C2D_MESSAGE="com.melnovex.android.hilti.permission.C2D_MESSAGE";
        /**
         * Permission to receive ADM messages from the ADM servers.
         */
        public static final String RECEIVE_ADM_MESSAGE="com.melnovex.android.hilti.permission.RECEIVE_ADM_MESSAGE";
    }
}
