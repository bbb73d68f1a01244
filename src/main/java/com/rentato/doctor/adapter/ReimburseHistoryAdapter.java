/*
 * Shows Hospital objects as reimbursement records. The address is the status code, the license the
 * order number, the phone the time, and the logo the drugstore name. The score is the total price
 * and doctorCount the refunded amount. Status "1", "2" and "3" choose the status text and which of
 * the reason and detail views show, and the region supplies the rejection reason. Views are cached
 * in a RecordHolder on the row tag.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.Hospital;

import java.util.List;

public class ReimburseHistoryAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;
	
	public ReimburseHistoryAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context); 
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}
	
	public Hospital getHistoryItem(int position){
		// Null only for a null list; bad positions still throw from List.get.
		return items != null ? ((Hospital)items.get(position)) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder viewHolder = null;
		// Inflate once per new row and cache its eight views; recycled rows take the holder from
		// the tag.
		if(convertView == null){
			viewHolder = new RecordHolder(this);
			convertView = inflater.inflate(R.layout.item_list_reimburse_his, parent, false);
			viewHolder.statusTxt = (TextView) convertView.findViewById(R.id.status);
			viewHolder.reasonTxt = (TextView) convertView.findViewById(R.id.reason);
			viewHolder.detailLayout = (View)convertView.findViewById(R.id.detailLayout);
			viewHolder.drugstoreNameTxt = (TextView) convertView.findViewById(R.id.drugstoreName);
			viewHolder.totalPriceTxt = (TextView) convertView.findViewById(R.id.totalPrice);
			viewHolder.backToUserPriceTxt = (TextView) convertView.findViewById(R.id.backToUserPrice);
			viewHolder.orderIdTxt = (TextView) convertView.findViewById(R.id.orderId);
			viewHolder.createTimeTxt = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordHolder) convertView.getTag();
		}
		
		Hospital hosp = (Hospital) items.get(position);
		String status = hosp.getAddress();
		viewHolder.orderIdTxt.setText( "单号："+hosp.getLicense() );
		viewHolder.createTimeTxt.setText( "时间："+hosp.getPhone() );
		viewHolder.drugstoreNameTxt.setText( hosp.getLogo() );
		viewHolder.totalPriceTxt.setText( hosp.getScore()+"元" );
		viewHolder.backToUserPriceTxt.setText( "报销"+hosp.getDoctorCount()+"元" );
		
		String str = "";
        // Each case sets both optional views because a recycled row may carry another status's
        // visibility. Example: status "3" shows reasonTxt with the region text and hides
        // detailLayout.
        if(status.equals("1")){	//处理中
        	str = "<font color=\"#9D9D9D\">状态：</font><font color=\"#4EA442\">审核中</font>";
        	viewHolder.reasonTxt.setVisibility(View.GONE);
    		viewHolder.detailLayout.setVisibility(View.GONE);
        }else if(status.equals("2")){ //已完成
        	str = "<font color=\"#9D9D9D\">状态：</font><font color=\"#4EA442\">已完成</font>";
        	viewHolder.reasonTxt.setVisibility(View.GONE);
    		viewHolder.detailLayout.setVisibility(View.VISIBLE);
        }else if(status.equals("3")){ //拒绝
        	str = "<font color=\"#9D9D9D\">状态：</font><font color=\"#DD093A\">拒绝</font>";
        	viewHolder.reasonTxt.setVisibility(View.VISIBLE);
    		viewHolder.detailLayout.setVisibility(View.GONE);
    		viewHolder.reasonTxt.setText(Html.fromHtml("<font color=\"#9D9D9D\">拒绝原因："+"</font>"+"<font color=\"#DD093A\">"+hosp.getRegion()+"</font>"));
        }
        // For a status other than "1", "2" or "3", str stays empty, so the status view is cleared
        // while the two optional views keep their recycled visibility.
        viewHolder.statusTxt.setText(Html.fromHtml(str));
		
		return convertView;
	}

			
}
