/*
 * Lets the user bind or unbind a social security card. The screen has two panels, before_bind with
 * the input fields and after_bind with the bound name and card number, and every branch that
 * changes them shows one and hides the other. On start the panel is chosen from the card number
 * cached in the userInfo preferences. A successful bind request caches the returned details and
 * shows after_bind. A confirmed unbind request sends the cached details, clears the cache and
 * returns to before_bind. Both successful requests broadcast a BIND_CHANGE intent through the
 * application context.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.FormatUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import org.json.JSONObject;

public class BindSSCardActivity extends BaseActivity {

    @BindView(R.id.et_idcard)
    TextView et_idcard;             // 身份证号

    @BindView(R.id.et_realname)
    TextView et_realname;           // 真实姓名

    @BindView(R.id.et_sicard)
    TextView et_sicard;             // 社保卡号

    @BindView(R.id.tv_realUsername)
    TextView tv_realUsername;

    @BindView(R.id.tv_cardNumber)
    TextView tv_cardNumber;

    @BindView(R.id.before_bind)
    LinearLayout before_bind;

    @BindView(R.id.after_bind)
    LinearLayout after_bind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView runs, because initView sets text and visibility on
        // them and the fields are null until bound.
        ButterKnife.bind(this);

        initView();

    }

    //初始化内容
    public void initView(){
        //用户信息本地缓存
        sharePreferenceTools = new SharePreferenceTools(this, "userInfo", Context.MODE_APPEND);

        //已绑定：第一次界面跳转
        if(isBind()){
            // Both reads default to an empty string when the key is absent; this branch runs only
            // after isBind has found a non-empty card number.
            String realname = sharePreferenceTools.getString("realname","");
            String sheCard = sharePreferenceTools.getString("sheCard","");

            //对用户姓名和社保卡号实施格式化
            realname = FormatUtils.formatName(realname);
            // Only the displayed text is formatted; the cached values are not rewritten here.
            tv_realUsername.setText(realname);

            sheCard = FormatUtils.formatSiCard(sheCard);
            tv_cardNumber.setText(sheCard);


            after_bind.setVisibility(View.VISIBLE);
            before_bind.setVisibility(View.GONE);


        }else {
            //未绑定：第一次界面跳转
            after_bind.setVisibility(View.GONE);
            before_bind.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_bind_sscard;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.bind_si_title);
    }

    @OnClick(R.id.btn_bind)
    public void bind() {
        // Inputs are trimmed, and the card number is also upper-cased before it is checked and
        // sent, so "ab12" is submitted as "AB12".
        String idCard = et_idcard.getText().toString().trim();
        String realName = et_realname.getText().toString().trim();
        String siCard = et_sicard.getText().toString().trim().toUpperCase();

        // Checks run in the order id number, real name, card number; only the first empty field
        // gets a toast, and no request is sent.
        if(TextUtils.isEmpty(idCard)){
            ToastUtils.showShort(this, "身份证号不能为空");

        }else if(TextUtils.isEmpty(realName)){
            ToastUtils.showShort(this, "真实姓名不能为空");

        }else if(TextUtils.isEmpty(siCard)){
            ToastUtils.showShort(this, "社保卡号不能为空");

        }else{
            //开始绑定
            DialogUtils.showProgressDialog(this);
            // The progress dialog shown just above is hidden as the first step of the response,
            // whatever the result code.
            BaseApi.bindSiCard(AppContext.getInstance().getAccessToken(), idCard, realName, siCard, new ResponseHandler() {
                @Override
                public void onResponse(@NonNull Result result) {
                    //关闭进度条
                    DialogUtils.hideProgressDialog();

                    // Only resultCode 1 counts as success; any other code shows the server's
                    // resultMsg and leaves the panels and cache unchanged.
                    if(result.resultCode==1){
                        ToastUtils.showShort(BindSSCardActivity.this,"绑定成功！");

                        JSONObject json = result.resultBody;

                        // All four values come from the SXMSY object of the response body; if any
                        // lookup throws, the catch prints the trace and every later step in this
                        // block is skipped.
                        try {
                            //获取用户姓名
                            String aac003 =json.getJSONObject("SXMSY").getString("aac003");

                            //对用户姓名实施格式化
                            String formattedName = FormatUtils.formatName(aac003);
                            //将姓名显示在界面
                            tv_realUsername.setText(formattedName);


                            //获取社保卡号
                            String bcc002 = json.getJSONObject("SXMSY").getString("bcc002");

                            String formattedCard = FormatUtils.formatSiCard(bcc002);
                            //将社保卡号显示在界面
                            tv_cardNumber.setText(formattedCard);


                            //获取身份证号
                            String aac002 = json.getJSONObject("SXMSY").getString("aac002");
                            //获取社保归档号
                            String bcc001 = json.getJSONObject("SXMSY").getString("bcc001");
                            //将 用户姓名 + 社保卡号 + 身份证号 + 社保归档号 本地保存
                            sharePreferenceTools.putString("realname", aac003);
                            // sheCard is the key isBind tests, and realname, sheCard and shenCard
                            // are the values removeBind later sends with the unbind request.
                            sharePreferenceTools.putString("sheCard", bcc002);
                            sharePreferenceTools.putString("shenCard", aac002);
                            sharePreferenceTools.putString("sheGNum", bcc001);

                            after_bind.setVisibility(View.VISIBLE);
                            before_bind.setVisibility(View.GONE);

                            // Sent only after the cache and panels are updated; the card services
                            // page then opens in WebViewActivity.
                            AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.BIND_CHANGE"));

                            //打开社保卡业务列表
                            startWebView("phone/html/sbkgl/sbkqyAll.htm");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        ToastUtils.showShort(BindSSCardActivity.this, result.resultMsg);
                    }
                }
            });
        }
    }




    /**
     * 点击解绑社保卡按钮
     * */
    @OnClick(R.id.btn_removeBind)
    public void removeBind(){

        //弹出对话框“确认要解除已绑定的社保卡？”
        DialogUtils.showDialog(this, "解除绑定社保卡", "确定要解除已绑定的社保卡?", "取消", "确定", new DialogUtils.MyDialogOnClickListener() {
            // The cancel side sends no request and changes nothing.
            @Override
            public void onClickLeft(){
                //不做任何操作
            }

            @Override
            public void onClickRight() {

                //获取本地缓存的身份证号
                String idCard = sharePreferenceTools.getString("shenCard","");

                // The id number, name and card number come from the values cached by a successful
                // bind; each defaults to an empty string if absent.
                String realname = sharePreferenceTools.getString("realname","");

                String cardNo = sharePreferenceTools.getString("sheCard","");

                String accessToken = AppContext.getInstance().getAccessToken();

                Log.i("====", "removeBindSiCard");
                DialogUtils.showProgressDialog(BindSSCardActivity.this);

                //发起请求
                BaseApi.removeBindSiCard(accessToken, idCard, realname, cardNo, new ResponseHandler() {
                    @Override
                    public void onResponse(@NonNull Result result) {
                        // The dialog is hidden for every result, but only resultCode 1 changes the
                        // screen; other codes show no message.
                        DialogUtils.hideProgressDialog();
                        if (result.resultCode == 1) {

                            //清空存储的数据
                            sharePreferenceTools.clear();

                            //清空文本框的信息
                            et_idcard.setText("");
                            et_realname.setText("");
                            et_sicard.setText("");

                            // The panels switch back so the user can bind again, after the cache
                            // and input fields have been cleared.
                            after_bind.setVisibility(View.GONE);
                            before_bind.setVisibility(View.VISIBLE);

                            ToastUtils.showShort(BindSSCardActivity.this, "解绑成功！");

                            AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.BIND_CHANGE"));
                        }
                    }
                });
            }
        });
    }



    /**
     * 判断是否已绑定
     * */
    private boolean isBind() {
        // Uses the one-argument getString; a null or empty card number means unbound, and any
        // other value means bound.
        String sheCard = sharePreferenceTools.getString("sheCard");
        return sheCard == null || sheCard.isEmpty() ? false : true;
    }

    private void startWebView(String runUrl) {
        // The page path is passed to WebViewActivity as the runUrl extra.
        Intent intent = new Intent(BindSSCardActivity.this, WebViewActivity.class);
        intent.putExtra("runUrl", runUrl);
        startActivity(intent);
    }

}
