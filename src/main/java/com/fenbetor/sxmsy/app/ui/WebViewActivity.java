/*
 * Hosts a WebView that loads a bundled asset page named by the "runUrl" intent extra and exposes a
 * JavaScript bridge to it as "jsbrige". The back key, the back icon and the home item first walk
 * the WebView history and finish the activity only when it is empty. Bridge calls arrive on the
 * WebView's bridge thread, so setTitle and getParams hand their work to the BridgeHandler created
 * in onCreate. That handler runs on the main thread and updates the action bar title or calls back
 * into the page. Links under the asset root stay in the WebView; any other link is handed to an
 * external viewer.
 */
package com.fenbetor.sxmsy.app.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.util.AlertDialogUtils;
import com.fenbetor.sxmsy.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    private static final String LOG_TAG = WebViewActivity.class.getSimpleName();
    /**
     * Prefix used both to build the page to load and to decide in shouldOverrideUrlLoading which
     * links stay inside the app.
     */
    private static final String FILEPATH = "file:///android_asset/";

    private ImageView btnBack;
    public TextView tvTitle;

    private Handler mHandler;
    private String params;
    private String runUrl;
    private boolean isRightVisible;


    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.webView)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        btnBack = (ImageView) this.findViewById(R.id.iv_back);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Settings and clients are installed before any loadUrl, so the first page already gets
        // progress, title and link handling.
        setWebView(this.mWebview, this.mProgressBar);

        Intent oIntent = getIntent();
        Bundle oBundle = oIntent.getExtras();
        if (oBundle != null) {
            this.runUrl = oBundle.getString("runUrl");
        }

        // This one page shows its tip dialog on top of the page as it opens.
        if("phone/html/sbkgl/sbkgs.htm".equals(runUrl)){
            AlertDialogUtils.showTipDialog(this,"社保卡临时挂失提示","将在7日后自动解挂，请在7日内再办理正式挂失，如因没有及时办理正式挂失导致个人账户损失的，由本人自己承担责任.");
        }

        // Registered before loadUrl because an interface only becomes visible to pages loaded
        // after it is added.
        mWebview.addJavascriptInterface(new JsBridgeInterface(), "jsbrige");
        // With no extra or an empty runUrl, nothing is loaded and the view stays blank.
        if (this.runUrl != null && !"".equals(this.runUrl)) {
            mWebview.loadUrl(FILEPATH+this.runUrl);
        }

        this.mHandler = new BridgeHandler();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;

            // Item id 0 is forwarded to the page, which must define Msy.showHelpDialog for
            // anything to happen.
            case 0:
                mWebview.loadUrl("javascript:Msy.showHelpDialog()");
                break;     //触发帮助

            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }

        return bReturn;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn;
        // Only the first key-down is handled, so holding Back does not rewind several pages at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            bReturn=true;
        }
        else{
            bReturn=super.onKeyDown(keyCode, event);
        }

        return bReturn;
    }

    private void back() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        }
        else {
            finish();
        }
    }

    private void refresh() {
        mWebview.reload();
    }

    private void forward() {
        // Does nothing when there is no forward history.
        if (mWebview.canGoForward()) {
            mWebview.goForward();
        }
    }

    /**
     * Sets the action bar title, separate from tvTitle, which follows the page title. Any failure,
     * such as having no support action bar, is logged instead of thrown.
     */
    public void setTitle(String title) {
        try {
            getSupportActionBar().setTitle(title);
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "设置标题异常", e);
        }
    }

    /**
     * Created on the main thread in onCreate, so its messages run there and may touch views.
     */
    public class BridgeHandler extends Handler {
        public static final int MESSAGE_SET_TITLE = 1;
        public static final int MESSAGE_GET_LOCATION = 2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_SET_TITLE:
                    // msg.obj carries the raw title string posted by JsBridgeInterface.setTitle.
                    String title = (String) msg.obj;
                    setTitle(title);
                    break;
                case MESSAGE_GET_LOCATION:
                    Bundle data = msg.getData();
                    double lat = data.getDouble("LAT");
                    double lng = data.getDouble("LNG");

                    String callbackMeth = data.getString("CALLBACK");
                    // Calls the named page function with the coordinates, each formatted to six
                    // decimals; for example, callback "onLoc" with 30.5 and 114.3 gives
                    // "javascript:onLoc(30.500000,114.300000)".
                    mWebview.loadUrl(String.format("javascript:%s(%f,%f)",callbackMeth,lat,lng));
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setWebView(WebView webview, final ProgressBar mProgressBar) {
        WebSettings oWebSetting = webview.getSettings();
        oWebSetting.setJavaScriptEnabled(true);
        oWebSetting.setAllowFileAccess(true);
        oWebSetting.setSupportZoom(true);
        oWebSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            oWebSetting.setAllowUniversalAccessFromFileURLs(true);
        }
        oWebSetting.setBuiltInZoomControls(false);
        oWebSetting.setDefaultFontSize(20);
        // Clearing the cache (disk files included) and the history makes each start read the asset
        // pages fresh, with no earlier history to go back to.
        webview.clearCache(true);
        webview.clearHistory();

        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own document title replaces the header text each time a page reports
                // one.
                tvTitle.setText(title);
                super.onReceivedTitle(view, title);
            }

        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(FILEPATH)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(LOG_TAG, "无法打开链接", e);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown for each page start and hidden on finish, so it is visible only
                // while a page loads.
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }


    /**
     * Methods marked with the annotation are callable from page JavaScript as jsbrige.<name>,
     * always off the main thread.
     */
    final class JsBridgeInterface {
        @JavascriptInterface
        public String getAccessToken() {
            String accessToken =  AppContext.getInstance().getAccessToken();
            Log.i("**********", "getAccessToken");
            // With no token the page gets "", and the login screen opens with request code 1; the
            // page must then ask again.
            if (accessToken == null || accessToken.equals("")) {
                ToastUtils.showShort(WebViewActivity.this,"没有登录");
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, LoginActivity.class);
                WebViewActivity.this.startActivityForResult(intent, 1);

                accessToken = "";
            }
            return accessToken;
        }

        @JavascriptInterface
        public String getBaseInfo() {
            String accessToken =  AppContext.getInstance().getAccessToken();
            // The ID card is read before the token check, so the user info must be available even
            // when logged out.
            String idCard = AppContext.getInstance().getUserInfo().getIdCard();

            JSONObject json = new JSONObject();
            // The page gets {"resultCode":"0"} when logged out, or resultCode "1" together with
            // accessToken and idCard.
            if (accessToken == null || accessToken.equals("")) {
                ToastUtils.showShort(WebViewActivity.this,"没有登录");
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, LoginActivity.class);
                WebViewActivity.this.startActivityForResult(intent, 1);

                try {
                    json.put("resultCode","0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else{
                try {
                    json.put("resultCode","1");
                    json.put("accessToken",accessToken);
                    json.put("idCard",idCard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return json.toString();
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // what=1 with the title as obj; the handler applies it on the main thread.
            Message msg = Message.obtain(mHandler, BridgeHandler.MESSAGE_SET_TITLE, title);
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getParams() {
            Log.d(LOG_TAG, "getParams:"+params);
            // 桥接方法在 JavaBridge 线程上调用，WebView 只能在主线程使用
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // params is inserted verbatim as JavaScript source, so it must already be a
                    // valid expression; for example "{a:1}" gives receiveParameters({a:1}), and
                    // null gives receiveParameters(null).
                    mWebview.loadUrl("javascript:receiveParameters(" + params + ");");
                }
            });
        }
    }

    public String getRunUrl() {
        return this.runUrl;
    }
    /**
     * Changing runUrl after onCreate does not reload the page; it only affects later reads through
     * getRunUrl.
     */
    public void setRunUrl(String runUrl) {
        this.runUrl = runUrl;
    }



}
