/*
 * Base for activities. onCreate registers the activity with ActivityStack, sets the layout from
 * getLayoutId and then calls initData. onDestroy passes the activity to
 * ActivityStack.finishActivity. Touch dispatch hides the soft keyboard when a press starts outside
 * a focused EditText.
 */
package com.sensetime.senselock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sensetime.senselock.manager.ActivityStack;
import com.sensetime.senselock.task.ViewFinder;

public abstract class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        // The content view must be set before initData, or the subclasses' findView calls would
        // find nothing.
        setContentView(getLayoutId());
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 简化findviewbyid
     *
     * @param id
     * @param <E>
     * @return
     */
    public <E extends View> E findView(int id) {
        return ViewFinder.findView(this, id);
    }

    /**
     * 初始化上下文数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard. Other actions go straight to the window and then
        // to onTouchEvent, the same steps the default activity dispatch takes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    public boolean isTouchOutside(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges count as outside. Take an EditText at window (100, 200) sized 300x80: a touch
            // at (250, 240) returns false and one at (100, 240) returns true. A null or
            // non-EditText focus returns false, so v is non-null wherever the keyboard gets
            // hidden.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
