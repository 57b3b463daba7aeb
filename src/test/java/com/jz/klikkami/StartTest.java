/*
 * Checks the app's start against the stub server: that the running application is MyApplication,
 * that its API base URL points at the server's local port, and that MainActivity opens on its
 * first page with three tabs.
 */
package com.jz.klikkami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.jz.klikkami.application.MyApplication;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.tabversion.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The app's start: MyApplication runs against the stand-in server, then the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be up before the test's application is created, because ConfigConsts
        // takes its URL from it.
        server = TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void appStartsAndMainScreenOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("http://127.0.0.1:" + server.port() + "/api", ConfigConsts.urlAppDomain);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The tab container must hold exactly three children.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());
    }
}
