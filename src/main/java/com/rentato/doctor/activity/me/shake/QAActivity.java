/*
 * Runs a quiz screen with one question and five checkbox options, labelled A to E. onCreate binds
 * the views, sizes the boxes and starts randomLoader on a new thread with the options cleared and
 * disabled. Tapping the confirm text runs submitLoader on another thread, and the handler is built
 * around QAResultHandler. A ShakeDetector with a QAShakeListener is created here and stopped in
 * onDestroy. onCheckedChanged keeps the chosen letters in selectedOption: one letter when
 * currentSubject's department is "0", otherwise every ticked letter.
 */
package com.rentato.doctor.activity.me.shake;

import android.app.AlertDialog;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Appointment;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;

public class QAActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Vibrator vibrator;

    private DatabaseDao userStore;

    String randomSubjectJson = "";

    String submitJson = "";

    Appointment currentSubject;

    DoctorInfo user = null;

    /**
     * Incremented once for each submission that has at least one ticked box.
     */
    int answeredCount = 0;

    int wrongCount = 0;

    int maxCount = 3;

    TextView tipsText;

    TextView titleText;

    TextView optionAText;
    TextView optionBText;
    TextView optionCText;
    TextView optionDText;
    TextView optionEText;

    CheckBox boxE;

    /**
     * Set to true when a submission thread starts.
     */
    boolean submitting = false;

    String selectedOption = "";

    private CheckBox boxA;
    private CheckBox boxB;
    private CheckBox boxC;
    private CheckBox boxD;
    /**
     * Static, so every instance shares the last computed value. It is one sixth of the screen
     * width in pixels.
     */
    private static int optionWidth = 0;
    private ShakeDetector shakeDetector = null;


    /**
     * Both runnables are given this activity and are only ever run on worker threads started here.
     */
    Runnable randomLoader = new RandomSubjectLoader(this);

    Runnable submitLoader = new AnswerSubmitter(this);

    /**
     * Created when the activity is instantiated, so its callback runs on the thread that built the
     * activity rather than on the loader threads.
     */
    Handler handler = new Handler(new QAResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_shake_qa);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;
        userStore = new DatabaseDao(context);
        user = userStore.getUserInfo();

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("摇医摇");
        View leftBtn = findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);
        TextView RightTxt = (TextView) findViewById(R.id.rightTxt);
        RightTxt.setText("确定");
        RightTxt.setOnClickListener(this);

        tipsText = (TextView) findViewById(R.id.tips);
        tipsText.setVisibility(View.INVISIBLE);

        titleText = (TextView) findViewById(R.id.title);
        optionAText = (TextView) findViewById(R.id.optionA);
        optionBText = (TextView) findViewById(R.id.optionB);
        optionCText = (TextView) findViewById(R.id.optionC);
        optionDText = (TextView) findViewById(R.id.optionD);
        optionEText = (TextView) findViewById(R.id.optionE);

        boxA = (CheckBox) findViewById(R.id.rBtnA);
        boxA.setOnCheckedChangeListener(this);
        boxB = (CheckBox) findViewById(R.id.rBtnB);
        boxB.setOnCheckedChangeListener(this);
        boxC = (CheckBox) findViewById(R.id.rBtnC);
        boxC.setOnCheckedChangeListener(this);
        boxD = (CheckBox) findViewById(R.id.rBtnD);
        boxD.setOnCheckedChangeListener(this);
        boxE = (CheckBox) findViewById(R.id.rBtnE);
        boxE.setOnCheckedChangeListener(this);

        //动态计算checkbox的长度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division, so a 1080-pixel-wide screen gives square 180-pixel boxes.
        optionWidth = dm.widthPixels/6;
        setBoxSize(boxA);
        setBoxSize(boxB);
        setBoxSize(boxC);
        setBoxSize(boxD);
        setBoxSize(boxE);

        // Boxes start cleared and disabled so nothing can be picked before currentSubject is set,
        // because onCheckedChanged reads it on every change.
        clearSelections();
        setOptionsEnabled(false);

        Thread loadThread = new Thread(randomLoader);
        loadThread.start();

        //摇一摇
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new QAShakeListener(this));
    }

    //手机震动
    public void vibrate() {
        // The first value is a delay, so the pattern waits 500 ms, vibrates 200 ms, waits 500 ms
        // and vibrates 200 ms. The -1 plays it once without repeating.
        long[] pattern = {500,200,500,200};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onCreate having reached the detector's
        // creation.
        if (shakeDetector!=null) shakeDetector.stop();
    }

    final void clearSelections() {

        boxA.setChecked(false);
        boxB.setChecked(false);
        boxC.setChecked(false);
        boxD.setChecked(false);
        boxE.setChecked(false);
    }

    final void setOptionsEnabled(boolean enabled) {
        boxA.setEnabled(enabled);
        boxB.setEnabled(enabled);
        boxC.setEnabled(enabled);
        boxD.setEnabled(enabled);
        boxE.setEnabled(enabled);
    }

    private void setBoxSize(CheckBox box) {
        box.setWidth(optionWidth);
        box.setHeight(optionWidth);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted. Auto-repeat events from a held key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // Leaving is replaced by a one-button dialog, so the back key and the left button never
        // finish the screen from here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("正在答题中，请继续作答");
        builder.setTitle("提示");
        builder.setPositiveButton("好的", new ContinueAnswerListener(this));
        builder.create().show();
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                back();
                break;
            case R.id.rightTxt:
                // The non-short-circuit | reads all five boxes, and the result matches ||: at
                // least one must be ticked.
                if (boxA.isChecked()|boxB.isChecked()|boxC.isChecked()|boxD.isChecked()|boxE.isChecked()) {
                    answeredCount++;
                    //submit
                    setOptionsEnabled(false);
                    submitting = true;
                    tipsText.setVisibility(View.VISIBLE);
                    Thread loadThread = new Thread(submitLoader);
                    loadThread.start();

                } else {
                    Toast.makeText(context, "请继续作答！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Department "0" selects single-choice mode, and any other value selects multiple choice.
        boolean decision = currentSubject.getDepartment().equals("0");
        if (decision && isChecked) {
           switch (buttonView.getId()) {
               case R.id.rBtnA:
                   selectedOption = "A";
                   break;
               case R.id.rBtnB:
                   selectedOption = "B";
                   break;
               case R.id.rBtnC:
                   selectedOption = "C";
                   break;
               case R.id.rBtnD:
                   selectedOption = "D";
                   break;
               case R.id.rBtnE:
                   selectedOption = "E";
                   break;
                       }
            // Clearing the other boxes calls this listener again with isChecked false, which both
            // branches ignore in this mode. Re-checking the tapped box fires nothing. For example,
            // with A ticked, tapping C sets selectedOption to "C" and unticks A.
            boxA.setChecked(buttonView.getId()==R.id.rBtnA);
            boxB.setChecked(buttonView.getId()==R.id.rBtnB);
            boxC.setChecked(buttonView.getId()==R.id.rBtnC);
            boxD.setChecked(buttonView.getId()==R.id.rBtnD);
            boxE.setChecked(buttonView.getId()==R.id.rBtnE);

        } else if (!decision) {
            // A multiple-choice answer is every ticked letter, in order.
            selectedOption = (boxA.isChecked() ? "A" : "") + (boxB.isChecked() ? "B" : "") + (boxC.isChecked() ? "C" : "")
                    + (boxD.isChecked() ? "D" : "") + (boxE.isChecked() ? "E" : "");
        }
    }
}
