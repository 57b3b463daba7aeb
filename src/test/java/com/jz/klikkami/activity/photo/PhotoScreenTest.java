/*
 * Drives the two camera screens under Robolectric. capture() opens a screen with a quality extra,
 * taps take-photo, catches the camera intent the screen starts, writes a JPEG to the screen's
 * output Uri when the camera is meant to succeed, and hands back the camera's result. The screens
 * return their picture through the static PhotoData.currentPhotoData, which capture clears first
 * and the tests then read. The @Before hook empties FileProvider's static root cache, because that
 * cache outlives each test's data directory.
 */
package com.jz.klikkami.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jz.klikkami.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** The camera screens hand the system camera a file and give back the picture it wrote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoScreenTest {

    /** FileProvider keeps each authority's roots for the process; every test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no such field, and that
        // fails setup for every test here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the screen as a caller does, taps "take photo" and returns the camera's answer. */
    private Activity capture(Class<? extends Activity> screen, boolean cameraTakesPicture) throws Exception {
        // Cleared so that a picture left by an earlier test cannot pass the checks; the cancel
        // test needs null here.
        PhotoData.currentPhotoData = null;
        // Quality 0.5 is the factor the ID card test expects: 400x300 comes back as 200x150.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("quality", 0.5);
        Activity activity = Robolectric.buildActivity(screen, start).setup().get();
        activity.findViewById(R.id.takephoto).performClick();
        // Read straight after the click without idling, so the tap must start the camera at once;
        // otherwise this call returns null and the next line throws.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        if (cameraTakesPicture) {
            // The content Uri the screen put into EXTRA_OUTPUT; writing through the resolver is
            // what a real camera does with it.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // No data Intent is passed, because a camera that writes to EXTRA_OUTPUT returns its
        // picture in that file.
        shadowOf(activity).receiveResult(camera, cameraTakesPicture ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void idCardPictureComesBackScaledByQuality() throws Exception {
        Activity activity = capture(IDCardPhotoActivity.class, true);
        // Success comes back as this custom code, not RESULT_OK.
        assertEquals(0x101, shadowOf(activity).getResultCode());
        // 400 × 0.5 = 200 and 300 × 0.5 = 150.
        assertEquals(200, PhotoData.currentPhotoData.getWidth());
        assertEquals(150, PhotoData.currentPhotoData.getHeight());
    }

    @Test
    public void backingOutOfTheCameraGivesNoPicture() throws Exception {
        Activity activity = capture(PicPhotoActivity.class, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Null only because capture() cleared it and a cancelled camera sets nothing.
        assertNull(PhotoData.currentPhotoData);
    }
}
