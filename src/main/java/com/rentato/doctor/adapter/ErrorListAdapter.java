/*
 * Shows Appointment records as numbered question rows. Hospital becomes the title, phone the
 * answer line, and doctor name, date, time and status fill infoa through infod; note and name fill
 * optional lines. getView inflates a new row on every call and attaches an ErrorToggleListener to
 * the header, so each row starts with the layout's own detail visibility. A null list reads as
 * zero rows.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.Appointment;

import java.util.List;

/*
 * 错题列表的适配器
 */
public class ErrorListAdapter extends BaseAdapter {

	private List items = null;
	private Context context;
	private LayoutInflater inflater = null;

	@Override
	public Object getItem(int position) {
		return getError(position);
	}

	public ErrorListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Appointment getError(int position) {
		return (items != null ? (Appointment) items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_list_error, parent,
					false);
			
			TextView idView = (TextView) convertView.findViewById(R.id.idTxt);
			TextView titleView = (TextView) convertView.findViewById(R.id.titleTxt);
			TextView infoView = (TextView) convertView.findViewById(R.id.infoTxt);
			TextView infoView2 = (TextView) convertView.findViewById(R.id.infoa);
			TextView infoView3 = (TextView) convertView.findViewById(R.id.infob);
			TextView infoView4 = (TextView) convertView.findViewById(R.id.infoc);
			TextView infoView5 = (TextView) convertView.findViewById(R.id.infod);
			
			
			TextView infoView6 = (TextView) convertView.findViewById(R.id.infoe);
			TextView infoView7 = (TextView) convertView.findViewById(R.id.infodetails);
			View upLayout = convertView.findViewById(R.id.upLayout);
			View valueLayout = convertView.findViewById(R.id.valueLayout);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
		
		Appointment item = (Appointment) items.get(position);
		
		// The header toggles the value layout and arrow image of this row only.
		upLayout.setOnClickListener(new ErrorToggleListener(this, valueLayout, img));
		// The sort number gets a ". " suffix, so sort 3 shows "3. ".
		idView.setText(new StringBuilder(String.valueOf(item.getSort())).append(
				". "));
		titleView.setText(item.getHospital());
		// The phone field is shown after the "答案：" label.
		infoView.setText("答案：" + item.getPhone());
		infoView2.setText(item.getDoctorName());
		infoView3.setText(item.getDate());
		infoView4.setText(item.getTime());
		infoView5.setText(item.getStatus());
		
		
		
		
		String infoe = item.getNote();
		// Null, empty and the literal text "null" hide the note line; otherwise the line is made
		// visible explicitly.
		if (infoe==null || infoe.equals("") || infoe.equals("null")) {
			infoView6.setVisibility(View.GONE);
		} else {
			infoView6.setVisibility(View.VISIBLE);
			infoView6.setText(infoe);
		}
		
		String infoetails = item.getName();
		// The name line follows the same rule and gets a "解析：" label prefix.
		if ( infoetails==null || infoetails.equals("") || infoetails.equals("null")) {
			infoView7.setVisibility(View.GONE);
		} else {
			infoView7.setVisibility(View.VISIBLE);
			infoView7.setText("解析：" + infoetails);
		}
		
		return convertView;
	}
}
