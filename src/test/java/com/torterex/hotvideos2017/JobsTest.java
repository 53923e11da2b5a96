package com.torterex.hotvideos2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torterex.hotvideos2017.mymodel.ChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test for each job of the app, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void splashOpensTheFirstChannel() throws Exception {
        GoMainSplashScreen splash = Host.launch(GoMainSplashScreen.class, null);
        assertTrue(Host.idleUntil(splash::isFinishing));
        Intent next = Host.nextStarted();
        assertEquals(MyVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((ChannelItem) next.getParcelableExtra(MyVideoListActivity.CHANNEL_KEY)).getPosition());

        MyVideoListActivity list = Host.launch(MyVideoListActivity.class, next);
        assertEquals(0, list.spinner.getSelectedIndex());
        assertEquals(9, list.spinner.getItems().size());
        assertEquals("Funny Baby", list.spinner.getItems().get(4));
    }
}
