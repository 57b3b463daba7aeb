/*
 * Shows a reminder dialog whose title, body and button texts come from a DialogData value. The
 * confirm button works only while a checkbox is ticked. updateConfirmState keeps the button's
 * enabled flag and its look in step with the checkbox. Tapping either the checkbox or the row
 * around it changes that state. Confirming saves a "do not show" flag in shared preferences, hides
 * the dialog and then calls Listener.onConfirm. Closing hides the dialog and calls
 * Listener.onClose without saving anything.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

public class BorrowerUpdateDataDialog extends BaseDialog {

    /**
     * The dialog only ever writes true under KEY_DO_NOT_SHOW in this preferences file, inside
     * saveDismissal.
     */
    public static final String PREFS_NAME = "borrower_update_dialog_prefs";
    public static final String KEY_DO_NOT_SHOW = "do_not_show_update_reminder";

    /**
     * Callbacks run after the dialog has been hidden; the listener may be null, in which case both
     * buttons still dismiss.
     */
    public interface Listener {
        void onConfirm();

        void onClose();
    }

    /**
     * Immutable texts for the dialog; part1, service and part2 form the body, and the show flag is
     * never read by this class.
     */
    public static class DialogData {
        public final String title;
        public final String part1;
        public final String service;
        public final String part2;
        public final String confirmButtonText;
        public final String closeButtonText;
        public final String confirmText;
        public final boolean show;

        public DialogData(String title, String part1, String service, String part2,
                          String confirmButtonText, String closeButtonText, String confirmText, boolean show) {
            this.title = title;
            this.part1 = part1;
            this.service = service;
            this.part2 = part2;
            this.confirmButtonText = confirmButtonText;
            this.closeButtonText = closeButtonText;
            this.confirmText = confirmText;
            this.show = show;
        }
    }

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView closeView;
    private TextView checkboxTextView;
    private CheckBox checkbox;
    private final DialogData data;
    private final Listener listener;

    /**
     * data must be non-null because initView reads its fields at once. The listener is stored
     * before init() and initView() run, so the click handlers can see it.
     */
    public BorrowerUpdateDataDialog(Context context, DialogData data, Listener listener) {
        super(context, false);
        this.data = data;
        this.listener = listener;
        init();
        initView();
    }

    /**
     * Skips resizing if the root view is missing; otherwise sets it to the screen width minus 120
     * pixels, so a 1080-pixel screen gives 960.
     */
    public BorrowerUpdateDataDialog normalSize() {
        View root = findViewById(R.id.borrower_update_root);
        if (root != null) {
            int width = DeviceUtils.getScreenMetrics(getContext()).widthPixels - 120;
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = width;
        }
        return this;
    }

    private void initView() {
        titleView = findViewById(R.id.borrower_update_title);
        contentView = findViewById(R.id.borrower_update_content);
        confirmView = findViewById(R.id.borrower_update_confirm);
        closeView = findViewById(R.id.borrower_update_close);
        checkboxTextView = findViewById(R.id.borrower_update_checkbox_text);
        checkbox = findViewById(R.id.borrower_update_checkbox);
        View checkboxRow = findViewById(R.id.borrower_update_checkbox_row);

        titleView.setText(data.title);
        checkboxTextView.setText(data.confirmText);
        confirmView.setText(data.confirmButtonText);
        closeView.setText(data.closeButtonText);

        SpannableStringBuilder spannable = buildContent();
        contentView.setText(spannable);

        // Lets a tap anywhere on the row toggle the box. setChecked also fires the checkbox
        // listener, so updateConfirmState runs twice, and that only reapplies the same state.
        checkboxRow.setOnClickListener(v -> {
            checkbox.setChecked(!checkbox.isChecked());
            updateConfirmState();
        });
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> updateConfirmState());

        closeView.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onClose();
            }
        });
        confirmView.setOnClickListener(v -> {
            // Ignores the tap unless the box is ticked, even if the button's enabled state was
            // changed elsewhere.
            if (!checkbox.isChecked()) {
                return;
            }
            // The flag is saved before hiding and before onConfirm, so the listener already sees
            // the saved preference.
            saveDismissal();
            hide();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        // Applies the starting style from the checkbox's state as inflated, which is normally the
        // disabled look.
        updateConfirmState();
    }

    /**
     * Joins part1, service and part2 and skips any that are null or empty. Only service is bold:
     * with part1 "Please update " (14 chars) and service "X", bold covers 14 to 15.
     */
    private SpannableStringBuilder buildContent() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(data.part1)) {
            span.append(data.part1);
        }
        if (!TextUtils.isEmpty(data.service)) {
            int start = span.length();
            span.append(data.service);
            int end = span.length();
            // Exclusive on both ends, so part2 appended right after does not pick up the bold
            // style.
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(data.part2)) {
            span.append(data.part2);
        }
        return span;
    }

    /**
     * Enabled state and style both follow the checkbox: filled button with white text when ticked,
     * white outlined button with gray text otherwise.
     */
    private void updateConfirmState() {
        boolean enabled = checkbox.isChecked();
        confirmView.setEnabled(enabled);
        if (enabled) {
            confirmView.setBackgroundResource(R.drawable.btn_bg);
            confirmView.setTextColor(getContext().getResources().getColor(R.color.common_white));
        } else {
            confirmView.setBackgroundResource(R.drawable.shape_solid_white_stroke_gray_radius_3px_bg);
            confirmView.setTextColor(getContext().getResources().getColor(R.color.common_gray6));
        }
    }

    private void saveDismissal() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes in the background, so the dialog closes without waiting for the disk.
        prefs.edit().putBoolean(KEY_DO_NOT_SHOW, true).apply();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_borrower_update_data;
    }
}
