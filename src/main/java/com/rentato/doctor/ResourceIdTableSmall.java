/*
 * Holds five int constants whose values run consecutively, each one greater than the one before.
 */
package com.rentato.doctor;

public final class ResourceIdTableSmall {
    /**
     * Static final literals are compile-time constants, so referencing code embeds these values
     * when compiled.
     */
    public static final int resId001 = 2131558400;
    public static final int resId002 = 2131558401;
    public static final int resId003 = 2131558402;
    public static final int resId004 = 2131558403;
    public static final int resId005 = 2131558404;
}
