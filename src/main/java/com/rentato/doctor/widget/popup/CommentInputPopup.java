/*
 * Hands its layout and the caller's listener to WidgetHelper and adds nothing else; the listener
 * tells the buttons apart by view id.
 */
package com.rentato.doctor.widget.popup;

import android.content.Context;
import android.view.View;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.helper.WidgetHelper;

/**
 * Bottom popup shown on a tap on one's own comment: delete it (R.id.savePhotoBtn, the id the
 * detail screens' listeners answer) or cancel.
 */
public class CommentInputPopup extends WidgetHelper {

    public CommentInputPopup(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_comment_delete, listener);
    }
}
