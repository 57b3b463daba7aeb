/*
 * Takes the other document pictures: started for request 263 with a "quality" extra, answers 264
 * with the picture in PhotoData.currentPhotoData (see CameraPhotoActivity).
 */
package com.jz.klikkami.activity.photo;

import com.jz.klikkami.R;

public class PicPhotoActivity extends CameraPhotoActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_picphoto_layout;
    }

    @Override
    protected int okResultCode() {
        return 0x108;
    }
}
