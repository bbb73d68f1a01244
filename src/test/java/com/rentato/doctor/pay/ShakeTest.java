/*
 * Plays the shake quiz end to end under Robolectric as a signed-in account, with a shadow
 * accelerometer whose readings go straight to the registered listeners. accelerate moves the main
 * looper clock on one second and then delivers one reading. nextQuestion uses it to draw each
 * question after the first, waits for the options to be enabled, clears toasts and reads the
 * question id from the title. answer then taps the letters looked up in ANSWERS by that id and
 * submits. The tests follow each started intent into the next activity with AppTests.open and
 * check toasts, dialogs, and the points and error lists.
 */
package com.rentato.doctor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.shake.ErrorSubjectsActivity;
import com.rentato.doctor.activity.me.shake.QAActivity;
import com.rentato.doctor.activity.me.shake.ResultOK1Activity;
import com.rentato.doctor.activity.me.shake.ResultOK2Activity;
import com.rentato.doctor.activity.me.shake.ShakeActivity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The shake quiz: a shake draws questions, a right round earns coins and a rank, wrong answers are kept. */
@RunWith(AppTestRunner.class)
public class ShakeTest {

    /** The right option of each question of the server's seed, by question id. */
    private static final String[] ANSWERS = {"", "B", "C", "C", "B", "B", "C", "AB"};
    /**
     * Indexed by letter minus 'A', so 'A' taps rBtnA and 'D' taps rBtnD; a two-letter answer such
     * as "AB" taps two buttons, and a letter past 'D' would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] OPTIONS = {R.id.rBtnA, R.id.rBtnB, R.id.rBtnC, R.id.rBtnD};

    /**
     * Created anew in setUp for each test and set as the sensor of every simulated reading.
     */
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        // Both tests run as this account, whose points, rank and error list the assertions read
        // back.
        AppTests.signIn("13800000001", "123456");
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registered with the same SensorManager that sensors() returns, so the activities under
        // test can look up an accelerometer.
        shadowOf(sensors()).addSensor(accelerometer);
    }

    @Test
    public void aShakeStartsARoundAndThreeRightAnswersEarnCoinsAndRank() throws Exception {
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, new Intent()).setup();
        ShakeActivity shake = controller.get();
        // A reading of 9.8 along x, about gravity at rest, must not count as a shake, so nothing
        // is started yet.
        accelerate(9.8f);
        assertNull(shadowOf(shake).getNextStartedActivity());
        // 25 m/s² counts as a shake: ShakeActivity starts the quiz and finishes itself.
        accelerate(25f);
        QAActivity qa = AppTests.open(QAActivity.class, shadowOf(shake).getNextStartedActivity());
        assertTrue(shake.isFinishing());
        controller.destroy();

        // A round is three questions, and each one here is answered with the right letters from
        // ANSWERS.
        for (int n = 1; n <= 3; n++) {
            int id = nextQuestion(qa, n);
            answer(qa, ANSWERS[id]);
            // No toast is checked after the third answer, because the round ends and
            // ResultOK1Activity is started instead.
            if (n < 3) {
                // nextQuestion reset the toasts, so the first toast seen here is the reply to this
                // answer.
                assertTrue(AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
                assertEquals("恭喜你答对第" + n + "道题", ShadowToast.getTextOfLatestToast());
            }
        }
        Intent ok1 = AppTests.nextStarted();
        assertEquals(ResultOK1Activity.class.getName(), ok1.getComponent().getClassName());
        assertTrue(qa.isFinishing());

        ResultOK1Activity packets = AppTests.open(ResultOK1Activity.class, ok1);
        // Tapping the second packet opens the screen that shows the account's points.
        packets.findViewById(R.id.packet2).performClick();
        ResultOK2Activity coins = AppTests.open(ResultOK2Activity.class, shadowOf(packets).getNextStartedActivity());
        TextView count = coins.findViewById(R.id.countTxt);
        // The count is filled in only after the server replies, so it is polled rather than read
        // at once.
        assertTrue(AppTests.waitFor(() -> count.getText().length() > 0));
        // The expected text fixes this account's total and rank as the seed data gives them after
        // this round.
        assertEquals("您共有130积分，排名第1名", count.getText().toString());
    }

    /** Wrong, right, right: the round ends after the third question all the same. */
    @Test
    public void aRoundWithAWrongAnswerEndsAndItIsListedAsAnError() throws Exception {
        // Opened directly, without a shake; the first question loads when the activity opens.
        QAActivity qa = AppTests.open(QAActivity.class, new Intent());
        Set<String> wrong = new HashSet<>();
        for (int n = 1; n <= 3; n++) {
            int id = nextQuestion(qa, n);
            if (n == 1) {
                // The title reads "<id>、<question>", while the error list shows the question
                // without that prefix, so the prefix is stripped before the title is remembered.
                wrong.add(((TextView) qa.findViewById(R.id.title)).getText().toString().replaceFirst("^\\d+、", ""));
            }
            // The first answer is wrong on purpose: "A", unless the right answer is exactly "A",
            // in which case "B". For id 7 (right "AB") it gives "A", which is one option short.
            answer(qa, n > 1 ? ANSWERS[id] : ANSWERS[id].equals("A") ? "B" : "A");
            if (n < 3) {
                assertTrue(AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
                assertEquals(n == 1 ? "很遗憾第1道题答错了，再接再厉" : "恭喜你答对第2道题", ShadowToast.getTextOfLatestToast());
            }
        }
        // The end-of-round dialog appears after the third answer because one of the three was
        // wrong.
        assertTrue(AppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("3次题目答完，这一轮已经结束了，但是没有达到正确率的要求，感谢参与！", shadowOf(end).getMessage().toString());
        // Its positive button returns to ShakeActivity, which is checked through qa's next started
        // intent.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShakeActivity shake = AppTests.open(ShakeActivity.class, shadowOf(qa).getNextStartedActivity());

        shake.findViewById(R.id.errorBtn).performClick();
        ErrorSubjectsActivity errors = AppTests.open(ErrorSubjectsActivity.class, shadowOf(shake).getNextStartedActivity());
        ListView list = errors.findViewById(R.id.mList);
        assertTrue(AppTests.waitFor(() -> list.getAdapter() != null));
        // The error list must hold exactly the one question answered wrong here.
        assertEquals(wrong.size(), list.getCount());
        // Lays out the rows, so that getChildAt returns views whose titles can be read.
        shadowOf(list).populateItems();
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTxt)).getText().toString());
        }
        assertEquals(wrong, listed);
    }

    /** Waits for question n (after the first, a shake draws it) and returns its id. */
    private int nextQuestion(QAActivity qa, int n) throws Exception {
        // The first question is already loading when QAActivity opens; later ones need a shake.
        if (n > 1) {
            accelerate(25f);
        }
        // rBtnA becomes enabled once a question is shown, so it marks the next question as ready.
        assertTrue(AppTests.waitFor(() -> qa.findViewById(R.id.rBtnA).isEnabled()));
        // Clears the previous answer's toast, so the caller's wait sees only the reply to the next
        // answer.
        ShadowToast.reset();
        String title = ((TextView) qa.findViewById(R.id.title)).getText().toString();
        // Reads the number before '、'; for example, "5、…" gives 5, which is then used as the index
        // into ANSWERS.
        return Integer.parseInt(title.substring(0, title.indexOf('、')));
    }

    private static void answer(QAActivity qa, String letter) {
        // Each letter is clicked in turn, so "AB" selects two options before the answer is
        // submitted.
        for (char option : letter.toCharArray()) {
            qa.findViewById(OPTIONS[option - 'A']).performClick();
        }
        qa.findViewById(R.id.rightTxt).performClick();
    }

    /** The phone moves with this acceleration (m/s²); shakes count at most once a second. */
    private void accelerate(float force) {
        // Moving the clock on a second before each reading keeps successive shakes outside the
        // once-a-second limit. It also runs any tasks that are due on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Only x carries the force, so the reading's magnitude equals the given value.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{force, 0f, 0f}).build());
    }

    private static SensorManager sensors() {
        // The application's SensorManager, shared by setUp and accelerate: its shadow both
        // registers the sensor and dispatches the readings.
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
