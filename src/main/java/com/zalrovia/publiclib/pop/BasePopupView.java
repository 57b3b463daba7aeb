/*
 * Base of the app's popups: init inflates a layout into contentView and puts it in a full-screen,
 * focusable PopupWindow (the back key or a tap outside the content closes it). Subclasses look up
 * their views in contentView and close the popup with hide().
 */
package com.zalrovia.publiclib.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupView {
    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopupView(Context context) {
        this.context = context;
    }

    /**
     * Every caller passes 4709 as the second argument; nothing here depends on it.
     */
    protected void init(int layoutResId, int popType) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * parent only supplies the window token; gravity places the popup in that window.
     */
    public void showAtLocation(View parent, int gravity) {
        popupWindow.showAtLocation(parent, gravity, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
