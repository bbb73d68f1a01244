/*
 * Carries one chat message record as plain fields: content, sender and receiver ids, send status,
 * type, read flag, extra JSON and a note, plus both a string creation time and a numeric
 * timestamp. It has no logic; each accessor reads or writes its own field directly.
 */
package com.rentato.doctor.model;

/**
 * 消息模型
 * 
 */
public class MessageInfo extends BaseModel {

	/**
	 * A fixed serialization id for this class.
	 */
	private static final long serialVersionUID = 1L;

	//ID
	private int recordId;
	//消息内容
	private String content;
	//消息创建时间
	private String createTime;
	//发送人ID
	private String sender;
	//发送状态
	private int status;
	//接收人ID
	private String receiver;
	//消息类型
	private int type;
	//自定义时间戳
	private long timestamp;
	//读取标记
	private int readFlag;
	//扩展内容
	private String extraJson;
	//备注
	private String note;

    /**
	 * @return recordId
	 */
	public int getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId recordId
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime createTime
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return sender
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * @param sender sender
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return receiver
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * @param receiver receiver
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * timestamp is a long kept alongside the string createTime; neither is derived from the other
	 * here.
	 */
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
    /**
     * readFlag, status and type are plain ints with no range checks; the code that fills them
     * gives their values meaning.
     */
    public int getReadFlag() {
        return readFlag;
    }
    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
    /**
     * extraJson is kept as raw text, and this class does not parse it.
     */
    public String getExtraJson() {
        return extraJson;
    }
    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

}
