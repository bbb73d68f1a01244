/*
 * Holds the screens of the picture flow in one static list shared by the whole process; the code
 * here never adds, removes or finishes entries.
 */
package com.rentato.doctor.widget.multi_pic.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the picture flow, finished together when the dynamic is sent or dropped.
 */
public class ActivityCollector {
	public static List<Activity> activities = new ArrayList<Activity>();
}
