/*
 * Keeps a process-wide list of live activities in push order, with the last one pushed as the top.
 * The finish operations walk the list from the top down, call finish on matching entries and
 * remove them. As a result, lookups by class hit the most recently pushed match first.
 */
package com.sensetime.senselock.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 实现Activity页面的管理，主要功能有退出一个或多个Acitivity，以及判断某个Activity是否已经启动
 */
public class ActivityStack {
    private static ActivityStack instance;
    private Stack<Activity> activities = new Stack<>();

    /**
     * Created lazily. The second null check inside the lock stops a thread that was waiting on the
     * lock from building another instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    /**
     * 将一个activity推入栈中
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出一个界面：退出指定的一个activity
     */
    public void finishActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            // Matches by class, not by identity: with [A1, B, A2], passing A1 finishes A2, the
            // topmost A.
            if (a.getClass().equals(activity.getClass())) {
                a.finish();
                activities.remove(a);
                break;
            }
        }
    }

    /**
     * 退出一个界面：退出指定class类型的一个activity
     */
    public void finishActivityOfClass(Class<? extends Activity> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(clazz)) {
                activity.finish();
                activities.remove(activity);
                break;
            }
        }
    }

    /**
     * 退出一个界面：退出栈顶activity
     */
    public void finishTop() {
        // lastElement throws NoSuchElementException when the stack is empty.
        Activity activity = activities.lastElement();
        activity.finish();
        activities.remove(activity);
    }

    /**
     * 退出除指定class类型之外的所有activity
     */
    public void finishOthers(Class<? extends Activity> clazz) {
        // Walking downward keeps the lower indices valid after each removal, so no entry is
        // skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.getClass().equals(clazz)) {
                a.finish();
                activities.remove(a);
            }
        }
    }

    /**
     * 退出所有activity
     */
    public void finishAll() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            a.finish();
            activities.remove(a);
        }
    }

    public int getCount() {
        return activities.size();
    }

    public boolean hasActivity(Class<? extends Activity> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Uses exact class equality, so subclasses of clazz do not count.
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }
}
