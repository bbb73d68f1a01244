package com.rentato.doctor.model;

/**
 * 条目模型
 * 
 */
public class ItemInfo extends BaseModel {

	/**
	 * Fixed at 1L because BaseModel makes this class Serializable. Changing the value stops older
	 * serialized items from being read back.
	 */
	private static final long serialVersionUID = 1L;

	//ID
	private int itemId;
	//名称
	private String itemName;
	//描述
	private String itemDesc;
	//类型
	private int itemType;
	//数量
	private int itemCount;

    public int getItemId() {
		return itemId;
	}

	/**
	 * @param itemId 
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName 
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return itemDesc
	 */
	public String getItemDesc() {
		return itemDesc;
	}

	/**
	 * @param itemDesc 
	 */
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	/**
	 * @return itemType
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * @param itemType 
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * @param itemCount
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

}
