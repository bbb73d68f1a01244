/*
 * Runs on the UI thread after FetchDynamicRunnable sends message 0, turning the server's reply for
 * a single post into a Moment and opening DetailsDynamicActivity with it. It reads responseJson
 * and selectedArticle from NewMsgActivity, which DynamicItemClickListener and FetchDynamicRunnable
 * set beforehand. Author details come from the current user or from the local friend store. When
 * the opened message was unread, it is marked read and the message list is reloaded from the data
 * source.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DynamicDetailHandler implements Handler.Callback {
    final NewMsgActivity activity;

    DynamicDetailHandler(NewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // An empty reply means the request failed or never set responseJson, so no detail
                // screen is opened.
                if (TextUtils.isEmpty(this.activity.responseJson)) {
                    Toast.makeText(this.activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    JSONObject json = new JSONObject(this.activity.responseJson);
                    this.activity.moment = new Moment();
                    // The post sits as a nested object under shuoShuo. If that key is missing,
                    // optString gives an empty string, the JSONObject constructor rejects it, and
                    // control lands in the catch below with an error toast.
                    JSONObject jsonMoment = new JSONObject(json.optString("shuoShuo"));
                    this.activity.moment.setContent(CommonUtils.nullToEmpty(jsonMoment.optString("content")));
                    this.activity.moment.setImagePath(CommonUtils.nullToEmpty(jsonMoment.optString("imagePath")));
                    this.activity.moment.setTitle(CommonUtils.nullToEmpty(jsonMoment.optString("title")));
                    this.activity.moment.setUpdateTime(CommonUtils.nullToEmpty(jsonMoment.optString("updateTime")));
                    this.activity.moment.setYpId(CommonUtils.nullToEmpty(jsonMoment.optString("ypId")));
                    String imgPath = jsonMoment.optString("imagePath");
                    // The raw imagePath string is split into a list by Moment.parseImagePaths, and
                    // the list is kept on the activity as well as on the moment.
                    this.activity.imageList = Moment.parseImagePaths(imgPath);
                    this.activity.moment.setImages(this.activity.imageList);
                    this.activity.moment.setId(jsonMoment.optInt("id"));
                    // Here the article's icon holds the author's ypId. If it matches the current
                    // user, that user's name and photo path are used; otherwise the friend is
                    // looked up, and an unknown author leaves origin and author unset.
                    if (this.activity.currentUser.getYpId().equals(this.activity.selectedArticle.getIcon())) {
                        this.activity.moment.setOrigin(this.activity.currentUser.getName());
                        this.activity.moment.setAuthor(this.activity.currentUser.getPersonImagePath());
                    } else {
                        DoctorInfo doctor = this.activity.dataSource.getFriendByYpId(this.activity.selectedArticle.getIcon());
                        if (doctor != null) {
                            this.activity.moment.setOrigin(doctor.getName());
                            this.activity.moment.setAuthor(doctor.getPersonImagePath());
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(this.activity.context, DetailsDynamicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ItemEntityObj", this.activity.moment);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                    // Remark "0" marks an unread message. After it is marked read, msgList is
                    // refilled in place and the adapter is notified, so the list reflects the new
                    // state behind the detail screen.
                    if (this.activity.selectedArticle.getRemark().equals("0")) {
                        this.activity.dataSource.markMessageRead(this.activity.selectedArticle);
                        this.activity.msgList.clear();
                        this.activity.msgList.addAll(this.activity.dataSource.getNewMessages());
                        this.activity.listAdapter.notifyDataSetChanged();
                        break;
                    }
                } catch (JSONException e) {
                    Toast.makeText(this.activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    break;
                }
                break;
        }
        return false;
    }
}
