/*
 * One study category for the category grid. id and title come from the server. status tells
 * whether the category opens further sub-categories (0) or not. position holds the icon's drawable
 * id, chosen by the caller and not received from the server.
 */
package com.rentato.doctor.model;

/**
 * 菜单模型
 * 
 * One study category: id and title (the "content" key) come from the server, code holds the
 * creation time, count the parent id, status is_file (0 still has sub-categories) and position the
 * drawable resource id of the grid icon.
 */
public class MenuItem2 extends BaseModel {

	private static final long serialVersionUID = 1L;

	//ID
	private int id;
	//标题
	private String title;
	//编码
	private String code;
	//数量
	private int count;
	//状态
	private int status;
	//图标
	private int position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The parent id is stored in count; there is no getter for it here.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * A status of 0 means the category still has sub-categories to open.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * position is a drawable resource id, so it is only valid within this build of the app's
	 * resources.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

}
