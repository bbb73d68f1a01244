/*
 * Applies MySpaceActivity's two network results on the UI thread. Message 0 follows the space
 * fetch: it hides the progress bar, resets mediaList, and fills sendEdit and the image slots from
 * spaceJson. In spaceJson, root is a JSON string that is parsed a second time. Message 4612
 * follows MySpacePostTask: status "1" in saveSpaceJson shows a success toast and closes the
 * activity. Empty replies and JSON errors are reported by toast and leave the screen as it is.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.model.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的空间消息处理
 */
class MySpaceMessageHandler implements Handler.Callback {
    final MySpaceActivity activity;

    MySpaceMessageHandler(MySpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case 0:
                this.activity.progressBar.setVisibility(View.GONE);
                // mediaList is replaced before any check, so an empty or bad reply still leaves an
                // empty list, not the previous entries.
                this.activity.mediaList = new ArrayList<Profile>();
                if (TextUtils.isEmpty(this.activity.spaceJson)) {
                    Toast.makeText(this.activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    jsonObject = new JSONObject(this.activity.spaceJson);
                    // optString returns "" when root is missing. Parsing "" throws JSONException,
                    // which the catch below reports.
                    JSONObject iitem = new JSONObject(jsonObject.optString("root"));
                    this.activity.sendEdit.setText(iitem.optString("content"));
                    JSONArray media = iitem.optJSONArray("images");
                    int size;
                    // A missing or empty images array ends handling once the text is shown. The
                    // slot arrays keep their old contents.
                    if (media == null) {
                        return false;
                    } else if ((size = media.length()) <= 0) {
                        return false;
                    }

                    // i indexes imageViews, imageTexts and imageUrls directly, so those arrays
                    // must be at least as long as the images array. An index exception would not
                    // be caught here.
                    for (int i = 0; i < size; i++) {
                        Profile item = new Profile();
                        JSONObject thumb = media.getJSONObject(i);
                        item.setRemark(thumb.optString("des"));
                        item.setAddress(thumb.optString("image"));
                        this.activity.mediaList.add(item);
                        // An empty address skips loading and leaves the view as it was, but its
                        // text and empty URL still go into the slot.
                        if (!TextUtils.isEmpty(item.getAddress())) {
                            DFApplication.getInstance().displayGridImage(item.getAddress(), this.activity.imageViews[i], R.drawable.pictures_no);
                        }
                        this.activity.imageTexts[i] = item.getRemark();
                        this.activity.imageUrls[i] = item.getAddress();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this.activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case 4612:
                if (TextUtils.isEmpty(this.activity.saveSpaceJson)) {
                    Toast.makeText(this.activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    // Only status "1" counts as success; any other shows statusMessage and stays.
                    jsonObject = new JSONObject(this.activity.saveSpaceJson);
                    if (!jsonObject.optString("status").equals("1")) {
                        Toast.makeText(this.activity.context, jsonObject.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Toast.makeText(this.activity.context, "保存成功", Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                } catch (JSONException e2) {
                    Toast.makeText(this.activity.context, "服务端返回信息异常：" + e2.getMessage(), Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                }
                break;
        }
        return false;
    }
}
