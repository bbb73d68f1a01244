/*
 * Only supplies the 原创投稿 category and the fragment's handler. The request and the 0x1502 message
 * both come from LoadDataTask.fetchNewest on this thread.
 */
package com.rentato.doctor.activity.me;

/**
 * Fetches the newest consultations of the category 原创投稿 (LoadDataTask.fetchNewest) for
 * Fragment03Originality.
 */
class OriginalityLoadTask implements Runnable {
    final Fragment03Originality fragment;

    OriginalityLoadTask(Fragment03Originality fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadDataTask.fetchNewest("原创投稿", fragment.handler);
    }
}
