/*
 * Shows Article rows as message entries: the avatar image is loaded from the subtitle field, the
 * name from url and the time from content, and the info line depends on updateTime. The remark
 * field picks the text colours, with "0" and "1" as the two handled values. Rows are recycled
 * through a NewMsgViewHolder stored as the view tag, and one shared DisplayImageOptions drives
 * every avatar load.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.rentato.doctor.model.Article;

import java.util.List;

/**会话适配器**/
public class NewMsgAdapter extends BaseAdapter{

	private List items = null;
	private LayoutInflater inflater = null;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	public NewMsgAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context); 
	    // Built once per adapter and reused for every row; RoundedBitmapDisplayer with radius 100
	    // rounds the corners, and RGB_565 decoding uses two bytes per pixel.
	    imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.head_defaut)  //下载过程中的显示的图片
        .showImageOnFail(R.drawable.head_defaut)  //下载失败显示的图片
	    .cacheInMemory(true)    //设置下载的图片是否缓存在内存中
	    .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中
	    .considerExifParams(true)    //保留Exif信息
        .displayer(new RoundedBitmapDisplayer(100))  //设置成圆形图片
	    .bitmapConfig(Bitmap.Config.RGB_565)     //设置图片解码类型
	    .build();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMsgItem(position);
	}
	
	public Article getMsgItem(int position){
		return ((Article)items.get(position));
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewMsgViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a new one is inflated with
		// parent for layout params but not attached (false), and its views are cached in the
		// holder.
		if(convertView == null){
			viewHolder = new NewMsgViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_newmsg, parent, false);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			viewHolder.infoTxt = (TextView) convertView.findViewById(R.id.infoTxt);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.avatarImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewMsgViewHolder) convertView.getTag();
		}
		String pathUrl = ((Article)items.get(position)).getSubtitle();
		ImageLoader.getInstance().displayImage(pathUrl, viewHolder.avatarImg, imageOptions);
		
		viewHolder.nameTxt.setText( ((Article)items.get(position)).getUrl() );
		viewHolder.timeTxt.setText( ((Article)items.get(position)).getContent() );
		
		String readstr = ((Article)items.get(position)).getRemark();
		// Colours are set only for "0" and "1"; any other value leaves whatever colours a recycled
		// row had before.
		if(readstr.equals("0")){
			viewHolder.nameTxt.setTextColor(Color.parseColor("#00B66E"));
			viewHolder.infoTxt.setTextColor(Color.parseColor("#000000"));
		}else if(readstr.equals("1")){
			viewHolder.nameTxt.setTextColor(Color.parseColor("#aaaaaa"));
			viewHolder.infoTxt.setTextColor(Color.parseColor("#aaaaaa"));
		}
		
		String typestr = ((Article)items.get(position)).getUpdateTime();
		// For "0", infoTxt gets fixed text, and for "1" it shows createTime; any other value keeps
		// the recycled row's text.
		if(typestr.equals("0")){
			viewHolder.infoTxt.setText( "赞了你的说说" );
		}else if(typestr.equals("1")){
			viewHolder.infoTxt.setText( ((Article)items.get(position)).getCreateTime() );
		}
		
		return convertView;
	}
}
