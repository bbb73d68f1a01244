/*
 * Orders User contacts by the natural order of their sort keys. The raw Comparator casts both
 * arguments to User, so any other element type throws ClassCastException.
 */
package com.rentato.doctor.activity.friend;

import com.rentato.doctor.easemob.domain.User;

import java.util.Comparator;

class HXContactYsComparator implements Comparator {
    final HXContactYs contacts;

    HXContactYsComparator(HXContactYs contactsTmp){
        contacts  = contactsTmp;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareUsers((User) arg0, (User) arg1);
    }

    public int compareUsers(User username1, User username2) {
        return username1.getSortKey().compareTo(username2.getSortKey());
    }
}
