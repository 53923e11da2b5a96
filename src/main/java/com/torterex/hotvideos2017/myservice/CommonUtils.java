/*
 * Static helpers for the UI layer: they turn dates, durations, ratings and view counts into
 * display text, convert dp to pixels and hide the soft keyboard. getRating combines roundingNumber
 * and roundingViews, and the duration and timestamp helpers take the seconds and milliseconds that
 * Video holds.
 */
package com.torterex.hotvideos2017.myservice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.torterex.hotvideos2017.mymodel.Video;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * The "Z" pattern yields an offset such as +0530, which is split after three characters into
     * +05:30 so the string ends ISO 8601 style. A null date gives null.
     */
    public static String convertDateToString(Date date) {
        if (date == null) return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("Z");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        timeZoneFormat.setTimeZone(TimeZone.getDefault());
        String timeZone = timeZoneFormat.format(date);
        return simpleDateFormat.format(date) + timeZone.substring(0, 3) + ":" + timeZone.substring(3);
    }

    /**
     * Scales dp by the screen density; for example, 16 dp at density 2.0 gives 32.0 pixels.
     */
    public static float getPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Takes seconds. Under 60 gives 0:SS, under an hour gives M:SS and longer gives H:MM:SS; for
     * example, 45 is 0:45, 253 is 4:13 and 3723 is 1:02:03.
     */
    public static String calculateDuration(long duration) {
        DecimalFormat df = new DecimalFormat("00");
        return duration < 60 ? "0:" + df.format(duration)
                : ((duration % 60) < 10
                ? (duration / 60 < 60 ? duration / 60 + ":" + df.format(duration % 60)
                : (duration / 60) / 60 + ":" + df.format((duration / 60) % 60)
                + ":" + df.format(duration % 60))
                : (duration / 60 < 60 ? duration / 60 + ":" + df.format(duration % 60)
                : (duration / 60) / 60 + ":" + df.format((duration / 60) % 60)
                + ":" + df.format(duration % 60)));
    }

    public static String getRating(Video video) {
        return "Rating: " + roundingNumber(video.getRating()) + " - " + roundingViews(video.getViewCount());
    }

    public static String roundingNumber(double number) {
        // The #.0 pattern shows exactly one decimal, so 4.26 becomes 4.3.
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(number);
    }

    /**
     * Counts under 1000 print as they are. A thousands value over 1000 switches to millions: 15300
     * gives 15.3K views and 2500000 gives 2.5M views.
     */
    public static String roundingViews(long number) {
        if (number < 1000)
            return number + " views";
        else if (number / 1000 > 1000) {
            return roundingNumber((number / 1000) / 1000.0) + "M views";
        }
        return roundingNumber(number / 1000.0) + "K views";
    }

    /**
     * Passes the timestamp through ProjectDateUtils as a string and back, then asks DateUtils for
     * text relative to the current time, such as "3 days ago".
     */
    public static String getPublishedRelativeTime(Long publishedTime) {
        Date d = new Date(publishedTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date today = ProjectDateUtils.dateFromUtc(ProjectDateUtils.dateToString(d));
        return DateUtils.getRelativeTimeSpanString(today.getTime(), calendar.getTimeInMillis(), 0).toString();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            // Any exception is caught and only logged, including the one thrown when no view has
            // focus.
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
            LogUtils.errorLog(CommonUtils.class, "can't hide keyboard "
                    + activity + " message: " + e.getMessage());
        }
    }
}
