/*
 * Orders User objects by their sort key. Both arguments must be User instances, or the cast throws
 * ClassCastException.
 */
package com.rentato.doctor.activity.friend;

import com.rentato.doctor.easemob.domain.User;

import java.util.Comparator;

class ContactComparator implements Comparator {

	final GroupPickContactsActivity activity;

	ContactComparator(GroupPickContactsActivity context) {
		this.activity = context;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareUsers((User) o1, (User) o2);
	}
	
	public int compareUsers(User lhs, User rhs) {
		return lhs.getSortKey().compareTo(rhs.getSortKey());
	}
}
