/*
 * Hands a taken picture from the camera screens back to the screen that started them: the camera
 * screen sets currentPhotoData before it finishes, and the caller reads it in onActivityResult.
 */
package com.jz.klikkami.activity.photo;

import android.graphics.Bitmap;

public class PhotoData {
    public static Bitmap currentPhotoData;
}
