/*
 * onCreate fills the views from the launching Intent and keeps only the position for later.
 * onClick is the single handler for both buttons: it writes a result only for OK and finishes on
 * every click. Every other exit relies on the activity's default result.
 */
package com.rentato.doctor.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentato.doctor.R;

/**
 * Confirmation shown as a dialog-themed Activity, started for a result. Extras: "title" and
 * "msg" (the texts), "cancel" (true adds a cancel button) and "position", which comes back in the
 * result. OK ends with RESULT_OK; cancel or back end with RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {
    /**
     * -1 when the launcher sent none; it is echoed unchanged so the caller can tell which item was
     * confirmed.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        TextView titleView = (TextView) findViewById(R.id.title);
        String title = intent.getStringExtra("title");
        // With no title extra, the title view is removed from the layout rather than shown empty.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));

        Button okButton = (Button) findViewById(R.id.btn_ok);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Cancel stays hidden unless the extra is true, leaving OK and the back key as the only
        // ways out.
        if (!intent.getBooleanExtra("cancel", false)) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The result Intent holds only the position; the title and message are not returned.
            setResult(RESULT_OK, new Intent().putExtra("position", position));
        }
        finish();
    }
}
