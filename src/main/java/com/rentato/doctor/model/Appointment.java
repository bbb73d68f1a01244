/*
 * Plain holder of one int and nine String fields with a getter and a setter each. It keeps no
 * rules of its own, and each field carries whatever the caller puts in it. The class comment gives
 * what each field holds for a quiz question.
 */
package com.rentato.doctor.model;

/**
 * 预约模型
 * 
 * The shake quiz (QAResultHandler, ErrorSubjectsHandler) fills one question into these fields:
 * sort is the question id, hospital the question, doctorName, date, time, status and note the
 * options A to E, phone the correct option, name the explanation and department is_multiple.
 */
public class Appointment extends BaseModel {

	private static final long serialVersionUID = 1L;

	//序号
	private int sort;
	//姓名
	private String name;
	//电话
	private String phone;
	//医院
	private String hospital;
	//科室
	private String department;
	//医生姓名
	private String doctorName;
	//日期
	private String date;
	//时间
	private String time;
	//状态
	private String status;
	//备注
	private String note;

	/**
	 * The question id is the only int field, so it must be read as a number; the options, answer
	 * and explanation are all text.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Holds the correct option as text, which readers compare against the option the user picked.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	/**
	 * Holds is_multiple as text, not a boolean, so readers compare it as a string.
	 */
	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
