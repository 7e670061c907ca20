/*
 * Shows four public-service rows. Each click opens WebViewActivity with a relative page path in
 * the "runUrl" extra. Clicks reach the handler methods through the ButterKnife binding made in
 * onCreateView.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.ui.WebViewActivity;

public class PublicQueryFragment extends Fragment {

    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View publicQueryLayout = inflater.inflate(R.layout.fragment_public_query, container, false);
        // Kept for MobclickAgent; only toServiceGuide and toPoliciesAndRegulations record analytics
        // events.
        mContext = getActivity();

        // The click listeners attach to views inside this layout, so binding must follow
        // inflation, and the rows do nothing until it runs.
        ButterKnife.bind(this, publicQueryLayout);

        return publicQueryLayout;
    }

    @OnClick(R.id.rl_modify_pw)
    public void toDesignatedMedical() {
       toPublicWeb("phone/html/ggfw/ddyljg.htm");
    }

    @OnClick(R.id.rl_suggestion)
    public void toDesignatedRetail() {
        toPublicWeb("phone/html/ggfw/ddlsyd.htm");
    }

    @OnClick(R.id.rl_check_update)
    public void toServiceGuide() {
        MobclickAgent.onEvent(mContext,"sxmsy_Page_serviceGuide");
        toPublicWeb("phone/html/ggfw/bszngl.htm");
    }

    @OnClick(R.id.rl_about)
    public void toPoliciesAndRegulations() {
        MobclickAgent.onEvent(mContext,"sxmsy_Page_policiesAndRegulations");
        toPublicWeb("phone/html/ggfw/zcfggl.htm");
    }

    /**
     * The path is passed as given; WebViewActivity decides how to resolve it. getActivity()
     * supplies the intent's context, so the fragment must be attached when a row is clicked.
     */
    private void toPublicWeb(String runUrl) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("runUrl", runUrl);
        startActivity(intent);
    }
}
