/*
 * Takes the ID-card picture: started for request 256 with a "quality" extra, answers 257 with the
 * picture in PhotoData.currentPhotoData (see CameraPhotoActivity).
 */
package com.jz.klikkami.activity.photo;

import com.jz.klikkami.R;

public class IDCardPhotoActivity extends CameraPhotoActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_idcardphoto_layout;
    }

    @Override
    protected int okResultCode() {
        return 0x101;
    }
}
