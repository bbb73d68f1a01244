/*
 * Holds five int constants whose values are consecutive and in declaration order. As static final
 * primitives, they are inlined into readers at compile time.
 */
package com.rentato.doctor;

public final class LayoutIds {
	public static final int RES_7F0C0000 = 2131492864;
	public static final int RES_7F0C0001 = 2131492865;
	public static final int RES_7F0C0002 = 2131492866;
	public static final int RES_7F0C0003 = 2131492867;
	public static final int RES_7F0C0004 = 2131492868;
}
