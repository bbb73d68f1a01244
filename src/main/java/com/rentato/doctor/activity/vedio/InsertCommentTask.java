/*
 * Background job that posts either a reply or a top-level comment for the current video, then
 * passes the server's answer to DetailsVedioActivity's handler as message 1.
 */
package com.rentato.doctor.activity.vedio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

/**
 * 
 * 类描述：向服务器发送插入新评论的任务<br>
 * 异常说明：无<br>
 */
class InsertCommentTask implements Runnable {

    final DetailsVedioActivity activity;

    InsertCommentTask(DetailsVedioActivity Activity) {
        activity = Activity;
    }
    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // For a reply, ypId is the replied-to commenter's id, which CommentResultHandler
            // stores in recordId, and parentId comes from the receiver. Otherwise both are "0",
            // which marks a top-level comment.
            if (activity.replying) {
                params.add(new BasicNameValuePair("ypId", activity.selectedComment.getRecordId() + ""));
                params.add(new BasicNameValuePair("parentId", activity.parentId));
            } else {
                params.add(new BasicNameValuePair("ypId", "0"));
                params.add(new BasicNameValuePair("parentId", "0"));
            }
            
            params.add(new BasicNameValuePair("byYpId", activity.userBean.getYpId()));
            params.add(new BasicNameValuePair("mediaId", activity.mediaBean.getType() + ""));
            // commentContent must be set before the thread starts; this task only reads it.
            params.add(new BasicNameValuePair("comment", activity.commentContent));
            LogUtil.log("params:"+params);
            activity.resultJson = HttpUtil.postFormForJson(ServerUrls.insertMediaCommentUrl, params).toString();
            LogUtil.log("insertMediaCommentJson:" + activity.resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even after an exception, so the handler still clears the reply flag. resultJson
        // then keeps its earlier value.
        activity.handler.sendEmptyMessage(1);
    }
}
