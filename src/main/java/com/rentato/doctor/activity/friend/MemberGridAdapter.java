/*
 * Grid adapter for group members that adds two control cells after the member list. The last cell
 * is a minus button that turns on delete mode, and the one before it is a plus button that opens
 * the contact picker. Member cells take their name and picture from activity.memberInfos at the
 * same position, and they show a remove badge while inDeleteMode is true. DeleteModeClickListener
 * sets that flag, and GroupListTouchListener and RemoveUserTask clear it.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import java.util.List;

class MemberGridAdapter extends ArrayAdapter {
	
	final GroupDetailsActivity activity;
	private int layoutRes;
	private List items;

	/**
	 * Read and written by the listeners; each change needs notifyDataSetChanged before the cells
	 * redraw.
	 */
	public boolean inDeleteMode;

	public MemberGridAdapter(GroupDetailsActivity context, Context context1, int textViewResourceId, List objects) {
		super(context1, textViewResourceId, objects);
		this.activity = context;
		this.items = objects;
		this.layoutRes = textViewResourceId;
		inDeleteMode = false;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// Recycled views keep their old visibility, so each branch below sets visibility
			// again.
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
		}

		Button button = (Button) convertView.findViewById(R.id.button_avatar);

		ImageView userAvatar = (ImageView)convertView.findViewById(R.id.groupUserAvatar);
	    
		// With 3 members getCount() is 5: positions 0 to 2 are members, 3 is the plus cell and 4
		// is the minus cell.
		if (position == getCount() - 1) {
			button.setText("");
			button.setCompoundDrawablesWithIntrinsicBounds(0,  R.drawable.smiley_minus_btn, 0, 0);
			ImageLoader.getInstance().cancelDisplayTask(userAvatar);
			userAvatar.setImageDrawable(null);
			//如果不是创建者不能踢人
			if(!activity.group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())){
				convertView.setVisibility(View.INVISIBLE);
			} else{
				if (inDeleteMode) {
					// 删除模式下隐藏该按钮
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				}
				button.setOnClickListener(new DeleteModeClickListener(this));
			}
		} else if(position == getCount()-2){
			button.setText("");
			button.setCompoundDrawablesWithIntrinsicBounds(0,  R.drawable.smiley_add_btn, 0, 0);
			ImageLoader.getInstance().cancelDisplayTask(userAvatar);
			userAvatar.setImageDrawable(null);
			//如果不是创建者，没有相关权限不能加人
			if (!(activity.group.isAllowInvites())&&!activity.group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				if (inDeleteMode) {
					// 删除模式下隐藏该按钮
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				}
				button.setOnClickListener(new AddMemberClickListener(this));
			}
		} else {
			final String username = (String) getItem(position);
			// memberInfos must line up with the group's member list by index and hold at least as
			// many entries, or get throws.
			final DoctorInfo userInfo = (DoctorInfo) activity.memberInfos.get(position);
			
			button.setText(CommonUtils.toHalfWidth(userInfo.getName()));
			convertView.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			
			Drawable drawable = activity.getResources().getDrawable(R.drawable.head_defaut);
			drawable.setBounds(0, 0, activity.gridItemWidth, activity.gridItemHeight);
			// A fully transparent placeholder sized to the grid cell sets the size of the button's
			// top drawable, while the real picture loads into userAvatar.
			drawable.setAlpha(0);
			
			String imagePath = userInfo.getPersonImagePath();
			ImageLoader.getInstance().displayImage(imagePath, userAvatar, activity.avatarOptions);
			button.setCompoundDrawables(null, drawable, null, null);
			if (inDeleteMode) {
				// 如果是删除模式，显示删除图标
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}

			button.setOnClickListener(new MemberItemClickListener(this, username));
		}

		return convertView;
	}

	// 末尾两格为加人和减人按钮
	@Override
	public int getCount() {
		return super.getCount() + 2;
	}

}
