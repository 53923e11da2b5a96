package com.torterex.hotvideos2017;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The README's start, kept out of the test run: serves the default stand-in data, boots the app as
 * Android does (MyApplication, then the launcher activity), hands the splash over to the video
 * list and prints what that screen shows, then how many of its tiles on screen got their thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.serve(Integer.getInteger("standin.port", 0), StandInServer.readFile("stubs/server/data.json"));
        GoMainSplashScreen splash = Host.launch(GoMainSplashScreen.class, null);
        if (!Host.idleUntil(splash::isFinishing)) {
            throw new AssertionError("the splash did not hand over");
        }
        MyVideoListActivity list = Host.launch(MyVideoListActivity.class, Host.nextStarted());
        Host.idleUntil(() -> list.gridView.getCount() > 0);
        System.out.println("== " + list.getClass().getSimpleName() + ": channel \"" + list.spinner.getText() + "\"");
        GridView grid = list.gridView;
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println(String.format("%2d. %s | %s | %s", i + 1, AppTest.text(tile, R.id.suggest_video_item_tvTitle),
                    AppTest.text(tile, R.id.suggest_video_item_tvUploader),
                    tile.findViewById(R.id.suggest_video_item_tvDuration).getVisibility() == View.VISIBLE
                            ? AppTest.text(tile, R.id.suggest_video_item_tvDuration) : "-"));
        }
        Host.idleUntil(() -> thumbnailsShown(grid) == grid.getChildCount());
        System.out.println("thumbnails shown on " + thumbnailsShown(grid) + " of the " + grid.getChildCount()
                + " tiles on screen");
    }

    static int thumbnailsShown(GridView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.suggest_video_item_ivThumbnail);
            shown += thumbnail.getDrawable() != null ? 1 : 0;
        }
        return shown;
    }
}
