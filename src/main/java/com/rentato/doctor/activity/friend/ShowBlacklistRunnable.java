/*
 * UI-thread step after LoadBlacklistRunnable: it attaches the adapter built on the worker thread
 * to the list and hides the progress bar.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

class ShowBlacklistRunnable implements Runnable{
    final LoadBlacklistRunnable parent ;
    ShowBlacklistRunnable(LoadBlacklistRunnable parent){
        this.parent = parent;
    }
    
    @Override
    public void run(){
        parent.activity.listView.setAdapter(parent.activity.blacklistAdapter);
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
    };
}
