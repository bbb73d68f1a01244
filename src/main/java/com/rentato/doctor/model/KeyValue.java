/*
 * One coin record of the ELB list kept as three strings with getters and setters. The amount in
 * note is text, so any sum or sign must be worked out by the reader.
 */
package com.rentato.doctor.model;

/**
 * 键值模型
 * 
 * One coin record of the ELB list: label is the record's description, value its creation time
 * and note the coin amount.
 */
public class KeyValue extends BaseModel {

	private static final long serialVersionUID = 1L;

	//名称
	private String label;
	//值
	private String value;
	//备注
	private String note;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
