/*
 * A settings row that adds an id to Notification2 and a setter for the right-hand text. The rows
 * are built with a fixed icon, title and arrow flag, and only the value changes later.
 */
package com.rentato.doctor.model;

/**
 * 设置项模型
 * 
 * A settings row built by AppSetActivity: the id tells the rows apart, icon is the drawable
 * resource id (null for none), name the row's title and isNext whether it shows its arrow. The
 * value is the text shown at the row's right. It is a Notification2, so SettingListAdapter shows
 * it.
 */
public class SettingItem extends Notification2 {

	private static final long serialVersionUID = 1L;

	//ID
	private int id;

	public SettingItem(int id, Object icon, String name, boolean isNext) {
		super(icon, name, isNext);
		// The id is set after super, so a row's title, icon and arrow are fixed at construction
		// while its value can still change.
		this.id = id;
	}

	/**
	 * @param value the text shown at the row's right
	 */
	public void setValue(String value) {
		// Writes the protected content field of Notification2, which getContent returns to the
		// list.
		this.content = value;
	}

}
