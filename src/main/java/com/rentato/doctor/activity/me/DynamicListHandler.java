/*
 * Both codes first write activity.cachedDynamics into the table chosen by dynamicType, then
 * reshape the list and count the stored rows again. 5378 resets pageOffset to 0 before setupList,
 * so the list is rebuilt from the first stored row. 5379 asks loadMoreDynamics for the following
 * rows and refreshes the adapter. Both hide the progress bar and stop loading.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Stores the fetched dynamics in the list's table, then shows them: 5378 rebuilds the list from
 * the first page, 5379 appends the next page.
 */
class DynamicListHandler implements Handler.Callback {
    final DynamicListActivity activity;

    DynamicListHandler(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5378:
                saveCached();
                activity.pageOffset = 0;
                activity.setupList();
                activity.totalCount = activity.countDynamics();
                break;
            case 5379:
                saveCached();
                activity.loadMoreDynamics();
                activity.adapter.notifyDataSetChanged();
                activity.totalCount = activity.countDynamics();
                break;
            default:
                return false;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.stopLoading();
        return false;
    }

    /**
     * A null cachedDynamics, or a dynamicType other than 0, 1 or 2, saves nothing, and the list is
     * still rebuilt from the rows already stored.
     */
    private void saveCached() {
        if (activity.cachedDynamics == null) {
            return;
        }
        switch (activity.dynamicType) {
            case 0:
                activity.userManager.saveDynamics(activity.cachedDynamics, "DynamicOwn");
                break;
            case 1:
                activity.userManager.saveDynamics(activity.cachedDynamics, "DynamicDoctor");
                break;
            case 2:
                activity.userManager.saveDynamics(activity.cachedDynamics, "DynamicSicker");
                break;
        }
    }
}
