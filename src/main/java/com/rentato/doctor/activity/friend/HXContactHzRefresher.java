/*
 * Reloads the contact data, then tells the adapter to redraw, which must happen on the UI thread.
 */
package com.rentato.doctor.activity.friend;

class HXContactHzRefresher implements Runnable {
    final HXContactHz contacts;

    HXContactHzRefresher(HXContactHz contactsTmp){
        contacts  = contactsTmp;
    }

    @Override
    public void run() {
        contacts.loadContacts();
        contacts.contactAdapter.notifyDataSetChanged();
    }
}
