/*
 * Fills a grid from a MediaStore query and lets the user toggle pictures into the adapter's own
 * selection list. Only on done are the picks copied into the shared SelectedImages list as
 * ImageItems, before finishing; back discards them. The limit counts the pictures already in
 * SelectedImages plus the ones checked here. The done button shows that sum against the limit
 * after every change.
 */
package com.rentato.doctor.widget.multi_pic;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.adapter.ImageAdapter;
import com.rentato.doctor.widget.camerasdk.model.CameraImage;
import com.rentato.doctor.widget.multi_pic.util.ImageItem;
import com.rentato.doctor.widget.multi_pic.util.SelectedImages;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the phone's pictures, newest first. The checked ones join SelectedImages.images on
 * "完成", up to SelectedImages.MAX pictures in all.
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
	private ImageAdapter albumAdapter;
	private Button doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		findViewById(R.id.albumBackBtn).setOnClickListener(this);
		doneBtn = (Button) findViewById(R.id.albumDoneBtn);
		doneBtn.setOnClickListener(this);

		// Each thumbnail is a third of the screen width: 1080 pixels gives 360.
		int thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
		albumAdapter = new ImageAdapter(this, loadAlbum(), false, thumbSize);
		GridView albumGrid = (GridView) findViewById(R.id.albumGrid);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CameraImage image = albumAdapter.getItem(position);
				// Identity match on CameraImage, which works because getItem keeps returning the
				// same objects from loadAlbum's list.
				if (albumAdapter.selectedImages.contains(image)) {
					albumAdapter.selectedImages.remove(image);
				} else if (SelectedImages.images.size() + albumAdapter.selectedImages.size() < SelectedImages.MAX) {
					albumAdapter.selectedImages.add(image);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + SelectedImages.MAX + "张图片",
							Toast.LENGTH_SHORT).show();
					// Nothing changed, so the redraw and the text update are skipped.
					return;
				}
				albumAdapter.notifyDataSetChanged();
				updateDoneText();
			}
		});
		updateDoneText();
	}

	/**
	 * 读取相册中的图片, newest first. Empty when the media store gives nothing.
	 */
	private List<CameraImage> loadAlbum() {
		List<CameraImage> images = new ArrayList<CameraImage>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the file path and the only column requested.
				images.add(new CameraImage(cursor.getString(0)));
			}
			cursor.close();
		}
		return images;
	}

	private void updateDoneText() {
		doneBtn.setText("完成(" + (SelectedImages.images.size() + albumAdapter.selectedImages.size())
				+ "/" + SelectedImages.MAX + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.albumBackBtn:
			finish();
			break;
		case R.id.albumDoneBtn:
			// Appended after the pictures already in the shared list, in the order they were
			// checked here.
			for (CameraImage image : albumAdapter.selectedImages) {
				ImageItem item = new ImageItem();
				item.setImagePath(image.path);
				SelectedImages.images.add(item);
			}
			finish();
			break;
		}
	}
}
