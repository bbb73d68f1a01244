/*
 * One pharmacy of the pharmacy list. Its fields keep generic service names, but each holds one
 * pharmacy value as the class comment maps them. The distance is the only int. Coordinates and
 * phone numbers are text the reader must take apart or dial as given.
 */
package com.rentato.doctor.model;

/**
 * 服务模型
 * 
 * One pharmacy of the pharmacy list: status is the distance, subtitle hasHomeDelivery,
 * description the delivery notice, title the address, imageUrl the icon, linkUrl the pharmacy id,
 * category the "latitude,longitude" pair, tag the name, and price, startTime and unit the three
 * telephone numbers.
 */
public class ServiceItem extends BaseModel {

	private static final long serialVersionUID = 1L;

	//状态
	private int status;
	//标题
	private String title;
	//副标题
	private String subtitle;
	//描述
	private String description;
	//图片
	private String imageUrl;
	//链接
	private String linkUrl;
	//类别
	private String category;
	//标签
	private String tag;
	//价格
	private String price;
	//单位
	private String unit;
	//开始时间
	private String startTime;

	/**
	 * The distance is an int, so it holds whole units only.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Holds "latitude,longitude" as one string; a reader must split it at the comma and parse both
	 * halves before using them on a map.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * The first of the three telephone numbers; the other two are in startTime and unit.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
