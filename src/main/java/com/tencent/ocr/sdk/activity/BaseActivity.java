/*
 * Base activity for the scan screens. onCreate puts a centred title view into the platform action
 * bar, and showFragment makes the scan fragment the whole content. Every touch is first shown to
 * touchListener, and back finishes the activity before handing off to OcrTaskUtils.
 */
package com.tencent.ocr.sdk.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.report.task.OcrTaskUtils;

/**
 * The scan screens' activity: the platform action bar shows titleBarLayout with titleTextView.
 */
public class BaseActivity extends FragmentActivity {
    public View titleBarLayout;
    public TextView titleTextView;
    /**
     * Sees every touch before the view tree does, but cannot consume it, since the result always
     * comes from super.
     */
    public TouchListener touchListener;

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout bar = new FrameLayout(this);
        titleTextView = new TextView(this);
        titleTextView.setTextSize(18);
        bar.addView(titleTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Kept even when there is no action bar to show it, so subclasses can always reach
        // titleBarLayout and titleTextView.
        titleBarLayout = bar;
        ActionBar actionBar = getActionBar();
        // getActionBar is null under a theme without the platform action bar, and the title bar
        // then stays off screen.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Puts the screen's fragment in the content area, once (a recreated activity gets it back). */
    protected void showFragment(Fragment fragment, Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, and adding another
        // would stack a second scan fragment. commitNow adds it synchronously, before onCreate
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The system back cancels the scan, as the screen's back button does. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so no fragment back stack is popped first.
        finish();
        OcrTaskUtils.handleBackClick(this);
    }
}
