/*
 * Shows ServiceItem rows as pharmacy entries with name, description, phone, address, distance and
 * an image, recycling views through PharmacyViewHolder. The left and right views of each row get
 * listeners that call broadcastClick with type 1 or 2. broadcastClick sends the item in a
 * broadcast, so a registered receiver decides what happens. A null list reports zero rows.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.model.ServiceItem;

import java.util.List;

public class PharmacyAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;
	private DisplayImageOptions imageOptions;
	
	public PharmacyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// Shared by every row's image load; RoundedBitmapDisplayer(5) rounds the corners by 5
		// pixels, and bg_pharmacy shows while loading and on failure.
		imageOptions = new DisplayImageOptions.Builder()   
	     .showImageOnLoading(R.drawable.bg_pharmacy)  //下载过程中的显示的图片  
	        .showImageOnFail(R.drawable.bg_pharmacy)  //下载失败显示的图片    
	     .cacheInMemory(true)    //设置下载的图片是否缓存在内存中  
	     .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中  
	     .considerExifParams(true)    //保留Exif信息  
	        .displayer(new RoundedBitmapDisplayer(5))
	     .bitmapConfig(Bitmap.Config.RGB_565)     //设置图片解码类型  
	     .build();  
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPharmacyItem(position);
	}
	
	public ServiceItem getPharmacyItem(int position){
		return items != null ? ((ServiceItem)items.get(position)) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PharmacyViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new PharmacyViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_pharmacy, parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.telephone = (TextView) convertView.findViewById(R.id.telephone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.left = convertView.findViewById(R.id.left);
			viewHolder.right = convertView.findViewById(R.id.right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PharmacyViewHolder) convertView.getTag();
		}
		
		ServiceItem pharmacy = (ServiceItem) items.get(position);
		// The tag fills the name view, the description the info view, the price the telephone line
		// and the title the address line.
		viewHolder.name.setText(pharmacy.getTag());
		viewHolder.info.setText(pharmacy.getDescription());
		viewHolder.telephone.setText("电话："+pharmacy.getPrice());
		viewHolder.address.setText("地址："+pharmacy.getTitle());
		// New listeners are set on every bind, so a recycled row's buttons refer to the item now
		// shown, not an earlier one.
		viewHolder.left.setOnClickListener(new PharmacyInfoClickListener(this,pharmacy));
		viewHolder.right.setOnClickListener(new PharmacyActionClickListener(this,pharmacy));
		
		//展示距离（公里km或米m）
		int dis = pharmacy.getStatus();
		// Set visible on each bind because a distance text is always written below.
		viewHolder.distance.setVisibility(View.VISIBLE);
		String distance = "";
		// Status is treated as metres. 0 shows the within-1km text and 750 shows "750 m". 2500
		// becomes 2500 / 1000 = 2 by integer division and shows "2 km".
		if(dis == 0) {
			distance = "1km以内";
        } else if (dis < 1000) {
            distance = dis + " m";
        } else {
            dis = dis / 1000;
            distance = dis + " km";
        }
		viewHolder.distance.setText("距离：" + distance);
		
		//展示药店图片
		String pathUrl = pharmacy.getImageUrl();
		ImageLoader.getInstance().displayImage(pathUrl, viewHolder.img, imageOptions);
		
		return convertView;
	}
	
	//通过广播传输数据
	final void broadcastClick(int viewCmd,ServiceItem pharmacy){
        // The extras are type (1 or 2 from the two listeners) and PharmacyObj; ServiceItem must be
        // Serializable or Parcelable for this putExtra to compile.
        Intent intent = new Intent();
        intent.putExtra("type", viewCmd);
        intent.putExtra("PharmacyObj", pharmacy); 
        intent.setAction("android.intent.action.PharmacyClick");
        context.sendBroadcast(intent);
	}
}
