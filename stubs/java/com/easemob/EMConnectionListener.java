// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob;

/**
 * Told on the SDK's worker thread when the chat connection comes up or drops.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
