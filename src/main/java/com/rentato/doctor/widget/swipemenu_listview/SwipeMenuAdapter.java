/*
 * Wraps the caller's ListAdapter for SwipeMenuListView and forwards every call except getView.
 * getView puts each row view into a SwipeMenuLayout. A new layout also gets a new SwipeMenu filled
 * by the list's creator. A recycled layout is closed, and its inner view is handed back to the
 * caller's adapter for reuse.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Hands on the caller's adapter, with each of its row views wrapped in a SwipeMenuLayout that
 * holds the row's menu.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView == null) {
            // For a new layout, the caller's adapter gets null and builds a view of its own.
            View contentView = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(listView.getContext());
            // The creator runs once for each layout created, not for each position. A recycled
            // layout keeps its menu, so the creator's menu must not depend on the row.
            listView.getMenuCreator().create(menu);
            layout = new SwipeMenuLayout(listView.getContext(), contentView,
                    new SwipeMenuView(menu, listView));
        } else {
            // The list only passes back views this adapter returned, so every convertView is a
            // SwipeMenuLayout.
            layout = (SwipeMenuLayout) convertView;
            // Closes the layout so a recycled row never shows up with its menu still open from
            // another row.
            layout.close();
            View contentView = adapter.getView(position, layout.getContentView(), parent);
            // The adapter may ignore the view it was offered and return a new one; in that case
            // the new view replaces the old one in the layout.
            if (contentView != layout.getContentView()) {
                layout.setContentView(contentView);
            }
        }
        // Set on every bind, so menu clicks and swipe callbacks report the row the layout shows
        // now.
        layout.position = position;
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are forwarded, so the list recycles a layout only for a position of the same
        // type, and its inner view fits that type.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
