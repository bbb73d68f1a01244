/*
 * Category tab that passes its title to ZxCategoryFragment and supplies its own network-check,
 * refresh and load-more tasks, each built with this fragment. loadTask and refreshTask are the
 * same object, and handler sends its messages to an OriginalityMessageHandler built with this
 * fragment.
 */
package com.rentato.doctor.fragment;

import android.os.Handler;

/**
 * The 原创投稿 tab of ZixunMainActivity.
 */
public class Zx2OriginalityFragment extends ZxCategoryFragment {
    Runnable loadTask = new OriginalityLoadTask(this);
    Runnable refreshTask = loadTask;
    Handler handler = new Handler(new OriginalityMessageHandler(this));

    public Zx2OriginalityFragment() {
        super("原创投稿");
    }

    @Override
    Runnable newNetworkCheckTask() {
        return new OriginalityNetworkCheckTask(this);
    }

    @Override
    Runnable newRefreshTask() {
        return new OriginalityRefreshTask(this);
    }

    @Override
    Runnable newLoadMoreTask() {
        return new OriginalityLoadMoreTask(this);
    }
}
