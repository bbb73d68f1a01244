/*
 * Shows each item string as an image by treating it as the name of a drawable resource in the app
 * package.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.rentato.doctor.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// row_expression is inflated only when no recycled row is passed in.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.row_expression, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_expression);

		String snapName = getItem(position);
		// getIdentifier resolves the name at runtime and returns 0 when no drawable has that name.
		imageView.setImageResource(getContext()
				.getResources().getIdentifier(snapName, "drawable",
						getContext().getPackageName()));
		return convertView;
	}

}
