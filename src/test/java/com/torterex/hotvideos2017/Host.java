package com.torterex.hotvideos2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Does the host's part under Robolectric: starts the stand-in servers, launches activities, idles. */
public class Host {

    static StandInServer server;

    /**
     * Serves json on 127.0.0.1; the first call starts the server and points the app's settings at it
     * (read once, before their first use), later calls only replace the data.
     */
    public static StandInServer serve(int port, String json) throws Exception {
        if (server == null) {
            server = StandInServer.start(port, json);
            System.setProperty("youtube.rootUrl", server.url() + "/");
            System.setProperty("hotvideos.baseUrl", server.url());
        } else {
            server.setData(json);
        }
        return server;
    }

    static final List<ActivityController<?>> launched = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        destroyFinished();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** As Android does, destroys the activities that finished. */
    static void destroyFinished() {
        for (ActivityController<?> controller : launched) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The intent of the next activity the app asked Android to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper, its clock kept up with real time so that delayed work runs, destroying the
     * activities that finished, until the condition holds; false after 10 s.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            destroyFinished();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(10);
        }
    }
}
