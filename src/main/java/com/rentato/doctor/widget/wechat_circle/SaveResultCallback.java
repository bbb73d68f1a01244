/*
 * Handles the save result on the handler's thread. Message code 0, posted by ImageSaveThread after
 * a successful write, shows a success toast, and other codes are ignored. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveResultCallback implements Handler.Callback {
    final ImageDetailFragment fragment;

    SaveResultCallback(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                // The try keeps a toast failure from escaping, e.g. when getActivity() returns
                // null because the fragment is detached.
                try {
                    Toast.makeText(fragment.getActivity(), "保存成功!", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }

        return false;
    }
}
