/*
 * Downloads the file at the URL passed to execute on a background thread and streams it to
 * update.apk under external storage. While it runs, whole-percent progress goes to the given
 * ProgressBar on the UI thread. When it finishes, onPostExecute shows a short toast if
 * doInBackground returned null after an IOException. Otherwise it starts a view intent with the
 * APK MIME type from the activity, which opens the system installer.
 */
package com.fenbetor.sxmsy.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import com.fenbetor.sxmsy.app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（外部存储根目录 update.apk），显示进度，下载完成后打开安装界面。
 */
public class UpdateAppAsyncTask extends AsyncTask<String, Integer, File> {
    private static final String TAG = UpdateAppAsyncTask.class.getSimpleName();

    /**
     * Used only for the failure toast; the activity is what starts the install screen.
     */
    private Context appContext;
    private Activity activity;
    private ProgressBar progressBar;

    public UpdateAppAsyncTask(Context appContext, Activity activity, ProgressBar progressBar) {
        this.appContext = appContext;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = new File(Environment.getExternalStorageDirectory() + "/update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // This is -1 when the server sends no length, and then every percent is 0, so the bar
            // stays at 0 until the install screen opens.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // done is a long so that done * 100 cannot overflow on large files. Example:
                    // 4,915,200 of 9,830,400 bytes gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Progress is published only when the whole percent changes, so an 8 KB read
                    // that leaves it unchanged causes no UI update.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            } finally {
                // Closed in finally so that a read or write error still closes the streams before
                // the outer catch logs it.
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + params[0], e);
            // null tells onPostExecute to show the failure toast instead of starting the install.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread; the value is between 0 and 100.
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtils.showShort(appContext, "下载失败，请稍后重试");
            return;
        }
        // 安装应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
