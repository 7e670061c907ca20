/*
 * Lets the user set a new password for the account named by the cardNo extra of the launching
 * intent, sending it with the app access token. resetPassword checks the two boxes and shows every
 * response message as a toast. On result code 1 it opens the login screen and closes this one.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

public class ResetNewPassword extends BaseActivity {

    private static final String TAG_LOG = ResetNewPassword.class.getSimpleName();
    @BindView(R.id.et_resrt_password) EditText et_resrt_password;
    @BindView(R.id.et_resrt_repassword) EditText et_resrt_repassword;

    private String cardNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before binding and passed to resetPwd unchanged; it is null if the launching intent
        // has no cardNo extra.
        cardNo = getIntent().getStringExtra("cardNo");
        /*绑定*/
        ButterKnife.bind(this);

    }

    /**
     * 布局导入
     *
     * @return 布局id
     */
    @Override
    public int setLayout() {
        return R.layout.activity_reset_new_password;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.forget_password);
    }

    @OnClick(R.id.btn_reset_password)
    void resetPassword (){
        String setPassword = et_resrt_password.getText().toString().trim();
        String reSetPassword = et_resrt_repassword.getText().toString().trim();
        // Checks run in order: empty, length exactly 6, match. For example, "12345" stops at the
        // length toast, while "123456" against "123457" stops at the mismatch toast.
        if(setPassword.equals("")||setPassword == null){
            ToastUtils.showShort(ResetNewPassword.this,"密码不能为空");
        }else if(setPassword.length()!=6){
            ToastUtils.showShort(ResetNewPassword.this,"密码长度不能少于或多余6字符");
        }else if(!setPassword.equals(reSetPassword)){
            ToastUtils.showShort(ResetNewPassword.this,"两次输入的密码不一致");
        }else {
            DialogUtils.showProgressDialog(this);
            Log.i(TAG_LOG,"********* //resetPwd");
            // Only the first box's value is sent; the repeat is used only for the equality check.
            BaseApi.resetPwd(AppContext.getInstance().getAccessToken(), cardNo, setPassword, new ResponseHandler() {
                @Override
                public void onResponse(Result result) {
                    DialogUtils.hideProgressDialog();
                    ToastUtils.showShort(ResetNewPassword.this, result.resultMsg);
                    if (result.resultCode == 1) {
                        //返回登录界面
                        startActivity(new Intent(ResetNewPassword.this, LoginActivity.class));
                        finish();
                    }
                }
            });
        }
    }
}
