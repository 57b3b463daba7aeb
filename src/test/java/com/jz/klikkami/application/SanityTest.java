package com.jz.klikkami.application;

import static org.junit.Assert.*;

import com.jz.klikkami.TestSupport;
import com.jz.klikkami.data.ConfigConsts;
import com.zalrovia.publiclib.data.PublicData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SanityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void starts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(PublicData.appContext);
        assertTrue(ConfigConsts.urlAppDomain.startsWith("http://127.0.0.1:"));
        System.out.println("app string: " + RuntimeEnvironment.getApplication().getString(com.jz.klikkami.R.string.app_name));
    }
}
