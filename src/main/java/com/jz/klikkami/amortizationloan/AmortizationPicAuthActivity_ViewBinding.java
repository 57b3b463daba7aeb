/*
 * Binds the activity's views and click handlers by resource id and releases them on unbind. The
 * constructor looks up each required view in the given root and fails if one is missing. It wires
 * four click targets through debouncing listeners that call the activity's handler methods, and it
 * keeps those views so unbind can detach their listeners. unbind clears every bound field and
 * listener, and may be called only once.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class AmortizationPicAuthActivity_ViewBinding implements Unbinder {
    private AmortizationPicAuthActivity target;

    private View viewClickIdcardPic;
    private View viewFrameEmployeeIdPic;
    private View viewFrameSalaryPic;
    private View viewNextPictureAuth;

    /**
     * This form uses the window's decor view as the root, so it works only after the activity has
     * set its content view.
     */
    @UiThread
    public AmortizationPicAuthActivity_ViewBinding(AmortizationPicAuthActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AmortizationPicAuthActivity_ViewBinding(final AmortizationPicAuthActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not found or has the wrong type; the quoted
        // text names the field in that error.
        target.idcard_pic = Utils.findRequiredViewAsType(source, R.id.idcard_pic, "field 'idcard_pic'", ImageView.class);
        target.ll_idcard_pic = Utils.findRequiredView(source, R.id.ll_idcard_pic, "field 'll_idcard_pic'");
        target.imgEmployeeId = Utils.findRequiredViewAsType(source, R.id.img_employeeid, "field 'imgEmployeeId'", ImageView.class);
        target.ll_employeeid_pic = Utils.findRequiredView(source, R.id.ll_employee_id, "field 'll_employeeid_pic'");
        target.salary_pic = Utils.findRequiredViewAsType(source, R.id.salary_pic, "field 'salary_pic'", ImageView.class);
        target.ll_salary_pic = Utils.findRequiredView(source, R.id.ll_salary_pic, "field 'll_salary_pic'");
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.fg_idcard_pic = Utils.findRequiredView(source, R.id.fg_idcard_pic, "field 'fg_idcard_pic'");
        target.fg_employeeid_pic = Utils.findRequiredView(source, R.id.fg_employeeid_pic, "field 'fg_employeeid_pic'");
        target.fg_salary_pic = Utils.findRequiredView(source, R.id.fg_salary_pic, "field 'fg_salary_pic'");
        target.loan_type = Utils.findRequiredViewAsType(source, R.id.loan_type, "field 'loan_type'", AuthItem.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.click_idcard_pic, "method 'clickIdcardPic'");
        viewClickIdcardPic = view;
        // A debouncing listener drops a click that arrives right after an accepted one, so a quick
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIdcardPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_employeeid_pic, "method 'clickEmployeeIdPic'");
        viewFrameEmployeeIdPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEmployeeIdPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_salary_pic, "method 'clickSalaryPic'");
        viewFrameSalaryPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSalaryPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_picture_auth, "method 'clickNext'");
        viewNextPictureAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AmortizationPicAuthActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idcard_pic = null;
        target.ll_idcard_pic = null;
        target.imgEmployeeId = null;
        target.ll_employeeid_pic = null;
        target.salary_pic = null;
        target.ll_salary_pic = null;
        target.mStepView = null;
        target.toolbar = null;
        target.fg_idcard_pic = null;
        target.fg_employeeid_pic = null;
        target.fg_salary_pic = null;
        target.loan_type = null;
        target.content = null;

        // Removing the listeners stops the views from holding anonymous classes that still point
        // at the activity.
        viewClickIdcardPic.setOnClickListener(null);
        viewClickIdcardPic = null;
        viewFrameEmployeeIdPic.setOnClickListener(null);
        viewFrameEmployeeIdPic = null;
        viewFrameSalaryPic.setOnClickListener(null);
        viewFrameSalaryPic = null;
        viewNextPictureAuth.setOnClickListener(null);
        viewNextPictureAuth = null;
    }
}
