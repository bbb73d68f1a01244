/*
 * getView draws each selected item's cached bitmap or a loading picture, and draws the extra cell
 * with the shared add bitmap. Thumbnails are decoded by refresh on a background thread that
 * advances SelectedImages.count, a shared marker of how many items have been processed. Each
 * refresh therefore handles only the tail added since the last run. Lowering count makes refresh
 * revisit earlier items, which it skips if they already hold a bitmap.
 */
package com.rentato.doctor.widget.multi_pic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.multi_pic.util.ImageItem;
import com.rentato.doctor.widget.multi_pic.util.SelectedImages;

/**
 * 已选图片网格: the thumbnails of SelectedImages.images, then the "add" cell while fewer than
 * SelectedImages.MAX are picked.
 */
public class PicGridAdapter extends BaseAdapter {
	// 缩略图边长上限(像素)
	private static final int THUMB_SIZE = 200;
	private LayoutInflater inflater;
	/**
	 * Used to post the redraw from refresh's worker thread back to the UI thread.
	 */
	private Activity activity;

	public PicGridAdapter(Context context, Activity activity) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	/**
	 * Loads the thumbnails not loaded yet on a worker thread, then redraws the grid on the UI
	 * thread.
	 */
	public void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locks on the class so that two refreshes can't walk the list and advance count
				// at the same time.
				synchronized (SelectedImages.class) {
					while (SelectedImages.count < SelectedImages.images.size()) {
						ImageItem item = SelectedImages.images.get(SelectedImages.count);
						// Items that already carry a bitmap are counted without being decoded
						// again.
						if (item.getBitmap() == null) {
							item.setBitmap(decodeThumbnail(item.getImagePath()));
						}
						SelectedImages.count++;
					}
				}
				// notifyDataSetChanged has to run on the UI thread, hence the post; it runs even
				// when nothing new was decoded.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	/**
	 * Decodes path at the largest power-of-two reduction that keeps both sides at THUMB_SIZE or
	 * more. Null when the file can't be decoded.
	 */
	static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Doubles while both sides stay at least THUMB_SIZE after the next halving. A 4000×3000
		// photo goes 1, 2, 4, 8 (500×375) and stops, since 16 would give 3000/16 = 187 < 200. An
		// unreadable file leaves its bounds negative, so the loop never runs.
		while (opts.outWidth / (sampleSize * 2) >= THUMB_SIZE
				&& opts.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
			sampleSize *= 2;
		}
		// New options so that inJustDecodeBounds is off and the real pixels are decoded.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public int getCount() {
		int size = SelectedImages.images.size();
		// One extra add cell until the limit is reached: with a limit of 9, 4 pictures give 5
		// cells, and 9 give 9 cells with no add cell.
		return size < SelectedImages.MAX ? size + 1 : SelectedImages.MAX;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item and returns null.
		return position < SelectedImages.images.size() ? SelectedImages.images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			// The ImageView itself is the tag, so recycled cells skip findViewById.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		if (position < SelectedImages.images.size()) {
			Bitmap bitmap = SelectedImages.images.get(position).getBitmap();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.pic_loading);
			}
		} else {
			// The add cell's bitmap is shared from MainActivity, which must have set it before the
			// grid draws.
			imageView.setImageBitmap(MainActivity.addPicBitmap);
		}
		return convertView;
	}
}
