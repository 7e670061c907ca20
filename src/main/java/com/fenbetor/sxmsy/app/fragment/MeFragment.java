/*
 * Drives the "me" screen, where login state decides which rows and labels are visible. The rows
 * open login, password, card-binding, about and user-info screens, or run logout and update
 * checks. setupView reads the login and new-version flags from AppContext and runs again whenever
 * the receiver registered in onCreateView sees a login or logout broadcast; the receiver is
 * unregistered in onDestroyView. Logout first uploads the locally stored collected-menu order,
 * then calls the server logout and removes identity keys from preferences. An update check stores
 * the download url, which the download dialog later hands to the update task.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.AppHelper;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.task.UpdateAppAsyncTask;
import com.fenbetor.sxmsy.app.ui.AboutActivity;
import com.fenbetor.sxmsy.app.ui.BindSSCardActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.ModifyPasswordActivity;
import com.fenbetor.sxmsy.app.ui.UserInfoActivity;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.JsonUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment{

    static final private String TAG_LOG = MeFragment.class.getSimpleName();

    @BindView(R.id.iv_login_register)
    ImageView ivLoginRegister;
    @BindView(R.id.iv_login_register1)
    ImageView ivLoginRegister1;
    @BindView(R.id.tv_login_and_reg)
    TextView tvLoginAndReg;
    @BindView(R.id.tv_update_message)
    TextView tv_update_message;
    @BindView(R.id.update_icon)
    ImageView update_icon;
    @BindView(R.id.rl_modify_pw)
    RelativeLayout rlModifyPw;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_log_out)
    RelativeLayout rlLogOut;
    @BindView(R.id.rl_bind_card)
    RelativeLayout rl_bind_card;

    @BindView(R.id.tv_telephone)
    TextView tvTelephone;

    ImageView ig_bind_back, imageView;

    /**
     * Download address: null until checkUpdate's cached branch or checkVersion reads a version
     * entry, and then read by showProgressDownloadDialog.
     */
    private String url;

    /**
     * Set by showProgressDownloadDialog and read by installApp, so the install must come after a
     * download was started.
     */
    private String appSavePath;// apk下载到的本地路径

    /**
     * Set false on the first tap before the request returns, so even a failed first request sends
     * later taps to the cached branch.
     */
    private boolean isFirstCheck = true;//是否第一次去获取最新版本号

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View meLayout = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before setupView, which reads the bound fields.
        ButterKnife.bind(this, meLayout);

        setupView();


        // 接收登录登出消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenbetor.action.USER_CHANGE");
        intentFilter.addAction("com.fenbetor.action.LOGOUT");
        // Registered on the host activity, so it is paired with unregisterReceiver in
        // onDestroyView; each view creation registers it once.
        getActivity().registerReceiver(mReceiver, intentFilter);

        return meLayout;
    }

    /**
     * It runs again on every login or logout broadcast, so each branch sets every toggled view
     * explicitly instead of relying on earlier state. Logged-out rows use GONE so they collapse,
     * while header views use INVISIBLE so the layout keeps its space.
     */
    private void setupView() {
        if (AppContext.getInstance().isLogin()) {
            tvLoginAndReg.setVisibility(View.INVISIBLE);
            ivLoginRegister.setVisibility(View.INVISIBLE);
            ivLoginRegister1.setVisibility(View.VISIBLE);
            tvTelephone.setVisibility(View.VISIBLE);
            rlLogOut.setVisibility(View.VISIBLE);

            rlModifyPw.setVisibility(View.VISIBLE);
            rl_bind_card.setVisibility(View.VISIBLE);


            String userName = AppContext.getInstance().getUserInfo().getUsername();


            // An empty username leaves tvTelephone with whatever text it already held.
            if (!TextUtils.isEmpty(userName)) {
                tvTelephone.setText(userName);
            }

            // The listener is set on each logged-in pass, and each call replaces the previous
            // listener.
            ivLoginRegister1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
            });

        } else {

            tvLoginAndReg.setVisibility(View.VISIBLE);
            ivLoginRegister.setVisibility(View.VISIBLE);
            ivLoginRegister1.setVisibility(View.INVISIBLE);
            tvTelephone.setVisibility(View.INVISIBLE);
            rlLogOut.setVisibility(View.GONE);
            rlModifyPw.setVisibility(View.GONE);
            rl_bind_card.setVisibility(View.GONE);
            // Clears the name shown by a previous login so it does not reappear after logout.
            tvTelephone.setText("");
        }


        // Both version checks below set this flag true, so the update badge survives later
        // setupView runs.
        if (AppContext.getInstance().getHaveNew()) {
            tv_update_message.setVisibility(View.VISIBLE);
            update_icon.setVisibility(View.VISIBLE);
        } else {
            tv_update_message.setVisibility(View.GONE);
            update_icon.setVisibility(View.GONE);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions lead to the same refresh, because setupView derives all of its state
            // from AppContext.
            if (action.equals("com.fenbetor.action.USER_CHANGE") || action.equals("com.fenbetor.action.LOGOUT")) {

                setupView();
            }
        }
    };


	/*
     * OnClick
	 */

    @OnClick(R.id.iv_login_register)
    void setIvLoginRegister() {
        // onActivityResult has an empty body, so the screen is not refreshed from the login result
        // here; any refresh comes through the receiver.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
    }

    @OnClick(R.id.rl_bind_card)
    void bindSSCard() {
        Intent intent = new Intent(getActivity(), BindSSCardActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_log_out)
    void rlLogOut() {

        // The left (cancel) button does nothing; only the right (confirm) button uploads the menu
        // order and logs out.
        DialogUtils.showDialog(getActivity(), "注销当前账号", "注销当前账号后，需要重新登录，确定注销？", "取消", "确认注销", new DialogUtils.MyDialogOnClickListener() {
            @Override
            public void onClickLeft() {
            }

            @Override
            public void onClickRight() {

                // 注销前先发送当前常用菜单的序列到后台服务
                String telphone = new SharePreferenceTools(getActivity(), "userInfo", Context.MODE_APPEND).getString("telephone", "");
                SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(getActivity(), "collection_menu_index_list" + telphone, Context.MODE_APPEND);
                List<Integer> collectionStateValue = sharePreferenceTools.getModels("collection_menu_list" + telphone, int.class);

                String myStore = "";
                // A null list means nothing is stored, so there is no upload, but the logout below
                // still runs.
                if (collectionStateValue != null) {
                    boolean isFirst = true;
                    // Builds a comma-separated string with no leading comma, e.g. [3, 1, 5] gives
                    // "3", then "3,1", then "3,1,5". An empty list gives an empty string, which is
                    // still sent.
                    for (Integer s : collectionStateValue) {
                        if (isFirst) {
                            myStore = myStore + s;
                            isFirst = false;
                        } else {
                            myStore = myStore + "," + s;
                        }
                    }
                    // The call is asynchronous, and logout below is sent without waiting for it,
                    // so the two responses can arrive in either order.
                    BaseApi.sendMenuStore(AppContext.getInstance().getAccessToken(), myStore, new ResponseHandler() {
                        @Override
                        public void onResponse(@NonNull Result result) {
                            if (result.resultCode == 1) {
                                Log.e(TAG_LOG, "==========sendMenuStore success========");
                                // The local list is removed only after a successful upload, so a
                                // failed upload keeps it for the next logout.
                                sharePreferenceTools.remove("collection_menu_list" + telphone);
                            } else {
                                Log.e(TAG_LOG, "==========sendMenuStore faile========");
                            }
                        }
                    });

                }

                BaseApi.logout(new ResponseHandler() {

                    @Override
                    public void onResponse(@NonNull Result result) {
                        if (result.resultCode == 1) {

                            //  清空用户信息中的实名认证信息
                            SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(getActivity(), "userInfo", Context.MODE_APPEND);
                            sharePreferenceTools.remove("sheCard");
                            sharePreferenceTools.remove("shenCard");
                            sharePreferenceTools.remove("sheGNum");
                            sharePreferenceTools.remove("realname");
                            ToastUtils.showShort(getActivity(), "注销成功");

                        } else {
                            ToastUtils.showShort(getActivity(), result.resultMsg);
                            return;
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.rl_modify_pw)
    void modifyPw() {
        startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
    }

    @OnClick(R.id.rl_check_update)
    void checkUpdate() {

        if (isFirstCheck) {
            isFirstCheck = false;
            BaseApi.lastVersion(new ResponseHandler() {
                @Override
                public void onResponse(@NonNull Result result) {
                    // A failed or empty response only logs. Because isFirstCheck is already false,
                    // the next tap reads the cached init result.
                    if (result.resultCode != 1 || result.resultBody == null) {
                        Log.e(TAG_LOG, "init fail");
                        return;
                    }
                    Log.i(TAG_LOG, "修改获取版本号方法后得到的返回值：" + result.resultBody);
                    checkVersion(result.resultBody);
                }
            });

        } else {
            // The cached branch reads the "lastVersion" object from the app's init result, while
            // checkVersion reads "versionInfo" from a fresh response.
            JSONObject jresult = AppContext.getInstance().getInitResult();
            PackageInfo packageInfo = AppHelper.getInstance().getPackageInfo();
            // 应用的版本名称
            String currentVersion = packageInfo.versionName;


            JSONObject versionInfo;
            try {
                // A JSONException from this lookup reaches the outer catch, which only prints the
                // stack trace.
                versionInfo = JsonUtils.getJsonObject(jresult, "lastVersion");

                if (versionInfo != null) {
                    try {
                        String lastVersion = versionInfo.getString("version");
                        url = versionInfo.getString("url");
                        String description = versionInfo.getString("description");
                        Log.i(TAG_LOG, String.format("当前版本:%s,最新版本:%s,描述信息:%s,apk下载地址:%s", currentVersion, lastVersion, description, url));

                        // A negative compareVersion result is taken to mean the installed version
                        // is older, and that shows the badge, sets the flag and offers the
                        // download.
                        if (AppHelper.compareVersion(currentVersion, lastVersion) < 0) {
                            tv_update_message.setVisibility(View.VISIBLE);
                            update_icon.setVisibility(View.VISIBLE);
                            AppContext.getInstance().setHaveNew(true);
                            Log.d(TAG_LOG, "发现最新版本");
                            DialogUtils.showDialog(getActivity(), "更新检测", description, "暂不更新", "立即更新", new DialogUtils.MyDialogOnClickListener() {
                                @Override
                                public void onClickLeft() {
                                }

                                @Override
                                public void onClickRight() {
                                    showProgressDownloadDialog();
                                }
                            });
                        } else {
                            ToastUtils.showLong(getActivity(), "当前已是最新版本");
                            Log.d(TAG_LOG, "当前已是最新版本");
                            return;
                        }
                    } catch (JSONException e) {
                        Log.e(TAG_LOG, getString(R.string.json_parse_error));
                        return;
                    }
                } else {
                    Log.e(TAG_LOG, "no versionInfo!" + versionInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @OnClick(R.id.rl_about)
    void about() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    /**
     * Parses a fresh server response and needs a non-null "versionInfo" object. Fields are read in
     * order, so a missing "description" throws after url has already been overwritten.
     */
    private void checkVersion(JSONObject info) {
        PackageInfo packageInfo = AppHelper.getInstance().getPackageInfo();
        // 应用的版本名称
        String currentVersion = packageInfo.versionName;
        // 检查最新版本
        if (info.has("versionInfo") && !info.isNull("versionInfo")) {
            try {
                JSONObject versionInfo = info.getJSONObject("versionInfo");
                String lastVersion = versionInfo.getString("version");
                url = versionInfo.getString("url");
                String description = versionInfo.getString("description");
                Log.i(TAG_LOG, String.format("当前版本:%s,最新版本:%s,描述信息:%s,apk下载地址:%s", currentVersion, lastVersion, description, url));
                if (AppHelper.compareVersion(currentVersion, lastVersion) < 0) {
                    tv_update_message.setVisibility(View.VISIBLE);
                    update_icon.setVisibility(View.VISIBLE);
                    AppContext.getInstance().setHaveNew(true);
                    Log.d(TAG_LOG, "发现最新版本");
                    DialogUtils.showDialog(getActivity(), "更新检测", description, "暂不更新", "立即更新", new DialogUtils.MyDialogOnClickListener() {
                        @Override
                        public void onClickLeft() {
                            // In this path, declining makes the DialogUtils dialog cancelable; in
                            // the cached path, declining does nothing.
                            DialogUtils.dialog.setCancelable(true);
                        }

                        @Override
                        public void onClickRight() {
                            showProgressDownloadDialog();
                        }
                    });
                } else {
                    ToastUtils.showLong(getActivity(), "当前已是最新版本");
                    Log.d(TAG_LOG, "当前已是最新版本");
                }
            } catch (JSONException e) {
                Log.e(TAG_LOG, getString(R.string.json_parse_error));
            }
        } else {
            Log.e(TAG_LOG, "no versionInfo!" + info.toString());
        }
    }

    /**
     * Without mounted external storage, the method shows a toast and starts no download.
     */
    private void showProgressDownloadDialog() {
        // 创建存储路径
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showLong(getActivity(), "找不到sd卡！");
            return;
        }
        // The path is kept for installApp; the task receives only the url, so where the file is
        // written is decided inside UpdateAppAsyncTask.
        appSavePath = Environment.getExternalStorageDirectory() + "/update.apk";
        // 进度条Dialog用于显示下载的百分比
        final ProgressBar progressBar = DialogUtils.showDialogDownload(getActivity());
        new UpdateAppAsyncTask(getActivity().getApplicationContext(), getActivity(), progressBar) {

            @Override
            protected void onPostExecute(File apk) {
                // The progress dialog is closed on both completion and cancellation, before the
                // superclass handles the result.
                DialogUtils.progressDialog.dismiss();
                super.onPostExecute(apk);
            }

            @Override
            protected void onCancelled() {
                DialogUtils.progressDialog.dismiss();
                super.onCancelled();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute(url);
    }

    /**
     * 安装apk
     */
    private void installApp() {
        // Opens the saved file with the package-archive MIME type, so the system installer handles
        // it; it depends on appSavePath having been set.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(appSavePath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(mReceiver);
    }
}
