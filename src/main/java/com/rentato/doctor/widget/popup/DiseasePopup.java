/*
 * Fills a popup's ListView with the strings of one array resource and passes item taps to the
 * caller's listener, which is given the row position. The popup spans the screen width, takes
 * focus and closes on a touch outside it.
 */
package com.rentato.doctor.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentato.doctor.R;

/**
 * Full-width list of diseases (R.array.disease_arys, as Strings). The caller's item listener
 * reads the picked name and closes the popup.
 */
public class DiseasePopup extends PopupWindow {

    public DiseasePopup(Context context, AdapterView.OnItemClickListener listener) {
        // The final true makes the window focusable, so it takes key input such as back while it
        // is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_disease, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) getContentView().findViewById(R.id.diseaseList);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popup_text,
                context.getResources().getStringArray(R.array.disease_arys)));
        listView.setOnItemClickListener(listener);
        // Outside touches only close a PopupWindow when it has a background drawable on older
        // platform versions, so a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
