/*
 * One row of a settings list: a title, an optional icon id, optional right-hand text and an arrow
 * flag. The constructor is protected and content has no setter here, so rows are made and filled
 * through subclasses such as SettingItem.
 */
package com.rentato.doctor.model;

/**
 * 设置条目模型
 * 
 * One row of a settings list (SettingListAdapter): title is the row's name, payload the drawable
 * resource id of its icon as an Integer (null for no icon), content the text shown at its right
 * and read whether the row shows its arrow.
 */
public class Notification2 extends BaseModel {

	private static final long serialVersionUID = 1L;

	//标题
	private String title;
	//图标
	private Object payload;
	//内容
	protected String content;
	//是否显示箭头
	private boolean read;

	protected Notification2(Object payload, String title, boolean read) {
		this.payload = payload;
		this.title = title;
		this.read = read;
	}

	public String getTitle() {
		return title;
	}

	public Object getPayload() {
		return payload;
	}

	public String getContent() {
		return content;
	}

	public boolean getRead() {
		return read;
	}

}
