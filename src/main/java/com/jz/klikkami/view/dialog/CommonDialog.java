/*
 * The app's message dialog: an optional title, a message and one to three buttons, laid out from
 * the parts given to setLayout in any order (a String or DialogContent is the message). Buttons
 * are numbered in the order given, so index 0 is the first (confirm) button. A button tap closes
 * the dialog unless the button says otherwise, then reports its index and text to the callback.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends BaseDialog {
    private final Context mContext;
    private DialogCallback callback;

    public CommonDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        this.mContext = context;
        init();
    }

    public static CommonDialog getDialog(Context context, boolean cancelable) {
        return new CommonDialog(context, cancelable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.normal_dialog_layout;
    }

    /** Three quarters of the screen width. */
    public CommonDialog smallSize() {
        return width(DeviceUtils.getScreenMetrics(mContext).widthPixels * 3 / 4);
    }

    /** The screen width minus 100 pixels, as the other dialogs. */
    public CommonDialog normalSize() {
        return width(DeviceUtils.getScreenMetrics(mContext).widthPixels - 100);
    }

    private CommonDialog width(int width) {
        findViewById(R.id.dialog_parent).getLayoutParams().width = width;
        return this;
    }

    public CommonDialog setDialogCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public CommonDialog setLayout(Object... parts) {
        TextView title = findViewById(R.id.dialog_title_name);
        TextView content = findViewById(R.id.dialog_content);
        List<DialogButton> buttons = new ArrayList<>();
        title.setVisibility(View.GONE);
        for (Object part : parts) {
            if (part instanceof DialogTitle && !TextUtils.isEmpty(((DialogTitle) part).text)) {
                title.setText(((DialogTitle) part).text);
                title.setVisibility(View.VISIBLE);
            } else if (part instanceof DialogContent) {
                content.setText(((DialogContent) part).text);
            } else if (part instanceof String) {
                content.setText((String) part);
            } else if (part instanceof DialogButton) {
                buttons.add((DialogButton) part);
            }
        }
        TextView single = findViewById(R.id.tv_dialog_single_btn);
        TextView center = findViewById(R.id.tv_dialog_center_btn);
        single.setVisibility(buttons.size() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_double_btns).setVisibility(buttons.size() > 1 ? View.VISIBLE : View.GONE);
        center.setVisibility(buttons.size() > 2 ? View.VISIBLE : View.GONE);
        TextView[] views = buttons.size() == 1 ? new TextView[]{single}
                : buttons.size() == 2 ? new TextView[]{findViewById(R.id.tv_dialog_left_btn), findViewById(R.id.tv_dialog_right_btn)}
                : new TextView[]{findViewById(R.id.tv_dialog_left_btn), center, findViewById(R.id.tv_dialog_right_btn)};
        for (int i = 0; i < buttons.size() && i < views.length; i++) {
            final int index = i;
            final DialogButton button = buttons.get(i);
            views[i].setText(button.text);
            views[i].setOnClickListener(v -> {
                if (button.dialogCancel) {
                    dismiss();
                }
                if (callback != null) {
                    callback.onClick(index, button.text);
                }
            });
        }
        return this;
    }

    public interface DialogCallback {
        void onClick(int index, String value);
    }

    /** The same callback under the name the account screen uses. */
    public interface Callback extends DialogCallback {
        void selected(int whichButton, String editContent);

        @Override
        default void onClick(int index, String value) {
            selected(index, value);
        }
    }

    public static class DialogTitle {
        final String text;

        public DialogTitle(String text) {
            this.text = text;
        }
    }

    public static class DialogContent {
        final String text;

        public DialogContent(String text) {
            this.text = text;
        }
    }

    public static class DialogButton {
        final String text;
        boolean dialogCancel = true;

        public DialogButton(String text) {
            this.text = text;
        }

        /** Whether a tap on this button also closes the dialog (it does unless set false). */
        public DialogButton setDialogCancel(boolean dialogCancel) {
            this.dialogCancel = dialogCancel;
            return this;
        }
    }
}
