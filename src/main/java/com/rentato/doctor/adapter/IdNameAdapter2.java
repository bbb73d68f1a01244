/*
 * Shows each list element as one line of text in an item_list_idname row, inflating a new row on
 * every getView call.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;

import java.util.List;

/*
 * 通用的单行文字列表适配器
 */
public class IdNameAdapter2 extends BaseAdapter {

	private List items = null;
	private Context context;

	public IdNameAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must not be null; its size is the row count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_idname, null);
		TextView idTextView = (TextView) view.findViewById(R.id.itemTxt);

		// Each element must be a CharSequence, such as a String, or the cast throws.
		CharSequence title = (CharSequence) items.get(position);
		
        idTextView.setText(title);
		return view;
	}
}
