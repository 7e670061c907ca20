/*
 * Shows the app name and this package's version name in the layout given to BaseActivity; the
 * title reuses the app name string.
 */
package com.fenbetor.sxmsy.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppHelper;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views can be found here because BaseActivity.onCreate has already set the content
        // view from setLayout.
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvAppName.setText(R.string.app_name);
        tvVersion.setText("版本 " + AppHelper.getInstance().getPackageInfo().versionName);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.app_name);
    }
}
