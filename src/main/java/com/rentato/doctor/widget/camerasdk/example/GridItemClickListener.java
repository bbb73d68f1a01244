/*
 * Handles taps on the result screen's image grid: the add cell opens the picker and any other cell
 * opens a preview of that image. It reads the tapped item from the grid's adapter but looks up the
 * preview path in activity.selectedImages by the same position, so both lists must keep the same
 * order.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;

import com.rentato.doctor.widget.camerasdk.example.model.ImageItem;

class GridItemClickListener implements AdapterView.OnItemClickListener
{
	final ResultActivity activity;

    GridItemClickListener(ResultActivity resultactivity)
    {
        super();
        this.activity = resultactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ArrayList arraylist;
        // The "add" cell opens the picker with the images chosen so far
        if(((ImageItem)((Adapter)adapterview.getAdapter()).getItem(i)).isAddButton())
        {
            arraylist = new ArrayList();
            ImageItem imageitem;
            // Add cells are skipped so that only real image paths go to the picker.
            for(Iterator iterator = activity.selectedImages.iterator(); iterator.hasNext(); )
            {
                imageitem = (ImageItem)iterator.next();
                if(!imageitem.isAddButton())
                    arraylist.add(imageitem.getImagePath());
            }
            activity.startPicker(activity,arraylist);
        } else
        {
            activity.startPreview(activity, ((ImageItem)activity.selectedImages.get(i)).getImagePath(), i);
        }
    }
}
