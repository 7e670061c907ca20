/*
 * Collects a name, phone number, SMS code and a password typed twice, asks the backend to send a
 * registration code to the phone, and then submits the registration. ButterKnife.bind in onCreate
 * fills the annotated view fields, and the bound clicks run getCaptcha, readMsg and register.
 * getCaptcha stores the trimmed phone text in the telephone field, and register checks and sends
 * that stored value rather than reading the phone box again, so requesting a code must come first.
 * A successful code request starts a one-second countdown on btnGetCode through timer and
 * timerTask, which tear themselves down at zero.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.swipe.ResCompat;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.FormatUtils;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {


    private static final String TAG_LOG = RegisterActivity.class.getSimpleName();
    /*布局中控件获取*/
    @BindView(R.id.et_name)
    TextView et_name;
    @BindView(R.id.et_telephone)
    TextView et_telephone;
    @BindView(R.id.et_captcha) TextView et_captcha;
    @BindView(R.id.et_psw) TextView et_new_pw;
    @BindView(R.id.et_psw_again) TextView et_new_again;
    @BindView(R.id.checkbox_agree)
    CheckBox checkAgree;
    /*发送短信验证码*/
    @BindView(R.id.btn_get_captcha)
     Button btnGetCode;
    /*设置倒计时*/
    Timer timer;
    /**
     * Created together by initTimer and scheduled in getCaptcha. The task sets both back to null
     * when the countdown ends, and getCaptcha rebuilds them whenever either one is null.
     */
    TimerTask timerTask;
    /*阅读用户协议*/
    @BindView(R.id.tv_read_user_msg)
     TextView tv_read_user_msg;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.btn_register_cancle)
    Button btn_register_cancle;

    /**
     * Phone number captured in getCaptcha; register checks and sends this value, not the current
     * text of et_telephone.
     */
    private String telephone;

    /**
     * 初始化发送按钮计时器
     */
    private void initTimer(){
        // A new Timer and task are built each time because a cancelled Timer or TimerTask cannot
        // be scheduled again.
        timer=new Timer();
        timerTask=new TimerTask() {
            // The countdown lives in the task instance, so each new task starts again from 60.
            int time=60;
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the button updates are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setText("重新发送("+ time +")");
                        // The first tick, at delay 0, shows 60, and each tick shows one less. The
                        // 61st tick, about 60 seconds later, shows 0, restores the label,
                        // clickability and selected-tab colour, then cancels and nulls both timer
                        // objects.
                        if(time==0){
                            btnGetCode.setText("获取验证码");
                            btnGetCode.setClickable(true);
                            btnGetCode.setBackgroundColor(ResCompat.getColor(RegisterActivity.this,R.color.colorTabSelected));
                            timerTask.cancel();
                            timer.cancel();
                            timer.purge();
                            timer=null;
                            timerTask=null;
                        }
                        time--;
                    }
                });
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields used below are filled by this bind, so the listener setup must come after it.
        ButterKnife.bind(this);

        // Register starts visible; afterwards the checkbox decides, and an unchecked agreement box
        // shows only the cancel button.
        btn_register.setVisibility(View.VISIBLE);
        btn_register_cancle.setVisibility(View.GONE);
        checkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btn_register.setVisibility(View.VISIBLE);
                    btn_register_cancle.setVisibility(View.GONE);
                }else{
                    btn_register.setVisibility(View.GONE);
                    btn_register_cancle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        //离开页面时停止倒计时
        if (timer != null) {
            // Stops pending ticks so the task no longer posts button updates after the activity is
            // gone.
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 布局导入
     *
     * @return 布局id
     */
    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }


    @Override
    public String setTitle() {
        return getResources().getString(R.string.register_pw);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_get_captcha)
    void getCaptcha(){

        // Stored before any check, so register later sees whatever was last entered here, even if
        // the checks below reject it.
        telephone =et_telephone.getText().toString().trim();
        if(telephone !=null&&!telephone.equals("")){
            boolean isPhone = ToastUtils.isMobileNO(telephone);
            if(!isPhone){
                ToastUtils.showShort(RegisterActivity.this,"您输入的手机号不合适");
                return;
            }
            DialogUtils.showProgressDialog(this);
            BaseApi.sendRegCaptcha(telephone, AppContext.getInstance().getAccessToken(), new ResponseHandler() {
                @Override
                public void onResponse(@NonNull Result result) {
                    DialogUtils.hideProgressDialog();

                    // resultCode 1 disables the button and starts the countdown; any other code
                    // shows the server's resultMsg and leaves the button usable.
                    if(result.resultCode == 1){
                        /*提示验证按钮点击处理*/
                        btnGetCode.setText("等待60秒后重发");
                        btnGetCode.setClickable(false);
                        btnGetCode.setBackgroundColor(ResCompat.getColor(RegisterActivity.this,R.color.colorTextHint));
                        /*调用计时器函数*/
                        if(timer==null||timerTask==null){
                            initTimer();
                        }
                        timer.schedule(timerTask,0,1000);

                        Log.i(TAG_LOG,"发送手机验成功");
                        ToastUtils.showShort(RegisterActivity.this,"验证码已发送至手机");
                    }else{
                        ToastUtils.showShort(RegisterActivity.this,result.resultMsg);
                    }

                }
            });
        }else{
            ToastUtils.showShort(RegisterActivity.this,"手机号码不能为空");
        }
    }

    @OnClick(R.id.tv_read_user_msg)
    void readMsg(){
       // Relative page path passed to WebViewActivity as the runUrl extra.
       startWebView("phone/html/ggfw/agreement.htm");
    }

    /**
     * 启动另一个页面的activity
     */
    private void startWebView(String runUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("runUrl",runUrl);
        startActivity(intent);
    }

    /**
     * 注册按钮
     */
    @OnClick(R.id.btn_register)
    void register(){
        // All inputs are trimmed, so spaces around a password are dropped before the length and
        // match checks.
        String captcha = et_captcha.getText().toString().trim();
        final String username = et_name.getText().toString().trim();
        String password = et_new_pw.getText().toString().trim();
        String rePassword = et_new_again.getText().toString().trim();
        // Checks run in order: name, password present, length 6 to 20, FormatUtils.formatPwd,
        // match with the repeat, stored phone, code; the first failure shows a toast and nothing
        // is sent. For example, a 5-character password stops at the length toast even if the
        // repeat differs.
        if(username!=null&&!username.equals("")){
            if(password!=null&&!password.equals("")){
                if(password.length()<6||password.length()>20){
                    ToastUtils.showShort(RegisterActivity.this,"请输入6-20位密码");
                }else{
                    if(!FormatUtils.formatPwd(password)){
                        ToastUtils.showShort(RegisterActivity.this,"密码必须字母或数字");
                    }else if(!password.equals(rePassword)){
                        ToastUtils.showShort(RegisterActivity.this,"两次输入密码不一样");
                    }else if(telephone ==null||telephone.equals("")){
                        ToastUtils.showShort(RegisterActivity.this,"手机号码不能为空");
                    }else if(captcha ==null||captcha.equals("")){
                        ToastUtils.showShort(RegisterActivity.this,"验证码不能为空");
                    }else{
                         DialogUtils.showProgressDialog(this);

                        BaseApi.register(username, password, telephone, captcha, new ResponseHandler() {
                            @Override
                            public void onResponse(@NonNull Result result) {
                                 DialogUtils.hideProgressDialog();

                                if(result.resultCode == 1){
                                    ToastUtils.showShort(RegisterActivity.this,"注册成功");

                                    DialogUtils.closeDialogBeforeActivityFinish();
                                    finish();
                                }else{
                                    ToastUtils.showShort(RegisterActivity.this,""+result.resultMsg);
                                    Log.i(TAG_LOG,result.resultBody+result.resultMsg);
                                }
                            }
                        });

                    }
                }
            }else{
                ToastUtils.showShort(RegisterActivity.this,"密码不能为空");
            }
        }else {
            ToastUtils.showShort(RegisterActivity.this,"账号昵称不能为空");
        }

    }



    /**
     * ActionBar事件响应
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            // The home action opens the login screen and finishes this one.
            case android.R.id.home:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                result =true;
                break;
            // Any other item shows its numeric ID in a toast and then goes to the parent's
            // handling.
            default:
                ToastUtils.showShort(RegisterActivity.this,"Selected Item: " + item.getItemId());
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


}
