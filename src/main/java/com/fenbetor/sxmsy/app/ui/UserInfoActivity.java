/*
 * Shows the signed-in user's account details. onCreate binds the views, then initView fills the
 * phone view from the app-wide user info. It then reads the real name, ID card and two social
 * security numbers from the "userInfo" preferences. When no ID card is stored, it offers a dialog
 * that leads to card binding and leaves the other views as laid out.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.FormatUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_realUsername)
    TextView tv_realUsername;
    @BindView(R.id.tv_cardNumber)
    TextView tv_cardNumber;
    @BindView(R.id.tv_relateNumber)
    TextView tv_relateNumber;
    @BindView(R.id.tv_siNumber)
    TextView tv_siNumber;



    @Override
    public int setLayout() {
        return  R.layout.activity_user_info;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.account_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initView, which dereferences every bound field.
        ButterKnife.bind(this);

        initView();
    }

    public void initView() {
        String name = AppContext.getInstance().getUserInfo().getUsername();
        String realname = AppContext.getInstance().getUserInfo().getRealName();


        // An empty or null username leaves the phone view with its layout text.
        if (!TextUtils.isEmpty(name)) {
            tvTelephone.setText(name);
        }

        SharePreferenceTools sp = new SharePreferenceTools(this,"userInfo",Context.MODE_APPEND);

        // Missing keys come back as "", so only the ID card value decides which branch runs below.
        String sRealname = sp.getString("realname","");
        String sSheCard = sp.getString("sheCard","");
        String sShenCard = sp.getString("shenCard","");
        String sGNum= sp.getString("sheGNum","");

        // A missing ID card counts as "not bound"; the name and number views are then never filled
        // even if their own values exist.
        if(sShenCard==null||"".equals(sShenCard)){
            DialogUtils.showDialog(this, "温馨提示", "您还未进行社保卡绑定，是否去绑定？", " 取消", "确定", new DialogUtils.MyDialogOnClickListener() {
                @Override
                public void onClickLeft() {
                }

                @Override
                public void onClickRight() {
                    //社保卡绑定
                    Intent intent = new Intent(UserInfoActivity.this,BindSSCardActivity.class);
                    startActivity(intent);
                    // Finishing here means leaving the binding screen does not return to this
                    // unfilled page.
                    UserInfoActivity.this.finish();
                }
            });
        }else{
            // The formatters run in order, so an exception in one leaves that view and every later
            // one unset; for example, a failing formatIdCard also skips both social security
            // views.
            try{
                tv_realUsername.setText(FormatUtils.formatName(sRealname));
                tv_cardNumber.setText(FormatUtils.formatIdCard(sShenCard));
                // The "sheGNum" value goes to the relate view and "sheCard" to the si view, both
                // through the same social security card formatter.
                tv_relateNumber.setText(FormatUtils.formatSiCard(sGNum));
                tv_siNumber.setText(FormatUtils.formatSiCard(sSheCard));
            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }
}
