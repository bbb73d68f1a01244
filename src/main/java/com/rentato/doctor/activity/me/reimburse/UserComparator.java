/*
 * Orders users by their sort keys: compare delegates to compareUsers, which returns user1's key
 * compared with user2's.
 */
package com.rentato.doctor.activity.me.reimburse;

import com.rentato.doctor.easemob.domain.User;

import java.util.Comparator;

class UserComparator implements Comparator<User> {
	
	final ReimburseActivity activity;
	
	UserComparator(ReimburseActivity ma){
		activity = ma;
	}

	@Override
	public int compare(User lhs, User rhs) {
		return compareUsers(lhs, rhs);
	}
	
	public int compareUsers(User user1, User user2) {
		return user1.getSortKey().compareTo(user2.getSortKey());
	}
}
