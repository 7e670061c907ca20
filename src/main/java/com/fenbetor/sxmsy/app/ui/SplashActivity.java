/*
 * Shows the splash layout for two seconds, then compares the installed version name with the
 * latest version in the app's init result. It then either goes to MainActivity or offers an
 * update. Choosing to update checks for mounted external storage, opens a download progress dialog
 * and runs UpdateAppAsyncTask on the stored url. Declining, cancelling either dialog, missing or
 * malformed version data, or an up-to-date version all lead to enterMainActivity, which starts
 * MainActivity and finishes the splash.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.AppHelper;
import com.fenbetor.sxmsy.app.task.UpdateAppAsyncTask;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity  extends AppCompatActivity {

    private static final long SPLASH_DISPLAY_TIME = 2000;

    private static final String TAG_LOG = SplashActivity.class.getSimpleName();

    private String appSavePath;
    /**
     * Download address taken from lastVersion in checkVersion and kept for the download task
     * started later from the dialog.
     */
    private String url;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The app context is initialised here, but its init result is read only after the delay,
        // in checkVersion.
        AppContext.getInstance().init();
        setContentView(R.layout.activity_splash);
        /*检测版本更新*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersion(AppContext.getInstance().getInitResult());
            }
        }, SPLASH_DISPLAY_TIME);
    }

    private void  checkVersion(JSONObject info){
        PackageInfo packageInfo = AppHelper.getInstance().getPackageInfo();
        String currentVersion = packageInfo.versionName;


        if (info != null) {
            // Expects a lastVersion object holding version, url and description strings. A missing
            // or null lastVersion is logged and leads to the main screen, as does a missing inner
            // key, whose JSONException is caught below.
            if (info.has("lastVersion") && !info.isNull("lastVersion")) {
                try {
                    JSONObject versionInfo = info.getJSONObject("lastVersion");
                    String lastVersion = versionInfo.getString("version");
                    url = versionInfo.getString("url");
                    String description = versionInfo.getString("description");
                    Log.i(TAG_LOG,String.format("当前版本:%s,最新版本:%s,描述信息:%s,apk下载地址:%s", currentVersion, lastVersion, description, url));

                    // A negative compareVersion result is taken to mean the installed version is
                    // older than the latest one.
                    if (AppHelper.compareVersion(currentVersion, lastVersion) < 0) {

                        // Set before the dialog is shown, so it stays set even if the user
                        // declines the update.
                        AppContext.getInstance().setHaveNew(true);
                        Log.d(TAG_LOG, "发现最新版本");
                        DialogUtils.showDialog(this, "更新检测", description,
                                "暂不更新","立即更新",
                                new DialogUtils.MyDialogOnClickListener() {
                                    @Override
                                    public void onClickLeft() {
                                        enterMainActivity();
                                    }

                                    @Override
                                    public void onClickRight() {
                                        showProgressDownloadDialog();
                                    }
                                });

                        // Registered right after showDialog, on the dialog that DialogUtils.dialog
                        // holds at that point; dismissing it by cancelling also moves on to the
                        // main screen.
                        DialogUtils.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                enterMainActivity();

                            }
                        });
                    } else {
                        enterMainActivity();
                        Log.d(TAG_LOG, "当前已是最新版本");
                    }

                } catch (JSONException e) {
                    enterMainActivity();
                }
            } else {
                Log.e(TAG_LOG, "no versionInfo!" + info.toString());
                enterMainActivity();
            }
        } else {
            enterMainActivity();
        }
    }

    /**
     * 进入主页面
     */
    private  void enterMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void installApp() {
        /*安装应用*/
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addCategory(Intent.CATEGORY_DEFAULT);
        installIntent.setDataAndType(Uri.fromFile(new File(appSavePath)),
                "application/vnd.android.package-archive");
        startActivity(installIntent);
    }
    /***********************立即更新**************************/

    /**
     * 显示下载进度框，并且开始下载
     */
    private void showProgressDownloadDialog() {
        // Without mounted external storage this returns after a toast, without starting a download
        // or entering the main screen.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //没有SD卡
            ToastUtils.showLong(SplashActivity.this,"找不到sd卡！");
            return ;
        }

        ProgressBar progressBar =DialogUtils.showDialogDownload(this);
        // Cancelling the progress dialog moves on to the main screen.
        DialogUtils.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                 enterMainActivity();
            }
        });


        new UpdateAppAsyncTask(getApplicationContext(), SplashActivity.this, progressBar){
            @Override
            protected void onPostExecute(File appFile) {
                // The progress dialog is dismissed before the parent's onPostExecute handles the
                // downloaded file, and again in onCancelled if the task is cancelled.
                DialogUtils.progressDialog.dismiss();
                super.onPostExecute(appFile);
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


}
