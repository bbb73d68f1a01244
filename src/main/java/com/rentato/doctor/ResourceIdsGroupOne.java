package com.rentato.doctor;

/**
 * Holds twenty int constants and no behavior. Their values run consecutively from the first to the
 * last declaration, each one greater than the previous by one. As compile-time constants, they are
 * copied into every class that reads them, so a changed value needs those classes recompiled.
 */
public final class ResourceIdsGroupOne {
    /**
     * Lowest value; the other nineteen follow it one by one in declaration order.
     */
    public static final int RES_7F040000 = 2130968576;
    public static final int RES_7F040001 = 2130968577;
    public static final int RES_7F040002 = 2130968578;
    public static final int RES_7F040003 = 2130968579;
    public static final int RES_7F040004 = 2130968580;
    public static final int RES_7F040005 = 2130968581;
    public static final int RES_7F040006 = 2130968582;
    public static final int RES_7F040007 = 2130968583;
    public static final int RES_7F040008 = 2130968584;
    public static final int RES_7F040009 = 2130968585;
    public static final int RES_7F04000A = 2130968586;
    public static final int RES_7F04000B = 2130968587;
    public static final int RES_7F04000C = 2130968588;
    public static final int RES_7F04000D = 2130968589;
    public static final int RES_7F04000E = 2130968590;
    public static final int RES_7F04000F = 2130968591;
    public static final int RES_7F040010 = 2130968592;
    public static final int RES_7F040011 = 2130968593;
    public static final int RES_7F040012 = 2130968594;
    /**
     * Highest value, nineteen above RES_7F040000.
     */
    public static final int RES_7F040013 = 2130968595;
}
