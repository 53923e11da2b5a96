/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a player that can't be
 * had here): why a player could not be initialised.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED, DEVELOPER_KEY_INVALID,
    INTERNAL_ERROR;

    /** Only a missing, outdated or disabled player service can be mended by the user. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player service cannot start (" + name() + ")")
                .create();
    }
}
