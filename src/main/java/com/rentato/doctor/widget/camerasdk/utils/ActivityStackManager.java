/*
 * Process-wide registry of open activities that can finish them all at once, plus a shortcut that
 * starts CameraActivity. Activities are added with pushActivity and removed with popActivity;
 * finishAll finishes each one still registered and then empties the stack.
 */
package com.rentato.doctor.widget.camerasdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentato.doctor.widget.camerasdk.CameraActivity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {
	private static ActivityStackManager instance;
	private Stack activities = new Stack();

	public static ActivityStackManager getInstance() {
		if (instance == null) {
			// Only callers that see no instance enter the lock, and the second check stops two of
			// them from each creating one.
			synchronized (ActivityStackManager.class) {
				if (instance == null) {
					instance = new ActivityStackManager();
				}
			}
		}
		return instance;
	}

	public void openCamera(Context context) {
		context.startActivity(new Intent(context, CameraActivity.class));
	}

	public void finishAll() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			try {
				// Exceptions are ignored so that the remaining activities still finish.
				activity.finish();
			} catch (Exception e) {

			}
		}
		activities.clear();
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		// remove drops one matching entry.
		activities.remove(activity);
	}
}
