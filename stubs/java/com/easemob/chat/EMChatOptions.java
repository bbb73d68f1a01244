// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

/**
 * Chat settings; voice messages play through the speaker.
 */
public class EMChatOptions {
    private boolean useSpeaker = true;

    public boolean getUseSpeaker() {
        // Always true in this stub, since it has no setter; the SDK's options can change it
        // through setUseSpeaker.
        return useSpeaker;
    }
}
