/*
 * Plain holder of one int and nine String fields with a getter and a setter each. It keeps no
 * rules of its own. The class comment maps each field to a column of a NewMsg row.
 */
package com.rentato.doctor.model;

/**
 * 文章模型
 * 
 * New-message rows (table NewMsg) are kept in these fields: sort is the row's _id, title the
 * sender's ypId (byYpID), subtitle the sender's avatar, url the sender's name, icon the author's
 * ypId, summary the dynamic's id, content the time, createTime the comment text, updateTime the
 * type ("0" like, "1" comment) and remark the read state ("0" unread, "1" read).
 */
public class Article extends BaseModel {

	private static final long serialVersionUID = 1L;

	//ID
	private int sort;
	//标题
	private String title;
	//副标题
	private String subtitle;
	//链接
	private String url;
	//图标
	private String icon;
	//摘要
	private String summary;
	//内容
	private String content;
	//创建时间
	private String createTime;
	//更新时间
	private String updateTime;
	//备注
	private String remark;

	/**
	 * The row's _id is kept as an int, so it can be passed straight back to the database to update
	 * or delete that row.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Type as text: "0" for a like, "1" for a comment; readers compare strings, not numbers.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * The read state as text: "0" unread, "1" read; marking a message read means setting "1" here
	 * and in its row.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
