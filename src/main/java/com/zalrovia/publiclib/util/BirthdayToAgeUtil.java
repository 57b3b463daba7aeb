/*
 * Derives an age in whole years from a birth date written "dd-MM-yyyy".
 */
package com.zalrovia.publiclib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BirthdayToAgeUtil {

    /**
     * Returns the age as text, or "" when the date cannot be read or lies in the future.
     */
    public static String BirthdayToAge(String date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(date.trim()));
        } catch (ParseException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return "";
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }
}
