/*
 * The blocking loading overlay: one per Activity, shown over the activity's content (below the
 * 45dp top bar that DynamicViewProxy leaves free) with a turning spinner. The overlay consumes
 * touches while shown. hide is a no-op when nothing is showing.
 */
package com.zalrovia.publiclib.view.load;

import android.app.Activity;
import android.view.View;

import com.zalrovia.publiclib.R;

public class SubmitLoadingViewProxy extends DynamicViewProxy {
    private final RotateView rotateView;

    private SubmitLoadingViewProxy(Activity activity) {
        super(activity);
        rotateView = contentView.findViewById(R.id.submit_loading_rotate);
    }

    /**
     * Returns the same overlay for every call with the same Activity. The Activity's own window
     * keeps it, as a tag of the decor view, so it goes with the Activity.
     */
    public static synchronized SubmitLoadingViewProxy getProxy(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        SubmitLoadingViewProxy proxy = (SubmitLoadingViewProxy) decorView.getTag(R.id.submit_loading_rotate);
        if (proxy == null) {
            proxy = new SubmitLoadingViewProxy(activity);
            decorView.setTag(R.id.submit_loading_rotate, proxy);
        }
        return proxy;
    }

    @Override
    protected int getViewResId() {
        return R.layout.jz_submit_loading_layout;
    }

    @Override
    public void show() {
        super.show();
        rotateView.runAction();
    }

    @Override
    public void hide() {
        rotateView.stopAction();
        super.hide();
    }
}
