/*
 * Checks how TimeTransform shows a createTime string that stringToTimeMsg parses and formatTime
 * renders. Ages under a day read as relative words, and older times read as dates, with the year
 * only for earlier years. Each test builds its strings from the current clock under GMT+8 and puts
 * the machine's zone back afterwards, so results don't depend on where the test runs.
 */
package com.basic.modular.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** How the lists and details show a createTime: formatTime(stringToTimeMsg(createTime), isFull). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.basic.modular.BaseApplication.class)
public class TimeTransformTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The zone in force before the test; tearDown restores it because the default zone is global
     * to the JVM.
     */
    private TimeZone zone;
    private Context context;

    @Before
    public void setUp() {
        // the code reckons the year in GMT+8; the same zone here keeps the test off the machine's zone
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Formats the moment age milliseconds before now, to the second, so an age of 2 minutes gives
     * a string about two minutes old.
     */
    private static String createTime(long age) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - age));
    }

    private String shown(String createTime, boolean isFull) {
        return TimeTransform.formatTime(context, TimeTransform.stringToTimeMsg(createTime), isFull);
    }

    @Test
    public void recentTimesReadAsRelativeWords() {
        // Two minutes old still counts as just now, while ten minutes gives a count of minutes.
        assertEquals("刚刚", shown(createTime(2 * MINUTE), false));
        assertEquals("10分钟前", shown(createTime(10 * MINUTE), false));
        // Under a day the relative words apply even when isFull asks for the full form.
        assertEquals("2小时前", shown(createTime(2 * HOUR + 5 * MINUTE), true));
        assertEquals("1天前", shown(createTime(DAY + 2 * HOUR), false));
        // a timestamp in seconds is read as such
        long seconds = (System.currentTimeMillis() - 3 * HOUR) / 1000;
        // Three hours back, counted in seconds rather than milliseconds, still reads as 3小时前.
        assertEquals("3小时前", TimeTransform.formatTime(context, seconds, false));
    }

    @Test
    public void olderTimesShowTheDateWithTheYearOnlyForEarlierYears() {
        // 400 days always falls in an earlier calendar year, so the year appears; isFull adds the
        // hour and minute.
        String old = createTime(400 * DAY);
        long oldMs = TimeTransform.stringToTimeMsg(old);
        assertEquals(new SimpleDateFormat("yyyy年M月d日").format(new Date(oldMs)), shown(old, false));
        assertEquals(new SimpleDateFormat("yyyy年M月d日 HH:mm").format(new Date(oldMs)), shown(old, true));

        // With isFull, a time 25 hours old shows a date, whereas the 26-hour case without isFull
        // read as 1天前. It falls in the previous year only just after New Year, so the expected
        // pattern checks the year first.
        String yesterday = createTime(DAY + HOUR);
        long ms = TimeTransform.stringToTimeMsg(yesterday);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        boolean earlierYear = then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR);
        String pattern = earlierYear ? "yyyy年M月d日 HH:mm" : "M月d日 HH:mm";
        assertEquals(new SimpleDateFormat(pattern).format(new Date(ms)), shown(yesterday, true));
    }

    @Test
    public void missingOrUnreadableTimesReadAsJustNow() {
        // A null or unparseable createTime yields the just-now text instead of failing.
        assertEquals("刚刚", shown(null, false));
        assertEquals("刚刚", shown("not a time", true));
    }
}
