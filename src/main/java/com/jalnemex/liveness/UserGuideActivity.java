/*
 * Explains the liveness check before it starts, on the background colour the caller chose;
 * "start" finishes with RESULT_OK so the caller can go on to the check.
 */
package com.jalnemex.liveness;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UserGuideActivity extends AppCompatActivity {
    public static final String EXTRA_BG_COLOR = "jalnemex_bg_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalnemex_activity_user_guide);
        findViewById(R.id.jalnemex_guide_root).setBackgroundColor(getIntent().getIntExtra(EXTRA_BG_COLOR, Color.WHITE));
        findViewById(R.id.jalnemex_start).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
