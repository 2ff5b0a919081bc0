/*
 * Debounces taps with one process-wide timestamp shared by every caller.
 */
package lib.media.common.util;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one within half a second.
 */
public class ClickUtil {
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // Every call moves the timestamp, fast or not, so a steady run of taps under 500 ms apart
        // keeps counting as fast.
        lastClickTime = now;
        return fast;
    }
}
