// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

/**
 * A command for the app, not shown in the chat; details travel as message attributes.
 */
public class CmdMessageBody extends MessageBody {
    public final String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
