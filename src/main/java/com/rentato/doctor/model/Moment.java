/*
 * One dynamic, built either from the server's JSON by parseMoment or from a local row through the
 * setters. Pictures are kept twice: as the "|"-joined imagePath and as the images list.
 * parseMoment fills both from the same text, but the setters change each alone, so whoever sets
 * one must set the other. Several fields are read under a second name: getIsShare returns the
 * label and getStatus returns commentCount. parseMoment picks the publisher's avatar and name from
 * the current user or the friend list.
 */
package com.rentato.doctor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态模型
 * 
 * One dynamic (a post, or an article of the zixun lists), as read from the server's JSON or from
 * the local Dynamic* tables. source is the ypId of the user whose cache holds the row (column
 * myypid), label the share flag (column isShare), and commentCount the row's state (column
 * state): 1 while a new post is not yet uploaded, 0 afterwards. author holds the avatar URL of the
 * publisher and origin the name shown for it. imagePath holds the pictures joined with "|".
 */
public class Moment extends BaseModel {

	private static final long serialVersionUID = 1L;

	//ID
	private int id;
	//发布人ypId
	private String ypId;
	//缓存所属用户ypId
	private String source;
	//内容
	private String content;
	//标题
	private String title;
	//更新时间
	private String updateTime;
	//图片路径，以 | 分隔
	private String imagePath;
	//图片列表
	private ArrayList<String> images;
	//分享标签
	private String label;
	//类别
	private String category;
	//状态
	private int commentCount;
	//本地记录_id
	private int visibility;
	//发布人头像
	private String author;
	//发布人名称
	private String origin;

	/**
	 * Splits "|"-joined picture paths into a list, skipping empty parts. Null or empty text gives
	 * an empty list, never null. For example "a.jpg|b.jpg" gives [a.jpg, b.jpg].
	 */
	public static ArrayList<String> parseImagePaths(String imagePath) {
		ArrayList<String> paths = new ArrayList<String>();
		if (!TextUtils.isEmpty(imagePath)) {
			// split takes a regular expression, so the pipe is escaped; an unescaped "|" would
			// split between every character.
			for (String path : imagePath.split("\\|")) {
				// Parts are trimmed and blanks dropped: "a.jpg| |b.jpg " gives [a.jpg, b.jpg].
				if (!TextUtils.isEmpty(path.trim())) {
					paths.add(path.trim());
				}
			}
		}
		return paths;
	}

	/**
	 * The same as parseImagePaths.
	 */
	public static ArrayList<String> parseImages(String imagePath) {
		return parseImagePaths(imagePath);
	}

	/**
	 * Builds a dynamic from one server object (keys id, ypId, content, title, updateTime,
	 * imagePath, category). The publisher is found in order: the current user, then a friend
	 * whose friendYpId matches, else the bare ypId is shown as the name with no avatar. The row
	 * belongs to the current user's cache, starts with state 0 and label "0".
	 */
	public static Moment parseMoment(JSONObject json, List friends, DoctorInfo user) {
		Moment item = new Moment();
		// optString gives "" for a missing key, so ypId is never null and the equals calls below
		// cannot throw; a missing ypId matches no friend and shows an empty name.
		String ypId = json.optString("ypId");
		item.setId(json.optInt("id"));
		item.setYpId(ypId);
		// Rows parsed from the server start in state 0, the uploaded state, as opposed to 1 for a
		// local post not yet sent.
		item.setCommentCount(0);
		item.setLabel("0");
		if (user != null && ypId.equals(user.getYpId())) {
			item.setAuthor(user.getPersonImagePath());
			item.setOrigin(user.getName());
		} else {
			DoctorInfo friend = null;
			if (friends != null) {
				for (Object doctor : friends) {
					// Every element of friends must be a DoctorInfo, otherwise this cast throws
					// ClassCastException; the first friend with a matching friendYpId wins.
					if (ypId.equals(((DoctorInfo) doctor).getFriendYpId())) {
						friend = (DoctorInfo) doctor;
						break;
					}
				}
			}
			if (friend == null) {
				// No avatar is set for an unknown publisher, so readers of author must handle
				// null.
				item.setAuthor(null);
				item.setOrigin(ypId);
			} else {
				item.setAuthor(friend.getPersonImagePath());
				item.setOrigin(friend.getName());
			}
		}
		item.setContent(json.optString("content"));
		item.setTitle(json.optString("title"));
		item.setUpdateTime(json.optString("updateTime"));
		item.setImagePath(json.optString("imagePath"));
		// images is derived from the same text just stored, so both forms agree for a parsed row.
		item.setImages(parseImagePaths(item.getImagePath()));
		item.setCategory(json.optString("category"));
		// With a null user no source is set, so the row belongs to no user's cache until a caller
		// sets it.
		if (user != null) {
			item.setSource(user.getYpId());
		}
		return item;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYpId() {
		return ypId;
	}

	public void setYpId(String ypId) {
		this.ypId = ypId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the label, which is the share flag sent as "isShare"
	 */
	public String getIsShare() {
		// Same field as getLabel; set it through setLabel.
		return label;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * @return the row's state, kept in commentCount: 1 while the post is not yet uploaded
	 */
	public int getStatus() {
		// Same field as getCommentCount, kept under a second name.
		return commentCount;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

}
