/*
 * Shows a splash layout for 1.5 seconds, then opens the video list for the first channel that
 * MyApplication loaded at startup. It finishes itself afterwards so Back does not return here.
 */
package com.torterex.hotvideos2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torterex.hotvideos2017.mymodel.ChannelItem;

public class GoMainSplashScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_splash_screen);
        // The wait runs on a separate thread so the UI thread stays free to draw the splash layout
        // meanwhile.
        new Thread() {

            @Override
            public void run() {
                try {
                    sleep(1500);
                    // Any exception here, including one from an empty channel list, is caught
                    // below and the splash simply stays on screen.
                    ChannelItem item = MyApplication.channelItemList.get(0);
                    Intent intent = new Intent(GoMainSplashScreen.this, MyVideoListActivity.class);
                    intent.putExtra(MyVideoListActivity.CHANNEL_KEY, item);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    GoMainSplashScreen.this.finish();

                } catch (Exception e) {

                }
            }

        }.start();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
