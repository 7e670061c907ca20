/*
 * Login screen that prefills the username from stored preferences and shows clear icons as the
 * fields change. A checkbox toggles password masking, and the trimmed credentials go to
 * BaseApi.login. On resultCode 1 it stores the login name and, when present, four values from the
 * response's otherInfo, sets LOGIN_OK as the result and finishes. Otherwise it shows the server
 * message and stays open. Links open ForgetPassword, which replaces this screen, or
 * RegisterActivity, which opens on top of it.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.JsonUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * 登陆的标志
     */
    public static final int LOGIN_OK = 1;
    /**
     * Trimmed password of the latest login attempt, set in login before the request is sent.
     */
    private String password;
    private static final String TAG_LOG = LoginActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_username)
    ImageView ivUsername;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.iv_pw)
    ImageView ivPw;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.iv_show_pw)
    CheckBox ivShowPw;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_account_delete)
    ImageView username_delete;
    @BindView(R.id.btn_password_delete)
    ImageView password_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Checked shows the password as plain text and unchecked masks it; the checkbox background
        // image follows the same state.
        ivShowPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //切换密码的明文/密文显示
                if (isChecked) {
                    etPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPw.setBackgroundResource(R.mipmap.ic_show_password_selected);
                } else {
                    etPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPw.setBackgroundResource(R.mipmap.ic_show_password);
                }
            }
        });

        // The "userInfo" preferences hold loginName and the values saved after a successful login.
        sharePreferenceTools = new SharePreferenceTools(this, "userInfo", Context.MODE_APPEND);
        // The saved name is filled in before the watcher is added, so prefilling does not make the
        // clear icon appear.
        etUsername.setText(sharePreferenceTools.getString("loginName"));//填入已存储的登录名
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one that empties the field, shows the clear icon; only
                // clearUserName hides it again.
                username_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                username_delete.setVisibility(View.VISIBLE);
            }
        });
        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the username icon, this one appears only when the trimmed text is
                // non-empty, and it is never hidden here.
                String password = etPw.getText().toString().trim();
                if (!TextUtils.isEmpty(password))
                    password_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.longin_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_login)
    void login() {
        String username = etUsername.getText().toString().trim();
        password = etPw.getText().toString().trim();
        // Both values are trimmed first, so a name or password made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(username) || (TextUtils.isEmpty(password))) {
            ToastUtils.showShort(this, "用户名或密码不能为空！");
            return;
        }
        // The dialog opened here is closed in attemptLogin's callback on every response.
        DialogUtils.showProgressDialog(this);
        attemptLogin(username, password);
    }

    @OnClick(R.id.tv_forget_pw)
    void forgetPwd() {
        Intent intent = new Intent(this, ForgetPassword.class);
        startActivity(intent);
        // This screen is finished, so ForgetPassword starts a new LoginActivity to come back.
        this.finish();
    }

    @OnClick(R.id.btn_password_delete)
    void clearPassword() {
        etPw.setText("");
        password_delete.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_account_delete)
    void clearUserName() {
        // setText fires the watcher, which sets the icon VISIBLE. Hiding it on the next line is
        // what leaves it gone, so the two steps must stay in this order.
        etUsername.setText("");
        username_delete.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_login_and_reg)
    void register() {
        // Unlike forgetPwd, this screen is not finished, so it stays below the registration
        // screen.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_show_pw)
    void showPassword() {
        // Only makes the field visible; masking is switched by the check-change listener set in
        // onCreate.
        etPw.setVisibility(View.VISIBLE);
    }


    /**
     * 登录并保存返回的用户信息
     */
    private void attemptLogin(final String userName, String mPassword) {
        BaseApi.login(userName, mPassword, this, new ResponseHandler() {
            @Override
            public void onResponse(Result result) {
                DialogUtils.hideProgressDialog();
                if (result.resultCode == 1) {
                    // The name is stored only on success, so the next launch prefills the last
                    // name that logged in.
                    sharePreferenceTools.putString("loginName", userName);
                    ToastUtils.showShort(LoginActivity.this, "登录成功！");
                    setResult(LOGIN_OK);
                    //完成之后直接退出
                    try {
                        // getJSONObject throws JSONException when otherInfo is missing. That skips
                        // the saves below, but finish() still runs after the catch.
                        JSONObject obj = JsonUtils.getJsonObject(result.resultBody.getJSONObject("otherInfo"), "SXMSY");
                        if (obj != null) {
                            String sheCard = JsonUtils.getString(obj, "bcc002");
                            String shenCard = JsonUtils.getString(obj, "aac002");
                            String sheGNum = JsonUtils.getString(obj, "bcc001");
                            String name = JsonUtils.getString(obj, "aac003");
                            // The four values are saved together, and only when bcc002 is
                            // non-empty; otherwise earlier saved values are left as they were.
                            if (!"".equals(sheCard)) {
                                sharePreferenceTools.putString("sheCard", sheCard);
                                sharePreferenceTools.putString("shenCard", shenCard);
                                sharePreferenceTools.putString("sheGNum", sheGNum);
                                sharePreferenceTools.putString("realname", name);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (result.resultCode == 0) {
                    ToastUtils.showShort(LoginActivity.this, result.resultMsg);
                } else {
                    ToastUtils.showShort(LoginActivity.this, result.resultMsg);
                }

            }
        });
    }


}
