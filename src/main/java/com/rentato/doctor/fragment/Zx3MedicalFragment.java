/*
 * Category tab that passes its title to ZxCategoryFragment and supplies its own network-check,
 * refresh and load-more tasks, each built with this fragment. loadTask and refreshTask are the
 * same object, and handler sends its messages to a MedicalMessageHandler built with this fragment.
 */
package com.rentato.doctor.fragment;

import android.os.Handler;

/**
 * The 医学人文 tab of ZixunMainActivity.
 */
public class Zx3MedicalFragment extends ZxCategoryFragment {
    Runnable loadTask = new MedicalLoadTask(this);
    Runnable refreshTask = loadTask;
    Handler handler = new Handler(new MedicalMessageHandler(this));

    public Zx3MedicalFragment() {
        super("医学人文");
    }

    @Override
    Runnable newNetworkCheckTask() {
        return new MedicalNetworkCheckTask(this);
    }

    @Override
    Runnable newRefreshTask() {
        return new MedicalRefreshTask(this);
    }

    @Override
    Runnable newLoadMoreTask() {
        return new MedicalLoadMoreTask(this);
    }
}
