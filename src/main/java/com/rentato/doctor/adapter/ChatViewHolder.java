/*
 * Caches the child views of one chat row so the adapter can set text, images, status icons and
 * progress without repeated lookups. Send callbacks, UI runnables and timer tasks keep a reference
 * to the holder and update the row later through it.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

/**
 * 接收到消息与发送消息的ViewHolder
 */
public class ChatViewHolder {
	TextView nameText=null;
	TextView timeText=null;
	ProgressBar progressBar=null;
	TextView progressText=null;
	ImageView statusIcon=null;
	ImageView failIcon=null;
	ImageView readIcon=null;
	
    TextView titleText=null;
    TextView dateText=null;
    LinearLayout leftLayout=null;
    LinearLayout rightLayout=null;
    TextView contentText=null;
    TextView footerText=null;
    TextView detailText=null;
    TextView extraText=null;
    ImageView avatarImage=null;
    ImageView contentImage=null;
    /** Polls the sending progress of this row's message; cancelled when the row is bound again. */
    Timer progressTimer=null;
}
