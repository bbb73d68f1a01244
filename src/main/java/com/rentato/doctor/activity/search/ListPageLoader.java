/*
 * Background task for ListViewPage. It posts the keyword as a form to one of two search endpoints,
 * chosen by searchType, and stores the JSON reply as text in page.responseJson. It then signals
 * the page's handler with message 2049.
 */
package com.rentato.doctor.activity.search;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;

import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class ListPageLoader implements Runnable {
	final ListViewPage page;

	ListPageLoader(ListViewPage listViewPage) {
		page = listViewPage;
	}

	@Override
	public void run() {
		// Errors are only printed. The completion message is sent after the try block, so the page
		// still hears back and can hide its progress bar when the request throws.
		try {
			List pairs = new ArrayList();
			// Type 2 searches by title and type 0 by skillJson. For any other type no request is
			// sent, and responseJson keeps its earlier value, which is empty by default.
			switch (page.searchType) {
			case 2:
				pairs.add(new BasicNameValuePair("title", page.keyword));
				page.responseJson = HttpUtil.postFormForJson(ServerUrls.searchSickerUrl, pairs).toString();
				break;
			case 0:
				pairs.add(new BasicNameValuePair("skillJson", page.keyword));
				page.responseJson = HttpUtil.postFormForJson(ServerUrls.searchDoctorUrl, pairs).toString();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// message code handled by ListPageMessageHandler
		page.handler.sendEmptyMessage(2049);
	}

}
