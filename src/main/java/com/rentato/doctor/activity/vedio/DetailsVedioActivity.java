/*
 * Video detail screen that shows the name, speaker, play count and description of a Profile passed
 * in the intent, opens the video in an external viewer, and lists and edits its comments. Comment
 * work runs on plain threads through the three Runnable fields. Each task writes commentsJson or
 * resultJson and then messages the handler, and CommentResultHandler updates the views on the main
 * thread. UpdateCommentReceiver, registered only while the screen is resumed, sets selectedComment
 * and parentId, and sets replying for a reply.
 */
package com.rentato.doctor.activity.vedio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.VideoCommentAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.MessageInfo;
import com.rentato.doctor.model.Profile;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class DetailsVedioActivity extends BaseActivity {
    private TextView nameText;
    private TextView info1Text;
    private TextView info2Text;
    private TextView info3Text;
    private TextView info4Text;
    private ImageView arrowImage;
    private ImageView bgImage;
    private boolean infoExpanded = false;
    List comments;
    VideoCommentAdapter commentAdapter;
    ListView commentList;
    EditText inputEdit;

    Profile mediaBean;
    /**
     * Written by the worker threads and read by the handler after their message. Both start empty,
     * which the handler reports as no response.
     */
    String commentsJson = "", resultJson = "";
    String commentContent = "";
    DoctorInfo userBean = null;

    private DatabaseDao dataHelper;
    /**
     * InsertCommentTask reads this to choose between a reply and a top-level comment; the handler
     * clears it after each insert or delete result.
     */
    boolean replying = false;// 是否进行回复的标志
    MessageInfo selectedComment;// 被当前用户操作的评论对象
    /**
     * Set together with selectedComment by UpdateCommentReceiver, and sent as the parent id for
     * both replies and deletes.
     */
    String parentId;

    /**
     * Each task is a single Runnable reused for every new Thread, so the tasks keep no state of
     * their own and work through this activity's fields.
     */
    Runnable deleteCommentTask = new DeleteCommentTask(this), insertCommentTask = new InsertCommentTask(this), loadCommentsTask = new LoadCommentsTask(this);

    /**
     * Created with the activity on the main thread, so messages from the worker threads are
     * handled on the main looper.
     */
    Handler handler = new Handler(new CommentResultHandler(this));
    private UpdateCommentReceiver updateReceiver;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vedio_details);

        activityContext = this;
        dataHelper = new DatabaseDao(activityContext);
        userBean = dataHelper.getUserInfo();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("MediaBeanObj")) {
                // Later lines use mediaBean without a null check, so the intent must carry
                // MediaBeanObj.
                mediaBean = (Profile) bundle.getSerializable("MediaBeanObj");
            }
        }

        arrowImage = (ImageView) findViewById(R.id.vedioArrow);
        bgImage = (ImageView) findViewById(R.id.bgImg);
        nameText = (TextView) findViewById(R.id.vedioName);
        info1Text = (TextView) findViewById(R.id.info1);
        info2Text = (TextView) findViewById(R.id.info2);
        info3Text = (TextView) findViewById(R.id.info3);
        info4Text = (TextView) findViewById(R.id.info4);
        commentList = (ListView) findViewById(R.id.mList);
        inputEdit = (EditText) findViewById(R.id.sendEdt);

        TextView emptyView = new TextView(activityContext);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setText("暂无评论");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(18);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) (commentList.getParent())).addView(emptyView);
        commentList.setEmptyView(emptyView);

        nameText.setText(mediaBean.getName());
        info1Text.setText("评分：3");

        String speaker = mediaBean.getCode();
        // Empty, null or the literal text "null" all show the placeholder, so a speaker sent as
        // "null" is not printed as a word.
        info2Text.setText("演讲人：" + (speaker == null || TextUtils.isEmpty(speaker) || speaker.equals("null") ? "暂无" : speaker));
        info3Text.setText("播放：" + mediaBean.getTotal());
        String desc = mediaBean.getRemark();
        info4Text.setText("描述：" + (desc == null || TextUtils.isEmpty(desc) || desc.equals("null") ? "暂无" : desc));

        if (!TextUtils.isEmpty(mediaBean.getAddress())) {
            DFApplication.getInstance().displayGridImage(mediaBean.getAddress(), bgImage, R.drawable.pic_loading);
        }

        new Thread(loadCommentsTask).start();

        inputEdit.setOnEditorActionListener(new CommentEditorListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateReceiver = new UpdateCommentReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateComment");
        // From API 33, a receiver for a non-system broadcast must say whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so comment actions are handled only while this screen is in front.
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                this.finish();
                break;
            case R.id.fullscreenImg:
            case R.id.playImg:
                Uri uri = Uri.parse(mediaBean.getPhone());
                Intent it = new Intent(Intent.ACTION_VIEW);

                it.putExtra("configchange", 0);
                it.setDataAndType(uri, "video/*");
                startActivity(it);
                break;
            case R.id.infoLayout1:
                // infoExpanded tracks whether infoLayout2 is shown; each click on infoLayout1
                // flips it along with the arrow image.
                if (!infoExpanded) {
                    infoExpanded = true;
                    arrowImage.setImageResource(R.drawable.video_arrow2);
                    findViewById(R.id.infoLayout2).setVisibility(View.VISIBLE);
                } else {
                    infoExpanded = false;
                    arrowImage.setImageResource(R.drawable.video_arrow1);
                    findViewById(R.id.infoLayout2).setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
