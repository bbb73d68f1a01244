/*
 * One reimbursement order of the history list. HistoryResultHandler fills it through setters named
 * after the order's JSON keys. The screens read it through getters named after hospital fields,
 * each returning one of those order fields as the class comment maps them. It is a BaseModel, so a
 * list or detail screen can pass one order to the next in an Intent as a Serializable extra.
 */
package com.rentato.doctor.model;

/**
 * 医院模型
 * 
 * Carries one reimbursement order of the history list. HistoryResultHandler fills it under the
 * order's own key names, and the list and detail screens read it under the hospital names:
 * license is the order number, phone the creation time, logo the drugstore, score the total
 * price, doctorCount the amount paid back to the user, address the status, region the remark
 * (the reason of a refusal), intro the doctor's ypId and fax the receipt picture.
 */
public class Hospital extends BaseModel {

	private static final long serialVersionUID = 1L;

	//订单号
	private String orderId;
	//创建时间
	private String createTime;
	//更新时间
	private String updateTime;
	//状态：1-审核中，2-已完成，3-拒绝
	private String status;
	//备注（拒绝原因）
	private String remark;
	//药店ID
	private int drugstoreId;
	//药店名称
	private String drugstoreName;
	//总价
	private int totalPrice;
	//返还用户金额
	private int backToUserPrice;
	//返还医生金额
	private int backToDocPrice;
	//医生ypId
	private String docYpId;
	//医生所在医院
	private String docHospital;
	//医生头像
	private String docPic;
	//用户ypId
	private String ownYpId;
	//票据照片
	private String pic;

	/**
	 * @return the order number
	 */
	public String getLicense() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the creation time
	 */
	public String getPhone() {
		// Returns createTime, not a telephone number; callers show it as the order's time.
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the status: "1" under review, "2" done, "3" refused
	 */
	public String getAddress() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the remark, which holds the reason of a refusal
	 */
	public String getRegion() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDrugstoreId(int drugstoreId) {
		this.drugstoreId = drugstoreId;
	}

	/**
	 * @return the drugstore's name
	 */
	public String getLogo() {
		return drugstoreName;
	}

	public void setDrugstoreName(String drugstoreName) {
		this.drugstoreName = drugstoreName;
	}

	/**
	 * @return the total price
	 */
	public int getScore() {
		// Returns totalPrice; together with getDoctorCount it gives the total and the amount paid
		// back to the user, for example 100 and 20.
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * @return the amount paid back to the user
	 */
	public int getDoctorCount() {
		return backToUserPrice;
	}

	public void setBackToUserPrice(int backToUserPrice) {
		this.backToUserPrice = backToUserPrice;
	}

	public void setBackToDocPrice(int backToDocPrice) {
		this.backToDocPrice = backToDocPrice;
	}

	/**
	 * @return the doctor's ypId, which DetailSubmitTask sends back as "docYpId"
	 */
	public String getIntro() {
		// The doctor's ypId set by setDocYpId.
		return docYpId;
	}

	public void setDocYpId(String docYpId) {
		this.docYpId = docYpId;
	}

	public void setDocHospital(String docHospital) {
		this.docHospital = docHospital;
	}

	public void setDocPic(String docPic) {
		this.docPic = docPic;
	}

	public void setOwnYpId(String ownYpId) {
		this.ownYpId = ownYpId;
	}

	/**
	 * @return the receipt picture's URL
	 */
	public String getFax() {
		// Returns pic, the URL of the receipt picture, not a fax number.
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
