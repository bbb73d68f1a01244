/*
 * Handles the result of ImageSaveThread1 on the handler's thread. Code 0 means the image was
 * written and shows a success toast, and any other code does nothing. Returning false passes the
 * message on to the Handler's own handleMessage.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveResultCallback1 implements Handler.Callback {
    final ImageDetailFragment1 fragment;

    SaveResultCallback1(ImageDetailFragment1 imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                // Guarded because the fragment may no longer have an activity when the message
                // arrives, and Toast.makeText then fails.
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
