/*
 * Provides the password-change screen. The layout and title come from setLayout and setTitle, and
 * ButterKnife binds the inputs in onCreate. On a button press the inputs are checked in a fixed
 * order, and the first failure shows a toast and stops. Valid input broadcasts a click record,
 * then calls BaseApi.modifyPwd with the access token. The result is reported through a visit
 * broadcast and a toast, and the screen finishes on success.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.FormatUtils;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {
    /**
     * 日志Tag
     */
    private static final String TAG_LOG = ModifyPasswordActivity.class.getSimpleName();
    @BindView(R.id.et_old_pw)
    EditText old_pw;
    @BindView(R.id.et_new_pw)
    EditText new_pw;
    @BindView(R.id.et_new_again)
    EditText new_again;
    @BindView(R.id.btn_modify)
    Button btn_modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate so that the views it looks up are in place.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_modify)
    void setBtn_modify() {
        String oldPwd = old_pw.getText().toString();
        String newPwd = new_pw.getText().toString();
        String againPwd = new_again.getText().toString();
        // Only the old and new passwords are checked for emptiness; an empty confirmation fails at
        // the equality check instead.
        if (old_pw.getText().toString().isEmpty() || new_pw.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "密码不能为空");

        } else if (new_pw.getText().toString().length() < 6 || new_pw.getText().toString().length() > 20) {
            // Example: a new password "abc12" has length 5, so this toast shows and no request is
            // sent.
            ToastUtils.showShort(this, "请输入6-20位新密码");
        } else if (!FormatUtils.formatPwd(new_pw.getText().toString())) {
            ToastUtils.showShort(this, "新密码必须字母或数字");
        } else if (!newPwd.equals(againPwd)) {
            // The confirmation must match the new password exactly, since equals is
            // case-sensitive.
            ToastUtils.showShort(this, "两次输入密码不一样");
        } else {
            // The progress dialog shown here is hidden at the start of the response callback,
            // whatever the result.
            DialogUtils.showProgressDialog(this);
            Intent msgIntent = new Intent("com.fenbetor.action.MINIGFORMSG");
            msgIntent.putExtra("title", "修改密码");
            msgIntent.putExtra("btn_text", "修改密码");
            // Type "1" makes MainActivity's receiver post a click record with this title and
            // btn_text.
            msgIntent.putExtra("type", "1");
            sendBroadcast(msgIntent);
            // The request carries the current access token together with the old and new
            // passwords.
            BaseApi.modifyPwd(AppContext.getInstance().getAccessToken(), oldPwd, newPwd, new ResponseHandler() {
                @Override
                public void onResponse(@NonNull Result result) {
                    DialogUtils.hideProgressDialog();
                    // Only resultCode 1 counts as success; every other code takes the failure
                    // branch.
                    if (result.resultCode == 1) {
                        DialogUtils.hideProgressDialog();

                        Intent msgIntent = new Intent("com.fenbetor.action.MINIGFORMSG");
                        msgIntent.putExtra("title", "密码修改成功,用户:");
                        // Type "0" sends a visit record, which carries only the title and the
                        // user's ID card number when one is present.
                        msgIntent.putExtra("type", "0");
                        sendBroadcast(msgIntent);
                        Toast.makeText(ModifyPasswordActivity.this, "密码已经更新成功，请重新登录", Toast.LENGTH_SHORT).show();
                        // Closing the screen after success goes with the toast that asks the user
                        // to log in again.
                        finish();
                    } else {
                        Intent msgIntent = new Intent("com.fenbetor.action.MINIGFORMSG");
                        msgIntent.putExtra("title", "密码修改失败,用户:");
                        msgIntent.putExtra("type", "0");
                        sendBroadcast(msgIntent);
                        Toast.makeText(ModifyPasswordActivity.this, "密码修改失败，请确认", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    @Override
    public int setLayout() {
        // BaseActivity uses this layout resource for the screen.
        return R.layout.activity_modify_password;
    }

    @Override
    public String setTitle() {
        // The title is read from string resources, so it follows the device locale.
        return getResources().getString(R.string.modify_pw);
    }
}
