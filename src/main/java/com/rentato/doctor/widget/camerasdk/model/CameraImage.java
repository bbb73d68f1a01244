/*
 * Has no equals or hashCode, so two instances with the same path are still different entries in
 * lists.
 */
package com.rentato.doctor.widget.camerasdk.model;

/**
 * One picture of the phone's album, by its file path.
 */
public class CameraImage {
	public String path;

	public CameraImage(String path) {
		this.path = path;
	}
}
