/*
 * Fragment for the help screen: it reuses a toolbar layout with its back icon hidden and its title
 * set, and turns one row into the entry point to the privacy policy screen.
 */
package com.sensetime.senselock.helper;

import android.view.View;
import android.widget.TextView;

import com.sensetime.senselock.R;
import com.sensetime.senselock.ui.fragment.BaseFragment;
import com.sensetime.senselock.wallpaper.view.PrivacyPolicyActivity;

/**
 * 帮助Fragment
 */
public class HelperFragment extends BaseFragment implements View.OnClickListener {

    public static HelperFragment newInstance() {
        return new HelperFragment();
    }

    @Override
    public void initView(View v) {
        // The back icon is removed rather than wired up, so this screen offers no back action from
        // the toolbar.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.tv_tool_bar_title);
        tvTitle.setText("帮助");
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PrivacyPolicyActivity.start(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_helper;
    }
}
