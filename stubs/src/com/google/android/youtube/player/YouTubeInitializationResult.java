/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a player that can't be
 * had here): why a player could not be initialised.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, DEVELOPER_KEY_INVALID;

    /** Only a missing player service can be mended by the user. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player service cannot start (" + name() + ")")
                .create();
    }
}
