/*
 * Main-thread callback for the video detail screen's network results: the background comment tasks
 * store a JSON string on DetailsVedioActivity and send an empty message, and this code parses it
 * and updates the activity's views. Message 0 follows a comment-list load and rebuilds
 * activity.comments and the list adapter from commentsJson. Message 1 follows an insert or a
 * delete and reads resultJson. A successful insert or delete starts the load task again, whose
 * result comes back here as message 0.
 */
package com.rentato.doctor.activity.vedio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rentato.doctor.adapter.VideoCommentAdapter;
import com.rentato.doctor.model.MessageInfo;
import com.rentato.doctor.model.MessageResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.LogUtil;

class CommentResultHandler implements Handler.Callback {
    final DetailsVedioActivity activity;
    CommentResultHandler(DetailsVedioActivity Activity) {
        activity = Activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A fresh list is made on each load, so an empty or failed response clears the
                // earlier comments rather than keeping them.
                activity.comments = new ArrayList();
                if (!TextUtils.isEmpty(activity.commentsJson)) {
                    try {
                        JSONArray jsonArray;
                        JSONObject jsonTemp;
                        JSONObject jsonObject = new JSONObject(activity.commentsJson);
                        jsonArray = jsonObject.optJSONArray("mediaComments");

                        // A missing or non-array mediaComments key gives null from optJSONArray,
                        // which leaves the comment list empty.
                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    jsonTemp = jsonArray.getJSONObject(i);
                                    MessageResponse message = new MessageResponse();
                                    // parentComment is read as a string and parsed again. If the
                                    // key is missing, optString returns an empty string and new
                                    // JSONObject("") throws, which ends parsing for the whole
                                    // response; entries added before it are kept.
                                    JSONObject tempJson = new JSONObject(jsonTemp.optString("parentComment"));
                                    MessageInfo messageInfo = new MessageInfo();
                                    // JSON keys go into MessageInfo fields of unrelated names:
                                    // byYpId into recordId, the comment text into sender, the
                                    // comment id into status, parentId into type.
                                    // DeleteCommentTask reads the id back with getStatus,
                                    // InsertCommentTask reads byYpId with getRecordId, and the
                                    // delete dialog shows getSender, so this mapping must stay in
                                    // step with them.
                                    messageInfo.setRecordId(tempJson.optInt("byYpId"));// 用户id
                                    messageInfo.setContent(tempJson.optString("byYpIdImage"));// 用户头像
                                    messageInfo.setCreateTime(tempJson.optString("byYpName"));// 评论用户名称
                                    messageInfo.setSender(tempJson.optString("comment"));//评论内容
                                    messageInfo.setStatus(tempJson.optInt("id"));// 评论ID
                                    messageInfo.setReceiver(tempJson.optString("mediaId"));// 多媒体ID
                                    messageInfo.setType(tempJson.optInt("parentId"));// 评论父ID
                                    messageInfo.setTimestamp(tempJson.optLong("updateTime"));
                                    messageInfo.setReadFlag(tempJson.optInt("ypId"));
                                    messageInfo.setExtraJson(tempJson.optString("ypIdImage"));
                                    message.setDetail(messageInfo);
                                    // If childComments is absent, setItems is not called. If it is
                                    // present but empty, setItems(null) is called. Otherwise each
                                    // child is mapped with the same key-to-field layout as its
                                    // parent.
                                    JSONArray chindArray = jsonTemp.optJSONArray("childComments");
                                    List childMessages = null;
                                    if (chindArray != null) {
                                        int childlength = chindArray.length();
                                        if (childlength > 0) {
                                            childMessages = new ArrayList();
                                            for (int j = 0; j < childlength; j++) {
                                                JSONObject jsonchild = chindArray.getJSONObject(j);
                                                MessageInfo childMessage = new MessageInfo();
                                                childMessage.setRecordId(jsonchild.optInt("byYpId"));// 用户id
                                                childMessage.setContent(jsonchild.optString("byYpIdImage"));// 用户头像
                                                childMessage.setCreateTime(jsonchild.optString("byYpName"));// 评论用户名称
                                                childMessage.setSender(jsonchild.optString("comment"));//评论内容
                                                childMessage.setStatus(jsonchild.optInt("id"));// 评论ID
                                                childMessage.setReceiver(jsonchild.optString("mediaId"));// 多媒体ID
                                                childMessage.setType(jsonchild.optInt("parentId"));// 评论父ID
                                                childMessage.setTimestamp(jsonchild.optLong("updateTime"));
                                                childMessage.setReadFlag(jsonchild.optInt("ypId"));
                                                childMessage.setExtraJson(jsonchild.optString("ypIdImage"));
                                                childMessages.add(childMessage);
                                            }
                                        }
                                        message.setItems(childMessages);
                                    }
                                    activity.comments.add(message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Comments added before the failure stay in the list and are still shown
                        // by the adapter built below.
                        Toast.makeText(activity.activityContext, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(activity.activityContext, "服务端未响应", Toast.LENGTH_SHORT).show();
                // Reversed so that the last entry of the server array is shown first: entries A,
                // B, C appear as C, B, A.
                Collections.reverse(activity.comments);
                // A new adapter is built on every load instead of updating the old one, so it
                // wraps the list instance made above.
                activity.commentAdapter = new VideoCommentAdapter(activity.activityContext, activity.comments);
                activity.commentList.setAdapter(activity.commentAdapter);
                break;
            case 1:
                LogUtil.log("insertMediaCommentJson:" + activity.resultJson);
                // Cleared on every insert or delete result, success or not, so the next comment is
                // a top-level one unless a new reply is started.
                activity.replying = false;
                if (!TextUtils.isEmpty(activity.resultJson)) {
                    try {
                        JSONObject json = new JSONObject(activity.resultJson);
                        Toast.makeText(activity.activityContext, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                        // Only status "1" counts as success. A missing status gives an empty
                        // string and counts as failure, but the statusMessage toast above is shown
                        // in both cases.
                        if (json.optString("status").equals("1")) {
                            // On success the input is cleared, the soft keyboard is hidden and the
                            // comments are reloaded on a new thread.
                            activity.inputEdit.setText(null);
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
                            new Thread(activity.loadCommentsTask).start();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.activityContext, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(activity.activityContext, "服务端未响应", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which a plain
        // Handler leaves empty.
        return false;
    }
}
