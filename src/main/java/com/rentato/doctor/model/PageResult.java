/*
 * One page of a list reply: the total the server reports, whether more pages follow, and the rows.
 * The fields are set one by one and nothing checks that they agree, such as a count smaller than
 * the number of rows.
 */
package com.rentato.doctor.model;

import java.util.List;

/**
 * 分页结果模型
 * 
 * One page of a list reply: count is the total the server reports, hasMore whether more is to
 * come, and items the rows of the page. The list is raw; its element type is decided by whoever
 * fills it.
 */
public class PageResult extends BaseModel {

	private static final long serialVersionUID = 1L;

	//总数
	private int count;
	//是否还有更多
	private boolean hasMore;
	//条目
	private List items;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * The list is kept as given, raw, so the element type is whatever the filler put in it.
	 */
	public void setItems(List items) {
		this.items = items;
	}

}
