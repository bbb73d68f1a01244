/*
 * Opens DetailsCaseActivity for one CaseInfoAdapter row, passing that row's item as a Serializable
 * extra under the key ItemEntityObj.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentato.doctor.activity.me.DetailsCaseActivity;

import java.io.Serializable;

// 打开病例详情
class CaseItemClickListener implements View.OnClickListener {
	final CaseInfoAdapter adapter;
	private final int position;
	
	CaseItemClickListener(CaseInfoAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
	    Intent intent = new Intent();  
        intent.setClass(adapter.context, DetailsCaseActivity.class);  
        Bundle bundle = new Bundle();  
        // The item is looked up at click time by the stored position; an item that is not
        // Serializable makes this cast throw.
        bundle.putSerializable("ItemEntityObj", (Serializable) adapter.items.get(position));  
        intent.putExtras(bundle);  
        adapter.context.startActivity(intent);  
	}
}
