/*
 * Shows the privacy policy in a WebView, with a back button that closes the screen. initData finds
 * the container, the WebView and the back button, wires the click and starts loading the page.
 * finish then tears the WebView down, and start opens the screen from a Context.
 */
package com.sensetime.senselock.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sensetime.senselock.R;
import com.sensetime.senselock.ui.activity.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page the WebView opens in initData; the address is fixed and is not passed through the
     * intent.
     */
    public static final String PRIVACY_POLICY_URL = "http://policy.example/app/privacy_policy.html";

    private FrameLayout webContainer;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        webContainer = findView(R.id.fl_webview);

        webView = findView(R.id.webview);

        findView(R.id.back).setOnClickListener(this);

        // Loading starts only after the views are found and the back button is wired.
        webView.loadUrl(PRIVACY_POLICY_URL);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and detaches the WebView from its container, then destroys it,
        // as the screen closes. webContainer is only assigned in initData.
        webContainer.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the back button is handled; other ids do nothing.
        switch (id) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // The intent sets no new-task flag, so the context passed in is expected to be an
        // Activity.
        context.startActivity(intent);
    }

}
