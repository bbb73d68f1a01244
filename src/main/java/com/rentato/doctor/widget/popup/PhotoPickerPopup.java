/*
 * Hands its layout and the caller's listener to WidgetHelper and adds nothing else; the listener
 * tells the three buttons apart by view id.
 */
package com.rentato.doctor.widget.popup;

import android.content.Context;
import android.view.View;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.helper.WidgetHelper;

/**
 * Bottom popup offering a new photo (R.id.takePhotoBtn) or one from the album
 * (R.id.pickPhotoBtn), and a cancel button. The caller's listener handles all three.
 */
public class PhotoPickerPopup extends WidgetHelper {

    public PhotoPickerPopup(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_photo_picker, listener);
    }
}
