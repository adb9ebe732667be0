/*
 * Keeps one Calendar in the default time zone, set to the creation instant and moved by
 * setGregorianDate or nextDay, and formats it. getIranianDate turns the Gregorian date into a day
 * count and splits that count into Persian year, month and day; getTime and getFullTime format the
 * clock.
 */
package tools;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time, now when created, shown in the Persian (solar) calendar. Years follow the
 * 33-year rule: a year is leap when its remainder by 33 is 1, 5, 9, 13, 17, 22, 26 or 30.
 */
public class CalendarTool {
    private final Calendar calendar = Calendar.getInstance();

    public void setGregorianDate(int year, int month, int day) {
        // Calendar months run from 0, so month 1 is stored as 0; the time of day is kept.
        calendar.set(year, month - 1, day);
    }

    public void nextDay(int days) {
        // A negative count goes back, and Calendar carries over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * yyyy/MM/dd, zero-padded, so dates compare as text.
     */
    public String getIranianDate() {
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1;
        // Standard Gregorian-to-Julian-day-number arithmetic: January and February count as months
        // 10 and 11 of the year before, so the leap day falls at the end of that year.
        int a = (14 - month) / 12, y = year + 4800 - a, m = month + 12 * a - 3;
        int julianDay = calendar.get(Calendar.DAY_OF_MONTH) + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        // 2460390 is the julian day of 1/1/1403 (20 March 2024).
        int days = julianDay - 2460390 + daysBefore(1403);
        // First guess of the year from 12053 days per 33 years, which is daysBefore(34) minus
        // daysBefore(1); the two loops then correct it by whole years. Traced for 1/1/1403: days
        // is 512070, the guess is 16898310 / 12053 + 1 = 1403, and neither loop moves it.
        int persianYear = days * 33 / 12053 + 1;
        while (daysBefore(persianYear + 1) <= days) persianYear++;
        while (daysBefore(persianYear) > days) persianYear--;
        int dayOfYear = days - daysBefore(persianYear);
        // The first six months have 31 days (6 × 31 = 186) and the rest have 30, so day 185 of the
        // year is 6/31 and day 186 is 7/01.
        int persianMonth = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        int persianDay = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", persianYear, persianMonth, persianDay);
    }

    /**
     * Days from 1/1/1 to the first day of the given Persian year.
     */
    private static int daysBefore(int year) {
        // The integer part of (8(y−1)+29)/33 adds 8 leap days per 33 years; for example, 1403 gets
        // 341 − 340 = 1 extra day, making it 366 days long.
        return 365 * (year - 1) + (8 * (year - 1) + 29) / 33;
    }

    public String getTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public String getFullTime() {
        // Appends the seconds to getTime, giving HH:mm:ss.
        return String.format(Locale.ENGLISH, "%s:%02d", getTime(), calendar.get(Calendar.SECOND));
    }
}
