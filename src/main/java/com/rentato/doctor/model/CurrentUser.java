/*
 * Wraps the signed-in user's DoctorInfo and exposes two of its values under the names the screens
 * use: the ypId as the user id and the role as the share flag. Nothing is copied; each getter
 * reads the wrapped object when it is called.
 */
package com.rentato.doctor.model;

/**
 * 当前用户模型
 * 
 * The signed-in user, seen through the names the settings and zixun screens use. The data is the
 * user's basic information (the UserBasicInfo row, a DoctorInfo): the user id is the ypId, and
 * only a user of role "1" can share a dynamic, so the role is the share flag.
 */
public class CurrentUser extends BaseModel {

	private static final long serialVersionUID = 1L;

	//用户基本信息
	private DoctorInfo info;

	/**
	 * @param info the signed-in user's basic information, not null
	 */
	public CurrentUser(DoctorInfo info) {
		// The reference is kept as given; with null info both getters throw NullPointerException.
		this.info = info;
	}

	/**
	 * @return the user's ypId
	 */
	public String getUserId() {
		return info.getYpId();
	}

	/**
	 * @return "1" when the user may share a dynamic (role "1"), another value when not
	 */
	public String getCanShare() {
		return info.getRoleType();
	}

}
