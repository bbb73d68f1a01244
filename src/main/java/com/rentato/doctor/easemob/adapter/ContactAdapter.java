/*
 * List adapter for the contact screen that also drives a letter sidebar through SectionIndexer.
 * Each row shows an avatar and a name, plus an alphabet header only where that header differs from
 * the previous row's. Two reserved usernames render the new-friends and groups entries with fixed
 * icons. Every other user's role and hospital are read from the local friend table. getSections
 * rebuilds both section lookups, so getPositionForSection and getSectionForPosition only work
 * after it has run.
 */
package com.rentato.doctor.easemob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.easemob.widget.Sidebar;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter implements SectionIndexer {
    private int itemLayout;
    /**
     * Maps a row position to its section index; filled only by getSections.
     */
    private SparseIntArray positionSections;
    private LayoutInflater inflater;
    private Sidebar sidebar;
    private DatabaseDao userStore;
    /**
     * Maps a section index to the first row position of that section; filled only by getSections.
     */
    private SparseIntArray sectionPositions;

    @Override
    public Object getItem(int position) {
        // Returns the typed User, so callers of the untyped adapter get the same object that
        // getUser returns.
        return getUser(position);
    }

    public ContactAdapter(Context context, int resource, List<User> objects, Sidebar sidebar) {
        super(context, resource, objects);
        this.itemLayout = resource;
        userStore = new DatabaseDao(context);
        this.sidebar = sidebar;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and 1 form their own view type, so recycling never passes their views to ordinary
        // contact rows, or the reverse.
        return (position == 0 || position == 1) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        View view = null;
        try {
            // Inflates the row and looks up its child views once; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                holder = new ContactViewHolder(this);
                view = inflater.inflate(itemLayout, null);
                holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                holder.unreadCount = (TextView) view.findViewById(R.id.unread_msg_number);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.headerView = (TextView) view.findViewById(R.id.header);
                holder.signatureView = (TextView) view.findViewById(R.id.signature);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ContactViewHolder) view.getTag();
            }
            final User user = getUser(position);
            if (user == null) {
                Log.d("ContactAdapter", "" + position);
            }
            final String username = user.getUsername();
            String eid = user.getEid();
            // Rows with an eid load a remote avatar through the application. Rows without one get
            // the default head image, so a recycled row does not keep another contact's picture.
            if (!TextUtils.isEmpty(eid)) {
                DFApplication.getInstance().displayAltGridImage(eid, holder.avatar, R.drawable.head_defaut);
            } else {
                holder.avatar.setImageResource(R.drawable.head_defaut);
            }
            String header = user.getHeader();
            // A header shows at row 0 and wherever it changes from the row before. With headers A,
            // A, B on rows 1 to 3, A appears on row 1 and B on row 3. An empty header stays hidden
            // even when it changes.
            if (position == 0
                    || header != null
                    && !header.equals(getUser(position - 1).getHeader())) {
                if ("".equals(header)) {
                    holder.headerView.setVisibility(View.GONE);
                } else {
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerView.setText(header);
                }
            } else {
                holder.headerView.setVisibility(View.GONE);
            }
            // These two reserved usernames are placeholder rows rather than contacts, so they skip
            // the friend-table lookup.
            if (username.equals("item_new_friends")) {
                holder.nameView.setText(user.getNick());
                holder.avatar.setImageResource(R.drawable.new_friends_icon);
                // The unread badge on the new-friends row appears only for a positive count;
                // INVISIBLE keeps the badge's space in the layout.
                if (user.getUnreadMsgCount() > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(user.getUnreadMsgCount() + "");
                } else {
                    holder.unreadCount.setVisibility(View.INVISIBLE);
                }
            } else if (username.equals("item_groups")) {
                holder.nameView.setText(user.getNick());
                holder.signatureView.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.drawable.groups_icon);
            } else {

                holder.nameView.setText(CommonUtils.toHalfWidth(user.getNick()));
                // Contacts are looked up by username in the local friend table. Role type "1"
                // shows the hospital name, or 保密 when none is stored; any other role hides the
                // signature line.
                DoctorInfo cu = userStore.getFriendByYpId(username);
                String roleType = cu.getRoleType();
                if (roleType.equals("1")) {
                    String hospitalName = cu.getHospitalName();
                    if (holder.signatureView != null) {
                        holder.signatureView.setText(TextUtils.isEmpty(hospitalName) ? "保密" : hospitalName);
                        holder.signatureView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.signatureView.setVisibility(View.GONE);
                }
                if (holder.unreadCount != null) holder.unreadCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public User getUser(int position) {
        return (User) super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
        // 0.
        return sectionPositions.get(section);

    }

    @Override
    public int getSectionForPosition(int position) {
        return positionSections.get(position);
    }

    /**
     * Section 0 is the search entry at position 0. From row 1 on, a new section starts whenever a
     * row's header differs from the last section name. With headers A, A, B on rows 1 to 3 the
     * result is [search, A, B], sectionPositions {0:0, 1:1, 2:3} and positionSections {0:0, 1:1,
     * 2:1, 3:2}.
     */
    @Override
    public Object[] getSections() {
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.search_header));
        sectionPositions.put(0, 0);
        positionSections.put(0, 0);
        for (int i = 1; i < count; i++) {

            String letter = getUser(i).getHeader();
            System.err.println("contactadapter getsection getHeader:"
                    + letter + " name:" + getUser(i).getUsername());
            int section = list.size() - 1;
            // Once a null header has been appended, this test stays false, so every later row
            // joins that section.
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                sectionPositions.put(section, i);
            }
            positionSections.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }
}
