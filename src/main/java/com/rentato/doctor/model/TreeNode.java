/*
 * Holds one tree node as loose text fields with get/set pairs, plus a link up to its parent and a
 * list of children; the class computes nothing and checks nothing, so every rule about the tree's
 * shape lives in the code that builds it.
 */
package com.rentato.doctor.model;

import java.util.List;

/**
 * 树节点模型
 * 
 * A node of a two-level tree, such as a dynamic's comments and their replies
 * (DynamicMessageHandler). The node's own data is kept in the generic fields below; which datum
 * each one holds is decided by whoever fills it and noted there. parent and children join the
 * nodes into the tree.
 */
public class TreeNode extends BaseModel {

	private static final long serialVersionUID = 1L;

	//ID
	private String id;
	//名称
	private String name;
	//编码
	private String code;
	//类型
	private String type;
	//链接
	private String url;
	//备注
	private String remark;
	//创建时间
	private String createTime;
	//更新时间
	private String updateTime;
	//级别
	private String level;
	//排序
	private String sort;
	//父节点
	private TreeNode parent;
	//子节点
	private List children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * sort is text, so comparing two nodes by it puts "10" before "9" unless the value is parsed
	 * as a number first.
	 */
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Only this node's link is set; the parent's children list is not touched, so the caller must
	 * add the node to it as well.
	 */
	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	/**
	 * The raw-typed list is stored as given, not copied: later changes to the caller's list show
	 * through here, and nothing checks that its elements are TreeNode.
	 */
	public void setChildren(List children) {
		this.children = children;
	}

}
