package com.rentato.doctor;

/**
 * Holds seven int constants forming one consecutive run, declared out of numeric order. They are
 * inlined into readers at compile time.
 */
public final class ResourceIdsGroupTwo {
    public static final int RES_7F070005 = 2131165189;
    public static final int RES_7F070004 = 2131165188;
    public static final int RES_7F070006 = 2131165190;
    /**
     * Lowest of the seven; the rest are this value plus 1 to 6.
     */
    public static final int RES_7F070000 = 2131165184;
    public static final int RES_7F070001 = 2131165185;
    public static final int RES_7F070003 = 2131165187;
    public static final int RES_7F070002 = 2131165186;
}
