// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

/**
 * What a message carries; one subclass per message type.
 */
public abstract class MessageBody {
    /** The body the addressee's copy gets; plain bodies are shared as they are. */
    MessageBody copy() {
        return this;
    }
}
