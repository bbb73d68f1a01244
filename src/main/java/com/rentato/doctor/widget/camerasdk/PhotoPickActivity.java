/*
 * onCreate reads the CameraParams, lists the album, puts any selected path not in the album at the
 * front, and picks one of two adapters; every later step indexes the same images list. Grid
 * positions are turned into images indexes through offset, which is 1 when CameraCellAdapter adds
 * its camera cell. finishWithSelection is the one exit that returns a result, reached by the done
 * text or by a photo back from CameraActivity.
 */
package com.rentato.doctor.widget.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.adapter.ImageAdapter;
import com.rentato.doctor.widget.camerasdk.adapter.PhotoPickAdapter;
import com.rentato.doctor.widget.camerasdk.model.CameraImage;
import com.rentato.doctor.widget.camerasdk.model.CameraParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the album's pictures, newest first, with a first "拍照" cell when the params show the
 * camera. Multiple mode checks up to getRequestNum() pictures (ImageAdapter), single mode marks one
 * (PhotoPickAdapter). "完成", or a photo taken, returns the params with the picked paths as their
 * selected images, under the "extra_camerasdk_parameter" extra.
 */
public class PhotoPickActivity extends Activity implements View.OnClickListener, OnItemClickListener {
	/**
	 * Request code matched in onActivityResult to the CameraActivity result.
	 */
	private static final int REQUEST_CAMERA = 100;

