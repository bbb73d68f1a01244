/*
 * Pairs a single message record, detail, with a list of items. items is a raw List, so only the
 * code that fills it decides its element type.
 */
package com.rentato.doctor.model;

import java.util.List;

/**
 * 消息响应模型
 * 
 */
public class MessageResponse extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息记录
	 */
	private MessageInfo detail;

	/**
	 * 消息列表
	 */
	private List items;
    public MessageInfo getDetail() {
        return detail;
    }
    public void setDetail(MessageInfo detail) {
        this.detail = detail;
    }
    public List getItems() {
        return items;
    }
    public void setItems(List items) {
        this.items = items;
    }

}
