/*
 * Orders User entries by the natural order of their usernames. The raw Comparator casts both
 * arguments to User, so any other element type throws ClassCastException.
 */
package com.rentato.doctor.activity.friend;

import com.rentato.doctor.easemob.domain.User;

import java.util.Comparator;

class PickContactComparator implements Comparator {
    final PickContactNoCheckboxActivity activity;

    PickContactComparator(PickContactNoCheckboxActivity activity){
        this.activity  = activity;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareUsernames((User) arg0, (User) arg1);
    }

    public int compareUsernames(User username1, User username2) {
        return username1.getUsername().compareTo(username2.getUsername());
    }
}
