/*
 * Screen that lists public groups. It sets up a custom title bar with a back button, builds the
 * image options for group pictures, shows the title progress bar and starts PublicGroupsLoader on
 * a new thread to fill the list. The left title button and back() both close the screen.
 */
package com.rentato.doctor.activity.friend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

public class PublicGroupsActivity extends BaseActivity implements View.OnClickListener {

    EditText   searchBox;
    ListView listView;
    PublicGroupAdapter adapter;
    ProgressBar titleProgress;
    DisplayImageOptions displayOptions;
    ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
        // the custom title to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_public_groups);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        TextView mTitle =  (TextView)findViewById(R.id.titleTxt);
        mTitle.setText("公有群组");
        findViewById(R.id.leftBtn).setOnClickListener(this);

        // Group pictures show group_header while loading and on failure, are cached in memory and
        // on disk, are drawn with rounded corners of radius 100 and are decoded as RGB_565, which
        // uses two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.group_header)
                .showImageOnFail(R.drawable.group_header).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        titleProgress = (ProgressBar) findViewById(R.id.titleProbar);
        titleProgress.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list);
        // The list is loaded off the main thread, with the title progress bar already visible.
        new Thread(new PublicGroupsLoader(this)).start();
    }

    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
