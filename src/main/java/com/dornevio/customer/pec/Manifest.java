package com.dornevio.customer.pec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string for JPush messages.
         */
        public static final String JPUSH_MESSAGE="com.dornevio.customer.pec.permission.JPUSH_MESSAGE";
    }
}
