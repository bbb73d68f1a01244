/*
 * List adapter for friend invitations and group join applications. The invite at each position is
 * paired with the DoctorInfo at the same position of a second list, which supplies the name, role
 * and avatar. A null entry renders an invalid-user row that can only be refused. Pending rows wire
 * their buttons to listeners that run the accept or refusal on worker threads, then update the
 * button and the stored status when done. An accept also starts a profile fetch whose reply
 * reaches resultHandler; the fetch and the handler exchange currentYpId and userInfoJson through
 * this adapter.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageDao;
import com.rentato.doctor.easemob.db.InviteMessageStatus;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

public class InviteMessageAdapter extends ArrayAdapter<InviteMessage> {

    /**
     * Package-visible so the tasks and listeners can show toasts, send broadcasts and reach
     * runOnUiThread; the tasks cast it to Activity.
     */
    Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Constant state of the first accept-button background seen. It hands out fresh copies when a
     * recycled row is re-enabled after an AGREED or REFUSED row cleared its background.
     */
    private Drawable.ConstantState acceptBackground;
    DatabaseDao userStore;
    InviteMessageDao inviteDao;
    /**
     * Parallel to the adapter's items by position; every position that getView binds must exist in
     * this list.
     */
    private List<DoctorInfo> invites;
    /**
     * 好友的用户数据,根据当前好友申请消息返回的ypId从服务端查得
     */
    String userInfoJson = "";
    /**
     * Friend ypId of the row most recently bound in getView; InfoFetchTask sends it to the server.
     */
    String currentYpId = "";

    public InviteMessageAdapter(Context context, int textViewResourceId,
                                List<InviteMessage> objects, List<DoctorInfo> invites) {
        super(context, textViewResourceId, objects);
        this.context = context;
        userStore = new DatabaseDao(context);
        inviteDao = new InviteMessageDao(context);
        this.invites = invites;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_defaut)
                .showImageOnFail(R.drawable.head_defaut)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder holder;
        if (convertView == null) {
            holder = new InviteViewHolder();
            convertView = View.inflate(context, R.layout.row_invite_msg, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.roleView = (TextView) convertView.findViewById(R.id.roleTxt);
            holder.acceptButton = (Button) convertView.findViewById(R.id.user_state);
            if (acceptBackground == null && holder.acceptButton.getBackground() != null) {
                acceptBackground = holder.acceptButton.getBackground().getConstantState();
            }
            holder.refuseButton = (Button) convertView.findViewById(R.id.user_state1);
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_groupName);
            convertView.setTag(holder);
        } else {
            holder = (InviteViewHolder) convertView.getTag();
        }

        InviteMessage msg = getItem(position);

        try {
            DoctorInfo info = invites.get(position);
            if (info != null) {
                currentYpId = info.getFriendYpId() + "";
                if (msg.getGroupId() != null) {
                    holder.groupLayout.setVisibility(View.VISIBLE);
                    holder.groupNameView.setText(msg.getGroupName());
                } else {
                    holder.groupLayout.setVisibility(View.GONE);
                }
                String role = "";
                // Role type "1" is shown as 医生, and any other value as 患者.
                if (info.getRoleType().equals("1")){
                    role = "医生";
                }else {
                    role = "患者";
                }
                holder.roleView.setText(role);

                holder.nameView.setText(info.getName());
                holder.messageView.setText(msg.getReason());
                // BEAGREED rows are invites the other side accepted: both buttons are hidden and a
                // fixed message replaces the reason.
                if (msg.getStatus() == InviteMessageStatus.BEAGREED) {
                    holder.acceptButton.setVisibility(View.INVISIBLE);
                    holder.refuseButton.setVisibility(View.INVISIBLE);
                    holder.messageView.setText("已同意你的好友请求");
                } else if (msg.getStatus() == InviteMessageStatus.BEINVITEED || msg.getStatus() == InviteMessageStatus.BEAPPLYED)
                {
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.refuseButton.setVisibility(View.VISIBLE);
                    // Restores the enabled state and background, because the recycled view may
                    // come from an AGREED or REFUSED row that disabled it.
                    enableAcceptButton(holder.acceptButton);
                    holder.acceptButton.setText("同意");
                    holder.refuseButton.setText("拒绝");
                    if (msg.getStatus() == InviteMessageStatus.BEINVITEED) {
                        // Friend invites fall back to the default text only when the reason is
                        // null, while group applications also fall back when it is empty.
                        if (msg.getReason() == null) {// 没有附言时显示默认文字
                            holder.messageView.setText("请求加你为好友");
                        }
                    } else {
                        if (TextUtils.isEmpty(msg.getReason()))
                            holder.messageView.setText("申请加入群：" + msg.getGroupName());
                    }
                    // 同意邀请或者接受加群申请
                    holder.acceptButton.setOnClickListener(new AcceptClickListener(this, holder, msg));
                    // 拒绝邀请
                    holder.refuseButton.setOnClickListener(new RefuseClickListener(this, holder, msg));
                } else if (msg.getStatus() == InviteMessageStatus.AGREED) {
                    // Rows already decided show the outcome on a disabled accept button with no
                    // background and drop the refuse button, matching what the success updaters do
                    // after a click.
                    holder.acceptButton.setText("已同意");
                    holder.acceptButton.setBackgroundDrawable(null);
                    holder.acceptButton.setEnabled(false);
                    holder.refuseButton.setVisibility(View.GONE);
                } else if (msg.getStatus() == InviteMessageStatus.REFUSED) {
                    holder.acceptButton.setText("已拒绝");
                    holder.acceptButton.setBackgroundDrawable(null);
                    holder.acceptButton.setEnabled(false);
                    holder.refuseButton.setVisibility(View.GONE);
                }

                String imagePath = info.getPersonImagePath();
                ImageLoader.getInstance().displayImage(imagePath, holder.avatar, imageOptions);
            } else {
                holder.nameView.setText("无效用户");
                holder.messageView.setText(msg.getReason());
                holder.roleView.setText("");
                // Any pending avatar load on the recycled view is cancelled first, so it cannot
                // later overwrite the default image.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.head_defaut);
                holder.acceptButton.setVisibility(View.VISIBLE);
                enableAcceptButton(holder.acceptButton);
                holder.acceptButton.setText("拒绝");
                holder.refuseButton.setVisibility(View.GONE);
                holder.acceptButton.setOnClickListener(new InvalidUserRefuseListener(this, holder, msg));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Both are created together with the adapter, and the Handler binds to the Looper of the
     * constructing thread, so fetch replies are handled on that thread.
     */
    Runnable fetchTask = new InfoFetchTask(this);
    Handler resultHandler = new Handler(new InfoResultHandler(this));

    /**
     * Shows a progress dialog that an outside touch cannot dismiss, then runs the SDK accept on a
     * new thread; the success or failure runnable closes the dialog.
     */
    final void acceptInvite(Button button, InviteMessage message) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在同意...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new AcceptInviteTask(this, message, pd, button)).start();
    }

    /**
     * Same flow as acceptInvite but with RefuseInviteTask; the button passed in is the one
     * relabelled on success.
     */
    final void refuseInvite(Button button, InviteMessage message) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在拒绝...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new RefuseInviteTask(this, message, pd, button)).start();
    }

    /**
     * A fresh drawable is made on each call, so rows do not share one background instance; with no
     * captured state the background stays null.
     */
    private void enableAcceptButton(Button button) {
        button.setEnabled(true);
        button.setBackgroundDrawable(acceptBackground == null ? null : acceptBackground.newDrawable());
    }


}
