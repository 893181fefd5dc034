/*
 * Base fragment that inflates a subclass-supplied layout, hands the root view to initView and then
 * runs initData, and offers a typed findViewById that searches that root through ViewFinder.
 */
package com.sensetime.senselock.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensetime.senselock.task.ViewFinder;

public abstract class BaseFragment extends Fragment {

    public AppCompatActivity activity;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be an AppCompatActivity, and storing it at attach
        // time makes it available to subclasses before their view exists.
        activity = (AppCompatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    public void initData() {}
    public abstract void initView(View rootView);
    public abstract int getLayoutId();

    public <E extends View> E findViewById(int id) {
        return ViewFinder.findView(rootView, id);
    }
}
