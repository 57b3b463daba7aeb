/*
 * Screen with a toolbar whose up arrow closes it and a next button that returns to
 * AmortizationMainActivity.
 */
package com.jz.klikkami.businessloan.business;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;

public class ApplyFailureActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_failure);
        setSupportActionBar(toolbar);
        // The up arrow and its handler are set only when setSupportActionBar actually produced an
        // action bar.
        if (getSupportActionBar() != null) {
            //显示Up按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //设置toolbar Click事件
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }
    @OnClick(R.id.next)
    void goBack(){
        Intent intent = new Intent(this, AmortizationMainActivity.class);
        // 设置启动模式，优先使用已存在的MainActivity及其实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // If AmortizationMainActivity is already in the task, this screen and everything above it
        // are finished. The existing instance then receives the intent through onNewIntent instead
        // of being recreated.
        startActivity(intent);
    }
}
