/*
 * Handles the clickRadio broadcast for VedioGridActivity's popup. From the chosen MenuItem2 and a
 * type of 1, 2 or 3, it sets one of the activity's id fields and starts the matching Runnable on a
 * new thread. Items with status 0 keep the popup open while the next list loads; the other cases
 * close it.
 */
package com.rentato.doctor.activity.vedio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentato.doctor.model.MenuItem2;

public class ShowdialogReceiver extends BroadcastReceiver {
    final VedioGridActivity activity;
    public ShowdialogReceiver(VedioGridActivity Activity) {
        activity = Activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras with StudyBeanObj and type.
        Bundle bundle = intent.getExtras();
        MenuItem2 bean = (MenuItem2) bundle.getSerializable("StudyBeanObj");
        switch (bundle.getInt("type")) {
            case 1:
                // With status 0 and id 7, type 1 sets sortId to "7" and starts loadSortList. Any
                // other status sets subjectId, shows the progress bar and closes the popup.
                if (bean.getStatus() == 0) {
                    activity.sortId = bean.getId() + "";
                    new Thread(activity.loadSortList).start();
                } else {
                    activity.subjectId = bean.getId() + "";
                    activity.progressBar.setVisibility(View.VISIBLE);
                    new Thread(activity.loadBySubject).start();
                    activity.popupWindow.dismiss();
                }
                break;
            case 2:
                if (bean.getStatus() == 0) {
                    activity.gradeId = bean.getId() + "";
                    new Thread(activity.loadGradeList).start();
                } else {
                    activity.subjectId = bean.getId() + "";
                    activity.progressBar.setVisibility(View.VISIBLE);
                    new Thread(activity.loadBySubject).start();
                    activity.popupWindow.dismiss();
                }
                break;
            // Type 3 always sets subjectId, whatever the status.
            case 3:
                activity.subjectId = bean.getId() + "";
                activity.progressBar.setVisibility(View.VISIBLE);
                new Thread(activity.loadBySubject).start();
                activity.popupWindow.dismiss();
                break;

            default:
                break;
        }
    }
}
