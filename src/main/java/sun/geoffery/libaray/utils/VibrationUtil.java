/*
 * Starts device vibration, either for one fixed duration or as an on/off pattern.
 */
package sun.geoffery.libaray.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {
	public static void vibrate2(Context context, long milliseconds) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(milliseconds);
	}

	/**
	 * When isRepeat is true, repeating starts at index 1, so the initial wait at index 0 happens
	 * only once.
	 */
	public static void vibratePattern(Context context, long[] pattern, boolean isRepeat) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// pattern 中第一个值为开始震动前的等待时间，之后依次为震动和等待的时间
		// 第二个参数为从 pattern 中哪个下标开始重复，-1为不重复
		v.vibrate(pattern, isRepeat ? 1 : -1);
	}
}
