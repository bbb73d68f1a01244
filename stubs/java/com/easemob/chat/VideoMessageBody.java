// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    public VideoMessageBody(File file) {
        super(file);
    }
}
