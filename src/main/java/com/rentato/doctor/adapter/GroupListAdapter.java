/*
 * Lists chat groups after three fixed rows: create group at position 0, join public group at
 * position 1 and a tip row at position 2. getCount adds 3 to the group count, and group rows read
 * getItem(position - 3), so position 5 shows the group at index 2. Group avatars load from a
 * server URL built from the group id.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.easemob.chat.EMGroup;
import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	public GroupListAdapter(Context context, int textViewResourceId, List<EMGroup> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		// Avatars are drawn round and cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.group_header)
				.showImageOnFail(R.drawable.group_header)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getViewTypeCount() {
		// Four types match the four values that getItemViewType returns, so the list only hands
		// back a recycled row of the same layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 maps to type 0, position 1 to type 2, position 2 to type 3, and every later
		// position to type 1, a group row.
		return position == 0 ? 0 : (position == 1 ? 2 : (position == 2 ? 3 : 1));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 0){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.row_add_group, null);
			}

			ImageView imageView = ((ImageView) convertView.findViewById(R.id.avatar));
			imageView.setImageResource(R.drawable.group_creategroup);

			TextView textView = (TextView) convertView.findViewById(R.id.name);
			textView.setText("新建群组");
		}
		else if(getItemViewType(position) == 1){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.row_group, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 3).getGroupName());
			
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			// The avatar URL is serverUrl, a slash, the group id and ".jpg"; group_header shows
			// while loading and on failure.
			String path = ServerUrls.serverUrl + "/" + getItem(position - 3).getGroupId() + ".jpg";
			ImageLoader.getInstance().displayImage(path, avatar, imageOptions);
		}
		else if(getItemViewType(position) == 2){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.row_add_group, null);
			}

			ImageView imageView = ((ImageView) convertView.findViewById(R.id.avatar));
			imageView.setImageResource(R.drawable.group_joinpublicgroup);

			TextView textView = (TextView) convertView.findViewById(R.id.name);
			
			textView.setText("添加公开群");
		}
		else if(getItemViewType(position) == 3){
			// The tip row needs no binding beyond inflation.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.row_group_tip, null);
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount() + 3;
	}

}