	private CameraParams params;
	private List<CameraImage> images;
	// 多选
	private ImageAdapter imageAdapter;
	// 单选
	private PhotoPickAdapter pickAdapter;
	/**
	 * An index into images, not a grid position; -1 means nothing is marked.
	 */
	private int pickedIndex = -1;
	// 相机格子占第一格
	private int offset;
	private TextView doneTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerasdk_activity_photo_pick);
		// The caller must pass the params; every later step reads them.
		params = (CameraParams) getIntent().getSerializableExtra("extra_camerasdk_parameter");

		findViewById(R.id.leftBtn).setOnClickListener(this);
		((TextView) findViewById(R.id.titleTxt)).setText(R.string.camerasdk_pick_title);
		doneTxt = (TextView) findViewById(R.id.rightTxt);
		doneTxt.setOnClickListener(this);

		images = loadAlbum();
		// 已选但不在相册里的图片（如拍的照片）排在最前
		for (String path : params.getSelectedImages()) {
			// Each missing path goes to index 0, so they end up in reverse: selected [a, b], both
			// missing, gives b, a at the front.
			if (indexOf(path) < 0) {
				images.add(0, new CameraImage(path));
			}
		}
		BaseAdapter albumAdapter;
		if (params.isSingleMode()) {
			// Built after the insertion, so PhotoPickAdapter's positions equal indexes into
			// images.
			List<String> paths = new ArrayList<String>();
			for (CameraImage image : images) {
				paths.add(image.path);
			}
			pickAdapter = new PhotoPickAdapter(this, paths);
			if (!params.getSelectedImages().isEmpty()) {
				// Every selected path is in images after the insertion, so this index is never -1.
				pickedIndex = indexOf(params.getSelectedImages().get(0));
				pickAdapter.selectItem(pickedIndex);
			}
			albumAdapter = pickAdapter;
		} else {
			// One third of the screen width in pixels: 1080 gives 360.
			int thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
			imageAdapter = new ImageAdapter(this, images, false, thumbSize);
			for (String path : params.getSelectedImages()) {
				// The very objects of images are added, so contains and remove in onItemClick find
				// them again.
				imageAdapter.selectedImages.add(images.get(indexOf(path)));
			}
			albumAdapter = imageAdapter;
		}
		// With the camera cell, grid position 5 is images index 4.
		offset = params.isShowCamera() ? 1 : 0;
		GridView grid = (GridView) findViewById(R.id.pickGrid);
		grid.setAdapter(params.isShowCamera() ? new CameraCellAdapter(albumAdapter) : albumAdapter);
		grid.setOnItemClickListener(this);
		updateDoneText();
	}

	/**
	 * 读取相册中的图片, newest first. Empty when the media store gives nothing.
	 */
	private List<CameraImage> loadAlbum() {
		List<CameraImage> album = new ArrayList<CameraImage>();
		// DATA holds each picture's file path; DATE_ADDED descending puts the newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				album.add(new CameraImage(cursor.getString(0)));
			}
			cursor.close();
		}
		return album;
	}

	private int indexOf(String path) {
		// Linear search; the first equal path wins.
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).path.equals(path)) {
				return i;
			}
		}
		return -1;
	}

	private void updateDoneText() {
		if (params.isSingleMode()) {
			doneTxt.setText(R.string.camerasdk_done);
		} else {
			// Shows the count checked against the limit, such as 2 of 9.
			doneTxt.setText(getString(R.string.camerasdk_done_count,
					imageAdapter.selectedImages.size(), params.getRequestNum()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 can be below offset, and only when the camera cell is shown.
		if (position < offset) {
			openCamera();
			return;
		}
		int index = position - offset;
		if (params.isSingleMode()) {
			pickedIndex = index;
			// Single mode has no limit and the done text does not change, so nothing else is
			// updated.
			pickAdapter.selectItem(index);
			return;
		}
		CameraImage image = images.get(index);
		// A checked picture is unchecked; an unchecked one is checked only under the limit, else
		// the toast shows and nothing is redrawn.
		if (imageAdapter.selectedImages.contains(image)) {
			imageAdapter.selectedImages.remove(image);
		} else if (imageAdapter.selectedImages.size() < params.getRequestNum()) {
			imageAdapter.selectedImages.add(image);
		} else {
			showLimit();
			return;
		}
		imageAdapter.notifyDataSetChanged();
		updateDoneText();
	}

	private void openCamera() {
		// In multiple mode the photo would be added on top of the checked pictures, so the camera
		// is refused once the limit is reached.
		if (!params.isSingleMode() && imageAdapter.selectedImages.size() >= params.getRequestNum()) {
			showLimit();
			return;
		}
		startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
	}

	private void showLimit() {
		Toast.makeText(this, getString(R.string.camerasdk_max_count, params.getRequestNum()),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍好的照片加入所选图片后直接返回
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// Only a RESULT_OK with a Uri gets here; a cancelled camera leaves the picker open.
			finishWithSelection(data.getData().getPath());
		}
	}

	/**
	 * Returns the picked paths in the params, the photo just taken (or null) last.
	 */
	private void finishWithSelection(String photo) {
		// The params' own list is edited in place and the same params are returned; clearing first
		// drops the selection the picker was opened with.
		ArrayList<String> selected = params.getSelectedImages();
		selected.clear();
		if (params.isSingleMode()) {
			// In single mode a new photo replaces the marked picture. In multiple mode two checked
			// pictures plus a photo give [a, b, photo].
			if (photo == null && pickedIndex >= 0) {
				selected.add(images.get(pickedIndex).path);
			}
		} else {
			for (CameraImage image : imageAdapter.selectedImages) {
				selected.add(image.path);
			}
		}
		if (photo != null) {
			selected.add(photo);
		}
		Intent data = new Intent();
		// The same key as the incoming extra, so the caller reads the result as it wrote the
		// request.
		data.putExtra("extra_camerasdk_parameter", params);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			// No result is set, so the caller gets RESULT_CANCELED.
			finish();
			break;
		case R.id.rightTxt:
			finishWithSelection(null);
			break;
		}
	}

	/**
	 * The album's adapter behind a first "拍照" cell.
	 */
	private class CameraCellAdapter extends BaseAdapter {
		/**
		 * The adapter that holds the pictures; positions here are shifted back by one before
		 * reaching it.
		 */
		private final BaseAdapter album;

		CameraCellAdapter(BaseAdapter album) {
			this.album = album;
			// Forwards the album's changes, so imageAdapter.notifyDataSetChanged redraws the grid
			// through this wrapper.
			album.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// One more than the album for the camera cell at position 0.
			return album.getCount() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The camera cell has no item, so null.
			return position == 0 ? null : album.getItem(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Separate view types keep the recycler from handing a camera view to the album
			// adapter or the reverse; type 1 is the camera, 0 every album cell.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position > 0) {
				return album.getView(position - 1, convertView, parent);
			}
			if (convertView == null) {
				// Inflated once and reused, since recycled views of type 1 are always camera
				// cells.
				convertView = getLayoutInflater().inflate(R.layout.camerasdk_item_camera, parent, false);
			}
			return convertView;
		}
	}
}
