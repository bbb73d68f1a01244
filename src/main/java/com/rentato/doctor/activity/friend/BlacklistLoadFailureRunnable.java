/*
 * Runs on the UI thread when LoadBlacklistRunnable gets an SDK exception. It asks the user to
 * check the network and hides the progress bar without attaching an adapter.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.Toast;

class BlacklistLoadFailureRunnable implements Runnable{
    
    final LoadBlacklistRunnable parent;
    
    BlacklistLoadFailureRunnable(LoadBlacklistRunnable parent){
        this.parent = parent;
    }
    
    @Override
    public void run(){
        Toast.makeText(parent.activity.getApplicationContext(), "获取失败,请检查网络或稍后再试", Toast.LENGTH_LONG).show();
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
