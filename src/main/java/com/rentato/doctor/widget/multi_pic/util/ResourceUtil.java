/*
 * Keeps the application's Resources in a package-visible static. init must run before anything in
 * this package reads that field.
 */
package com.rentato.doctor.widget.multi_pic.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps the application's resources for the picture flow.
 */
public class ResourceUtil {
	static Resources resources;

	public static void init(Context context) {
		resources = context.getApplicationContext().getResources();
	}
}
