/*
 * Background job that asks the server to delete the comment chosen in DetailsVedioActivity, then
 * hands the reply to the activity's handler as message 1, the same message an insert uses.
 */
package com.rentato.doctor.activity.vedio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

class DeleteCommentTask implements Runnable {
    final DetailsVedioActivity activity;
    DeleteCommentTask(DetailsVedioActivity Activity) {
        activity = Activity;
    }
    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The comment id comes from getStatus because CommentResultHandler stores each
            // comment's id there.
            params.add(new BasicNameValuePair("id", activity.selectedComment.getStatus() + ""));
            params.add(new BasicNameValuePair("parendId", activity.parentId));
            params.add(new BasicNameValuePair("mediaId", activity.mediaBean.getType() + ""));
            activity.resultJson = HttpUtil.postFormForJson(ServerUrls.deleteMediaCommentUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the request throws; resultJson then keeps its previous value.
        activity.handler.sendEmptyMessage(1);
    }
}
