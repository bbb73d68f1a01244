/*
 * Backs a list of case entries, each a SkillNode whose code becomes the row title and whose type
 * field holds a date string shown as a formatted day. Rows are recycled through a TextPairHolder
 * kept in the view tag. Every bind attaches a fresh CaseItemClickListener carrying the row
 * position. A null items list counts as empty.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 病例信息列表的适配器
 */
public class CaseInfoAdapter extends BaseAdapter {
    Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Elements must be SkillNode instances, because getItemAt and getView cast each one.
     */
    ArrayList items = null;

    
    public CaseInfoAdapter(Context context,ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    /**
     * Returns null when there is no list, but an out-of-range position still throws from the list
     * itself.
     */
    public SkillNode getItemAt(int position) {
        return items!=null ? (SkillNode)items.get(position) : null;
    }

    @Override
    public Object getItem(int position) {

        return getItemAt(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextPairHolder holder = null;
        // Child views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if(convertView == null) {
        	holder = new TextPairHolder(this);
            convertView = inflater.inflate(R.layout.item_list_caseinfo, parent, false);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            // The value text goes into the view with id timeTxt.
            holder.valueTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            convertView.setTag(holder);
        } else {
            holder = (TextPairHolder)convertView.getTag();
        }
        SkillNode node = (SkillNode)items.get(position);
        holder.titleTxt.setText(node.getCode());
        
        // CommonUtils parses the node's type string to epoch millis, which is then formatted as
        // year, month and day in the default locale.
        Date date = new Date(CommonUtils.parseDateToMillis(node.getType()));
        String time = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
        holder.valueTxt.setText(time);
        // A new listener is set on every bind, so a recycled view always reports its current
        // position rather than the one it was created for.
        convertView.setOnClickListener(new CaseItemClickListener(this,position));
        return convertView;
    }
}
