/*
 * Checks CalendarTool's Gregorian-to-Persian conversion and its text output: a helper sets a
 * Gregorian date, steps it by some days with nextDay and reads back the Persian date as
 * "yyyy/mm/dd". The first test covers year, month and leap-year boundaries and a backward step.
 * The second switches the default locale to fa-IR to check the digits, and restores the old locale
 * in finally so later tests are unaffected.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class CalendarToolTest {

    /**
     * Builds a new CalendarTool on every call, so no date state carries over between assertions.
     */
    private static String persian(int year, int month, int day, int nextDays) {
        CalendarTool calendar = new CalendarTool();
        calendar.setGregorianDate(year, month, day);
        calendar.nextDay(nextDays);
        return calendar.getIranianDate();
    }

    @Test
    public void persianDatesFollowTheSolarCalendar() {
        assertEquals("1402/12/29", persian(2024, 3, 19, 0));
        assertEquals("1403/01/01", persian(2024, 3, 19, 1));
        // The first six Persian months have 31 days and the next ones 30, so 1403/06/31 is
        // followed directly by 1403/07/01.
        assertEquals("1403/06/31", persian(2024, 9, 21, 0));
        assertEquals("1403/07/01", persian(2024, 9, 22, 0));
        // 1403 is a leap year: its last month has 30 days.
        assertEquals("1403/12/30", persian(2025, 3, 20, 0));
        assertEquals("1404/01/01", persian(2025, 3, 20, 1));
        assertEquals("1405/09/24", persian(2026, 12, 15, 0));
        assertEquals("1378/10/11", persian(2000, 1, 1, 0));
        // A negative count steps back: 30 days before 1405/09/24 is 1405/08/24, because month 8
        // has 30 days.
        assertEquals("1405/08/24", persian(2026, 12, 15, -30));
    }

    @Test
    public void digitsStayLatinUnderPersianLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            CalendarTool calendar = new CalendarTool();
            calendar.setGregorianDate(2026, 12, 15);
            assertEquals("1405/09/24", calendar.getIranianDate());
            assertTrue(calendar.getTime().matches("\\d\\d:\\d\\d"));
            assertTrue(calendar.getFullTime().startsWith(calendar.getTime()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
