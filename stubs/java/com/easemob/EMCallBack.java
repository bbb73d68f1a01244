// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob;

/**
 * Outcome of an asynchronous chat call. It is called on the SDK's worker thread, not the UI thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
