// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * An attachment: the holder's local file, and once sent, the cloud's copy (remoteUrl) with its
 * secret. The addressee's copy names the local path it is downloaded to.
 */
public abstract class FileMessageBody extends MessageBody implements Cloneable, Parcelable {
    String fileName;
    long fileSize;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody(File file) {
        fileName = file.getName();
        fileSize = file.length();
        localUrl = file.getPath();
    }

    FileMessageBody(Parcel in) {
        fileName = in.readString();
        fileSize = in.readLong();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    MessageBody copy() {
        try {
            return (FileMessageBody) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }
}
