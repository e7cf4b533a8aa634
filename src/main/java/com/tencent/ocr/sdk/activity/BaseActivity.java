package com.tencent.ocr.sdk.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * The scan screens' activity: the platform action bar shows titleBarLayout with titleTextView.
 */
public class BaseActivity extends FragmentActivity {
    public View titleBarLayout;
    public TextView titleTextView;
    public TouchListener touchListener;

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
