/*
 * A Moment with four extra setters that write Moment's author, origin and source fields under the
 * fragments' names. It adds no state of its own.
 */
package com.rentato.doctor.model;

/**
 * 动态数据模型
 * 
 * A dynamic parsed by the zixun fragments (Fragment01All to Fragment04Medical). It is a Moment, so
 * the local Dynamic* tables store it and DynamicAdapter shows it; the names the fragments use are
 * kept here: photo and avatar are the publisher's avatar (Moment's author), publisherName the
 * name shown for the publisher (Moment's origin) and ownerId the ypId of the user whose cache
 * holds the row (Moment's source, column myypid).
 */
public class DynamicData extends Moment {

	private static final long serialVersionUID = 1L;

	/**
	 * setPhoto and setAvatar write the same author field, so whichever is called last wins.
	 */
	public void setPhoto(String photo) {
		setAuthor(photo);
	}

	public void setAvatar(String avatar) {
		setAuthor(avatar);
	}

	public void setPublisherName(String publisherName) {
		setOrigin(publisherName);
	}

	/**
	 * The owner id must match the ypId the Dynamic* table reads filter on, or the row is not found
	 * in that user's cache.
	 */
	public void setOwnerId(String ownerId) {
		setSource(ownerId);
	}

}
