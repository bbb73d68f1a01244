/*
 * Makes one row the single selected radio in its RadioListAdapter and broadcasts the row's
 * MenuItem2 along with the adapter's type.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.rentato.doctor.model.MenuItem2;

import java.util.Iterator;

class RadioItemClickListener implements View.OnClickListener {
	final RadioListAdapter adapter;
	private final int position;
	private final RadioButton button;
	private final MenuItem2 item;
	
	RadioItemClickListener(RadioListAdapter adapter,int position,RadioButton button,MenuItem2 item){
		this.adapter = adapter;
		this.position = position;
		this.button = button;
		this.item = item;
	}
	
	@Override
	public void onClick(View arg0) {
		// Every known key is cleared first, so at most one position stays true after the put
		// below.
		for (Iterator it=adapter.checkedMap.keySet().iterator();it.hasNext();) {
			String key = (String) it.next();
			adapter.checkedMap.put(key, false);
		}
		
		// Records the button's checked state at click time, then redraws all rows from the map.
		adapter.checkedMap.put(String.valueOf(position), button.isChecked());
		adapter.notifyDataSetChanged();
		
		//返回选择的标检项到录入界面
		Intent intent = new Intent();
		intent.putExtra("StudyBeanObj", item);
		intent.putExtra("type", adapter.type);
		intent.setAction("android.intent.action.clickRadio");
		adapter.context.sendBroadcast(intent);
	}
	
}
