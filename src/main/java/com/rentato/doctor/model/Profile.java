/*
 * One video or picture of the media lists. Its fields keep address-book names, but the handlers
 * fill them from the media JSON as the class comment maps them. Only some fields have getters, and
 * the play count is read through getTotal, not a getCount. Three values are ints: the media id in
 * type, the play count and is_del in sort. The rest are text copied from the reply.
 */
package com.rentato.doctor.model;

/**
 * 资料模型
 * 
 * One media item (video or picture). The handlers fill it from the media JSON: type is the media
 * id, name the media name, code the speaker, address the cover image, phone the media URL, remark
 * the description, count the play count (read back through getTotal), email the creation time,
 * avatar the index, sort is_del, parentId the parent id, city the star rating, province tx-id,
 * district the update time and street the updating user.
 */
public class Profile extends BaseModel {

	private static final long serialVersionUID = 1L;

	//ID
	private int type;
	//名称
	private String name;
	//编码
	private String code;
	//地址
	private String address;
	//电话
	private String phone;
	//备注
	private String remark;
	//数量
	private int count;
	//邮箱
	private String email;
	//头像
	private String avatar;
	//排序
	private int sort;
	//父级ID
	private int parentId;
	//城市
	private String city;
	//省份
	private String province;
	//区县
	private String district;
	//街道
	private String street;

	/**
	 * The media id, stored in type; it is an int, so the handlers must read it as a number.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The media URL, stored in phone; it is what a player or image view loads.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the count set by setCount (the play count)
	 */
	public int getTotal() {
		// Returns count, the play count set by setCount.
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * is_del is kept as an int in sort.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * The tx-id is stored in province as text.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreet(String street) {
		this.street = street;
	}

}
