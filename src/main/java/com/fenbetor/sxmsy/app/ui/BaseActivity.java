/*
 * Base for screens. onCreate inflates the layout returned by setLayout, then puts the setTitle
 * text on the support action bar when there is one and on a tv_title view when the layout has one.
 * The action bar home button and an iv_back view both finish the activity. Subclasses must call
 * super.onCreate before findViewById, because the content view is set there.
 */
package com.fenbetor.sxmsy.app.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;

/**
 * 带标题和返回的界面基类：子类用 setLayout() 给出布局，用 setTitle() 给出标题。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only declared here and never assigned, so it stays null until a subclass sets it.
     */
    protected SharePreferenceTools sharePreferenceTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout and setTitle run inside super.onCreate, before the subclass's own onCreate
        // code, so they must not depend on fields that code sets.
        setContentView(setLayout());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(setTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 没有ActionBar的界面（如登录）自带标题栏
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(setTitle());
        }
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public abstract int setLayout();

    public abstract String setTitle();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
