/*
 * Callbacks XListView makes from startRefresh and startLoadMore; each fires once per trigger,
 * since repeats are ignored while busy.
 */
package com.rentato.doctor.widget.xlistview;

/**
 * Told when the user pulls an XListView down past its header (refresh) or up past its footer,
 * or taps the footer (load more). The list stays busy until stopRefresh / stopLoadMore.
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
