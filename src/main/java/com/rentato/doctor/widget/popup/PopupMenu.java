/*
 * Builds a focusable PopupWindow around a ListView with a fixed width of 160dp. setItems fills the
 * list and show places it under an anchor. The menu is its own item and dismiss listener, so each
 * tap closes it first and then tells the OnPopupItemListener, if one is set.
 */
package com.rentato.doctor.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentato.doctor.R;

/**
 * Drop-down list of text items under a title bar button. A pick closes the menu and reports the
 * item's position to the OnPopupItemListener.
 */
public class PopupMenu extends PopupWindow implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private Context context;
    private ListView listView;
    private OnPopupItemListener listener;

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        listView = (ListView) view.findViewById(R.id.popupList);
        listView.setOnItemClickListener(this);
        setContentView(view);
        // 160dp in pixels, truncated. At density 2.0 this gives 320 px. show also uses this width
        // to line up the right edges.
        setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
    }

    /**
     * Replaces the adapter each time, so call it before show or the menu opens empty.
     */
    public void setItems(String[] items) {
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popup_text, items));
    }

    public void setOnPopupItemListener(OnPopupItemListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu just below the anchor, its right edge on the anchor's.
     */
    public void show(View anchor) {
        // The x offset is negative when the menu is wider than the anchor. For an anchor of 96 px
        // and a menu of 320 px it is -224, which puts the two right edges together.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss runs onDismiss at once, so the listener gets onPopupDismiss before
        // onPopupItemClick.
        dismiss();
        if (listener != null) {
            listener.onPopupItemClick(position);
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onPopupDismiss();
        }
    }
}
