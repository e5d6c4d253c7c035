/*
 * Checks three helpers of Utilis: zero-padding to two digits, parsing the server's "yyyy-MM-dd
 * HH:mm:ss" time into a Calendar, and turning a past time into relative text.
 */
package com.lanlalor.hsc;

import com.lanlalor.hsc.utilis.Utilis;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Utilis: two-digit padding, the server's time format and the "how long ago" text. */
public class UtilisTest {

    /**
     * Formats the time that many minutes ago, one second further back, so rounding down still
     * lands on the intended count: ago(60) is 60 minutes and 1 second old and reads as one hour.
     */
    static String ago(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - minutes * 60000 - 1000));
    }

    @Test
    public void padsParsesAndTellsHowLongAgo() {
        assertEquals("00", Utilis.getInt(0));
        assertEquals("09", Utilis.getInt(9));
        assertEquals("10", Utilis.getInt(10));
        assertEquals("59", Utilis.getInt(59));

        Calendar time = Utilis.getTimeFormatDate("2025-12-02 08:05:09");
        assertEquals(2025, time.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, time.get(Calendar.MONTH));
        assertEquals(2, time.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, time.get(Calendar.MINUTE));
        // Empty and null input give null rather than throwing.
        assertNull(Utilis.getTimeFormatDate(""));
        assertNull(Utilis.getTimeFormatDate(null));

        assertEquals("刚刚", Utilis.dateDiff(ago(0)));
        assertEquals("1分钟前", Utilis.dateDiff(ago(1)));
        assertEquals("59分钟前", Utilis.dateDiff(ago(59)));
        assertEquals("1小时前", Utilis.dateDiff(ago(60)));
        // At the boundaries, 1439 minutes still reads in hours, 1440 is one day, and 10079 minutes
        // is still six days.
        assertEquals("23小时前", Utilis.dateDiff(ago(24 * 60 - 1)));
        assertEquals("1天前", Utilis.dateDiff(ago(24 * 60)));
        assertEquals("6天前", Utilis.dateDiff(ago(7 * 24 * 60 - 1)));
        // A time well past the day range comes back as its date part alone.
        assertEquals("2025-01-06", Utilis.dateDiff("2025-01-06 09:00:00"));
        // Empty input gives empty text.
        assertEquals("", Utilis.dateDiff(""));
    }
}
