/*
 * Binds one CameraImage to a picker grid cell owned by an ImageAdapter. The constructor finds the
 * image, checkbox and mask views and stores itself as the cell's tag. bindData then sets the
 * checkbox and mask from the adapter's mode and selection, and loads a square thumbnail.
 */
package com.rentato.doctor.widget.camerasdk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.model.CameraImage;

import java.io.File;

class PickItemHolder {
    final ImageAdapter adapter;

    ImageView image;
    CheckBox checkmark;
    View mask;

    PickItemHolder(ImageAdapter adapter, View itemView) {
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.image);
        checkmark = (CheckBox) itemView.findViewById(R.id.checkmark);
        mask = itemView.findViewById(R.id.mask);
        // The holder can be fetched back from this view's tag when the cell is recycled.
        itemView.setTag(this);
    }

    void bindData(final CameraImage data) {
        // A null item leaves the cell showing what it was last bound to.
        if (data == null) {
            return;
        }
        // 处理单选和多选状态
        if (adapter.singleMode) {
            // In single mode the mask is not touched, so it keeps its previous visibility.
            checkmark.setVisibility(View.GONE);
        } else {
            checkmark.setVisibility(View.VISIBLE);
            // 设置选中状态
            if (adapter.selectedImages.contains(data)) {
                checkmark.setChecked(true);
                mask.setVisibility(View.VISIBLE);
            } else {
                checkmark.setChecked(false);
                mask.setVisibility(View.GONE);
            }
        }
        // 显示图片
        File imageFile = new File(data.path);
        // A thumbSize of zero or less skips loading, so the ImageView keeps its earlier content.
        if (adapter.thumbSize > 0) {
            Picasso.with(adapter.context).load(imageFile)
                    .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading)
                    .resize(adapter.thumbSize, adapter.thumbSize)
                    .centerCrop().into(image);
        }
    }
}
