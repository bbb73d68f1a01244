/*
 * Hides the soft keyboard on a touch of the view. This happens when the window's soft-input mode
 * is not the hidden state and some view has focus.
 */
package com.rentato.doctor.activity.friend;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class GroupsTouchListener implements View.OnTouchListener {
    final GroupsActivity activity;

    GroupsTouchListener(GroupsActivity activity){
        this.activity  = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && activity.getCurrentFocus() != null)
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
