package com.sensetime.senselock.helper;

import android.view.View;
import android.widget.TextView;

import com.sensetime.senselock.R;
import com.sensetime.senselock.ui.fragment.BaseFragment;

/**
 * 帮助Fragment
 */
public class HelperFragment extends BaseFragment {

    public static HelperFragment newInstance() {
        return new HelperFragment();
    }

    @Override
    public void initView(View v) {
        // Both views come from fragment_layout_helper. The back icon is hidden and the toolbar
        // title is set to this page.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_tool_bar_title);
        tvTitle.setText("帮助");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_helper;
    }
}
