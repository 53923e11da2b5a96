package com.torterex.hotvideos2017.myservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as UTC text ("2017-03-01T10:15:30Z") and back; the round trip keeps the instant to the second.
 */
public class ProjectDateUtils {

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String dateToString(Date date) {
        return utcFormat().format(date);
    }

    /**
     * Null when the text is not in that form.
     */
    public static Date dateFromUtc(String utc) {
        try {
            return utcFormat().parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }
}
