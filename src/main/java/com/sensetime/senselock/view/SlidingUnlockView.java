/*
 * Swipe-up unlock view that consumes its touch events, moves a separately supplied view upward as
 * the finger drags, and fades its own background as that view rises. On release it either slides
 * the moved view off the top and calls the unlock listener, or bounces it back to rest.
 * setMoveView must be called before touches arrive, because the release path reads the moved
 * view's bounds without a null check.
 */
package com.sensetime.senselock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;

import com.sensetime.senselock.task.LogUtils;

public class SlidingUnlockView extends View {

    public interface OnUnlockListener{
        void onUnlock();
    }
    public SlidingUnlockView(Context context) {
        super(context);
        init();
    }

    public SlidingUnlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final String TAG = "SlidingUnlockView";
    private OnUnlockListener listener;
    private View moveView;
    private float maxOffset = 500;
    private float currentY;
    private float downY;
    private float screenHeight;
    private int moveViewTop;
    private void init(){
        screenHeight = getScreenHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared directly with the action constants, so only the single-pointer
        // down, move, up and cancel actions reach these cases.
        int action = event.getAction();
        float moveY = event.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downY = moveY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleRelease(moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
        }
        // Returning true for every event keeps the rest of the gesture's move and up events coming
        // to this view.
        return true;
    }

    public void setMoveView(View moveView) {
        this.moveView = moveView;
    }

    /**
     * 处理移动中的视图
     */
    private void handleMove(MotionEvent event) {


        currentY = event.getY();
        // The offset is measured from the down position, and only upward drags (negative values)
        // move the view, so dragging below the start point leaves it where it was.
        float moveY = currentY - downY;
        LogUtils.debug(TAG,"handlerMoveView moveY = " + moveY);
        if (moveView != null) {
            if (moveY < 0) {

                moveView.setTranslationY(moveY);
            }
        }

        if (getBackground() != null && moveY < 0) {
            // Alpha falls from 200 as the drag grows: on a 2000 px screen with moveY of -500,
            // (1500 / 2000) * 200 = 150.
            getBackground().setAlpha((int) ((screenHeight + moveY) / screenHeight * 200));
        }
    }


    /**
     * 滑动进行释放
     */
    private void handleRelease(float moveY) {
        moveY = moveY - downY;
        LogUtils.debug(TAG,"doTriggerEvent movey = " + moveY);
        LogUtils.debug(TAG,"mScreenHeight * 0.1 = " + screenHeight * 0.1);
        int bottom = moveView.getBottom();
        moveViewTop = moveView.getTop();

        // Unlock triggers once the upward drag exceeds a tenth of the screen height, for example
        // more than 200 px on a 2000 px screen.
        if (-moveY > screenHeight * 0.1) {
            // Translating by minus the view's bottom edge lifts that edge to the parent's top, so
            // the view slides fully out of sight.
            animateMoveView(-bottom, true);
        } else {
            animateMoveView(0, false);
        }
    }

    private void animateMoveView(float targetTranslationY, boolean isTrigger) {
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(moveView,
                "translationY", targetTranslationY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getBackground() != null) {
                    // Keeps the background fade in step with the animated translation, using the
                    // same formula as handleMove.
                    getBackground().setAlpha((int) ((screenHeight + moveView.getTranslationY()) / screenHeight * 200));
                }
            }
        });
        if (!isTrigger) {
            // 通过回弹差值器，实现回弹效果
            valueAnimator.setInterpolator(new BounceInterpolator());
        }
        valueAnimator.setDuration(250).start();
        if (isTrigger) {
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onUnlock();
                        // After the unlock callback, the moved view animates back to its resting
                        // position so it is ready for the next swipe.
                        resetPosition(0);
                    }
                }
            });
        }
    }

    private void resetPosition(float targetTranslationY) {
        ObjectAnimator valueAnimator = ObjectAnimator
                .ofFloat(moveView, "translationY", targetTranslationY);
        valueAnimator.setDuration(250).start();
    }

    private int getScreenHeight() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public void setSlidingListener(OnUnlockListener listener){
        this.listener = listener;
    }

}
