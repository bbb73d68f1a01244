/*
 * Hands its layout and the caller's listener to WidgetHelper and adds nothing else.
 */
package com.rentato.doctor.widget.popup;

import android.content.Context;
import android.view.View;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.helper.WidgetHelper;

/**
 * Bottom popup over a shown image: save it (R.id.savePhotoBtn) or cancel.
 */
public class SavePopupWindow extends WidgetHelper {

    public SavePopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_save_photo, listener);
    }
}
