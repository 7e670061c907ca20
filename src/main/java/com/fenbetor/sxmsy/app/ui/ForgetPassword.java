/*
 * Resets a password by phone number. The user asks for a captcha, then enters it and a new
 * password twice. getCaptcha validates and stores the number and calls BaseApi.sendForCaptcha; on
 * resultCode 1 it disables the captcha button and runs a 60-second countdown on a Timer.
 * modifyPasswordByTele validates the form and sends the stored number, captcha and password to
 * BaseApi.forgetPwd, then returns to LoginActivity on success. timer and timerTask are shared by
 * onCreate, the countdown and the send callback, and stay null between a finished countdown and
 * the next successful send.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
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

public class ForgetPassword extends BaseActivity {
    private static final String TAG_LOG = ForgetPassword.class.getSimpleName();
    @BindView(R.id.et_telephone)
    TextView et_telephone;
    @BindView(R.id.et_captcha)
    TextView et_captcha;
    @BindView(R.id.et_new_pw)
    TextView et_new_pw;
    @BindView(R.id.et_new_again)
    TextView et_new_again;
    @BindView(R.id.btn_get_captcha)
    Button btnGetCode;
    private String telephone;


    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so once a countdown ends and nulls
     * these, the send callback builds a new pair.
     */
    Timer timer;
    TimerTask timerTask;

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            // The first tick runs at once and shows 60. The tick sixty seconds later sees 0 and
            // restores the button.
            int time = 60;
            @Override//每秒执行一次的倒计时操作
            public void run() {


                // Timer runs tasks on its own background thread, so the view updates are posted to
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setText("重新发送("+time+")");
                        if(time==0){
                            btnGetCode.setText("获取验证码");
                            btnGetCode.setClickable(true);
                            btnGetCode.setBackgroundColor(ResCompat.getColor(ForgetPassword.this, R.color.colorTabSelected));
                            // Cancelling and nulling both fields lets the next successful send
                            // detect the finished countdown and call initTimer.
                            timerTask.cancel();
                            timer.cancel();
                            timer.purge();
                            timer = null;
                            timerTask = null;
                        }
                        time--;//递减一秒
                    }
                });

            }

        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Prepares the first countdown only; nothing is scheduled until a captcha send succeeds.
        initTimer();
    }

    @Override
    protected void onDestroy() {
        //离开页面时停止倒计时
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.forget_password);
    }

    @OnClick(R.id.btn_get_captcha)
    void getCaptcha(){
        // The number is kept in a field. modifyPasswordByTele sends this value, not whatever the
        // phone field holds later.
        telephone = et_telephone.getText().toString().trim();
        // Checks run in order: empty number, then ToastUtils.isMobileNO. Either failure shows a
        // toast and sends nothing.
        if (telephone==null||telephone.equals("")){
            ToastUtils.showShort(this,"手机号码不能为空");
            return;
        }
        if (!ToastUtils.isMobileNO(telephone)){
            ToastUtils.showShort(this,"您输入的手机号不合适");
            return;
        }

        // The dialog is hidden in the callback for every response, whatever its resultCode.
        DialogUtils.showProgressDialog(this);
        BaseApi.sendForCaptcha(telephone, AppContext.getInstance().getAccessToken(), new ResponseHandler() {
            @Override
            public void onResponse(@NonNull Result result) {
                DialogUtils.hideProgressDialog();
                // Only resultCode 1 starts the countdown; any other code shows resultMsg and
                // leaves the button clickable.
                if (result.resultCode == 1) {
                    btnGetCode.setText("等待60秒后重发");
                    btnGetCode.setClickable(false);
                    btnGetCode.setBackgroundColor(ResCompat.getColor(ForgetPassword.this, R.color.colorTextHint));
                    if (timer==null||timerTask == null) {
                        initTimer();
                    }
                    // Zero delay and a 1000 ms period, so the counting text replaces the waiting
                    // text immediately.
                    timer.schedule(timerTask, 0, 1000);
                    Log.i(TAG_LOG, "发送手机验成功");
                    ToastUtils.showShort(ForgetPassword.this, "验证码已发送至手机");
                } else {
                    ToastUtils.showShort(ForgetPassword.this, result.resultMsg);
                }
            }
        });
    }

    @OnClick(R.id.btn_modify_password)
    void modifyPasswordByTele(){
        String captcha = et_captcha.getText().toString().trim();
        String password = et_new_pw.getText().toString().trim();
        String rePassword = et_new_again.getText().toString().trim();
        // Validation stops at the first failure in this order: empty password, length outside 6 to
        // 20, FormatUtils.formatPwd rejection, mismatch with the repeat field, empty captcha. For
        // example, a five-character password gets the length toast even when the captcha is also
        // empty.
        if (password==null||password.equals("")){
            ToastUtils.showShort(this,"密码不能为空");
            return;
        }else if (password.length()<6||password.length()>20) {
            ToastUtils.showShort(this,"请输入6-20位密码");
            return;
        }else if (!FormatUtils.formatPwd(password)) {
            ToastUtils.showShort(this,"密码必须字母或数字");
            return;
        }else if (!password.equals(rePassword) ) {
            ToastUtils.showShort(this,"两次输入密码不一样");
            return;
        }else if (captcha==null||captcha.equals("")) {
            ToastUtils.showShort(this,"验证码不能为空");
            return;
        }

        DialogUtils.showProgressDialog(this);
        // On resultCode 1 this screen is replaced by a fresh LoginActivity. Other codes show
        // resultMsg and keep the form for another try.
        BaseApi.forgetPwd(AppContext.getInstance().getAccessToken(),telephone,captcha,password,new ResponseHandler() {
            @Override
            public void onResponse(@NonNull Result result) {
                DialogUtils.hideProgressDialog();
                if (result.resultCode == 1){
                    ToastUtils.showShort(ForgetPassword.this, "密码修改成功");
                    //返回登录界面
                    Intent intent = new Intent(ForgetPassword.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtils.showShort(ForgetPassword.this, result.resultMsg);
                    Log.i(TAG_LOG,result.resultBody+result.resultMsg);
                }
            }
        });

    }

    /**
     * 监听Toolbar上按钮（注意！非屏幕上按钮，而是Toolbar上按钮）的点击事件
     * @param item 按钮实例
     * @return 是否进行点击事件处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // Home starts LoginActivity and finishes this screen, because LoginActivity finished
        // itself when it opened this one. Any other item shows its id and goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                //点击返回按钮时，跳转至登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                ret = true;
                break;
            default:
                ToastUtils.showShort(ForgetPassword.this, "Selected Item: " + item.getItemId());
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

}
