/*
 * Click handler for the tab buttons. It checks only the clicked button, maps it to a tab index and
 * shows the tab whose tag sits at that index in tabSpecs.
 */
package com.rentato.doctor;

import android.view.View;

import com.rentato.doctor.utils.CommonUtils;

class TabSwitchListener implements View.OnClickListener {
    final MainActivity activity;

    TabSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 0 is kept for the Me button and for any other view, so both show tabSpecs[0].
        int index = 0;
        this.activity.rRbtnMe.setChecked(v.getId() == R.id.rRbtnMe);
        this.activity.mRbtnMsg.setChecked(v.getId() == R.id.mRbtnMsg);
        this.activity.mRbtnSearch.setChecked(v.getId() == R.id.mRbtnSearch);
        this.activity.mRbtnfriend.setChecked(v.getId() == R.id.mRbtnfriend);
        this.activity.mRbtnStudy.setChecked(v.getId() == R.id.mRbtnStudy);
        switch (v.getId()) {
            case R.id.mRbtnMsg:
                index = 0 + 1;
                break;
            case R.id.mRbtnSearch:
                index = 0 + 2;
                break;
            case R.id.mRbtnfriend:
                index = 0 + 3;
                // Opening the friend tab also hides mTxtfriend.
                this.activity.mTxtfriend.setVisibility(View.GONE);
                break;
            case R.id.mRbtnStudy:
                index = 0 + 4;
                break;
            case R.id.rRbtnMe:
                // Unless isRapidRepeat(60000) reports a repeat, clicking Me also starts
                // rootStatusTask on a new thread. The tab switch below happens either way.
                if (!CommonUtils.isRapidRepeat(60000)) {
                    new Thread(activity.rootStatusTask).start();
                    break;
                }
                break;
        }
        this.activity.tabHost.setCurrentTabByTag(this.activity.tabSpecs[index]);
        // dynamicBadge is hidden on every click, whichever tab is chosen.
        this.activity.dynamicBadge.setVisibility(View.GONE);
    }
}
