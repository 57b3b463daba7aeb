/*
 * Asks whether to take a picture for one upload slot. Callers set the slot with setType (a
 * number "1".."4" or an extra input's field name, whose label then heads the popup) and show it;
 * "take photo" hides the popup and hands that slot to the callback, cancel only hides it.
 */
package com.jz.klikkami.activity.photo;

import android.app.Activity;
import android.widget.TextView;

import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;
import com.jz.klikkami.model.ExtraInputs;

public class PhotoPop extends BasePopupView {
    private final CallBack callBack;
    private final TextView title;
    private String type;

    public PhotoPop(Activity activity, CallBack callBack) {
        super(activity);
        this.callBack = callBack;
        init(R.layout.pop_photo_layout, 4709);
        title = contentView.findViewById(R.id.title);
        contentView.findViewById(R.id.takephoto).setOnClickListener(v -> {
            hide();
            callBack.onTakePhoto(type);
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> hide());
    }

    public void setType(String type) {
        this.type = type;
        title.setText(R.string.upload_camera);
    }

    public void setType(String type, ExtraInputs extraInputs) {
        this.type = type;
        title.setText(extraInputs.getLabel());
    }

    public interface CallBack {
        void onTakePhoto(String type);
    }
}
