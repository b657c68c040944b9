/*
 * Hosts a WebView page whose address, title and behaviour come from the launching intent's "url",
 * "title" and "type" extras. initContent rewrites the address by type, derives a Referer,
 * configures the WebView and starts PageLoadTask, whose onPostExecute installs the WebViewClient
 * and makes the first load. Page URLs carrying a "##" part act as directives that handleUrlParams
 * turns into closing, returning to main, or a login round trip. A login request stores pendingUrl
 * and sets loginPending, and onActivityResult consumes both to reload with login parameters. The
 * title back button and the hardware back key share one close-or-go-back rule.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.log.LogUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.Title;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class Web extends BaseActivity {

    @BindView(R.id.title)
    Title title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.errorView)
    RelativeLayout errorView;
    @BindView(R.id.reTry)
    TextView reTry;
    // 是否加载失败
    private boolean loadFailed = false;
    /**
     * Starts as the intent's address after type-specific rewriting; after a login result it is
     * replaced by the pending or current page address.
     */
    private String url;
    /**
     * Stays empty unless initContent finds a host part; it is only sent by loadUrlWithReferer.
     */
    private String referer = "";
    //页面类型，默认-1
    private int pageType = -1;
    /**
     * 用来标记是否在等待登录的结果
     */
    private boolean loginPending;
    //登录成功后，需要跳转的页面的URL
    private String pendingUrl;
    //打开页面时传入地址的主机名，登录参数只追加到该主机的地址
    private String originHost;

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.bg);
        String titleNameStr = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Taken from the launch address before any parameters are appended, so isOriginHost
        // compares later pages with the host the activity was opened on; null when no "url" extra
        // was given.
        originHost = url == null ? null : Uri.parse(url).getHost();
        pageType = getIntent().getIntExtra("type", -1);
        if (pageType == 1 || pageType == 3 || pageType == 4) {
            title.setVisibility(View.GONE);
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            String openId = "";
            if (userInfo.isLogin()) {
                openId = userInfo.getOpenId();

            }
            url = appendLoginParams(url, openId);
            if (pageType == 3) {
                url = url + "&isNew=true";

            }
            if (pageType == 4) {
                url = url + "&version=1";
            }
        } else if (pageType == 2) {
            // Type 2 only hides the title bar and loads the address unchanged.
            title.setVisibility(View.GONE);
        } else if (pageType == -2) {
            // 如果链接已经有其它参数，则在最后加 isNew，否则加 ?isNew
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "isNew=true";
            // Passing this routes the title's back click to onClick.
            title.setTitleWithBackListener(titleNameStr, this);
            title.setVisibility(View.VISIBLE);

        } else {
            title.setTitleWithBackListener(titleNameStr, this);
            title.setVisibility(View.VISIBLE);
        }
        // 设置referer
        if (url.startsWith("https")) {
            if (url.indexOf("/", 8) > 0) {
                referer = url.substring(0, url.indexOf("/", 8));
            }
        } else if (url.startsWith("http")) {
            if (url.indexOf("/", 7) > 0) {
                referer = url.substring(0, url.indexOf("/", 7));
            }
        } else {
            referer = "https://wap.coach-tickets.example";
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 设定支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setBlockNetworkImage(false);
        // The geolocation database lives in the app-private "database" directory.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin that asks is granted location, with retain false so the grant is
                // not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.getSettings().setDatabaseEnabled(true);
        // Below KitKat images start disabled and are switched on in onPageFinished once the first
        // page is done.
        webView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // The WebViewClient and the first load are both set up in onPostExecute, so no page loads
        // before this task completes.
        new PageLoadTask().execute();

        reTry.setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    private class PageLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return false;
        }

        /**
         * Runs on the UI thread after the empty background step; it installs the client that
         * interprets every navigation and then loads url.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtils.debug("web.class", "onPageFinished:url=" + url + "\n" + "time=" + System.currentTimeMillis());
                    // 页面加载好以后，再放开图片
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // The error view is hidden only when loadFailed is false, so a failed
                    // main-frame load keeps it shown until a retry resets the flag.
                    if (errorView.getVisibility() == View.VISIBLE && !loadFailed) {
                        errorView.setVisibility(View.GONE);
                    }
                    // Type 1 pages are checked only for the two literal directives; other types
                    // get full parsing in handleUrlParams.
                    if (pageType != 1) {
                        handleUrlParams(url);
                    } else {
                        if (url.contains("##backToVC=1")) {
                            closePage();
                        } else if (url.contains("##backToHome=1")) {
                            returnToMain();
                        } else {
                            super.onPageFinished(view, url);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtils.debug("web.class", "onPageStarted:url=" + url + "\n" + "time=" + System.currentTimeMillis());
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 记录错误日志
                        LogUtils.error("web.class", "onReceivedError:url=" + request.getUrl() + "\n" + "time=" + System.currentTimeMillis() + "\n"
                                + "errorCode=" + error.getErrorCode() + "\n" + "errorDescription="
                                + error.getDescription().toString());
                    }
                    // Only a failed main-frame load shows the error view; failed sub-resources are
                    // just logged on Android M and above.
                    if (request.isForMainFrame()) {
                        view.stopLoading();
                        view.clearCache(true);
                        loadFailed = true;
                        errorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.debug("web.class", "shouldOverrideUrlLoading:url=" + url + "\n" + "time=" + System.currentTimeMillis());
                    // Branch order matters: a "##" address is treated as a directive and never
                    // loaded, and plain addresses load here only while no login is pending, so
                    // navigation is dropped during a login round trip.
                    if (url.contains("##")) {
                        handleUrlParams(url);
                    } else if (url.startsWith("tel:")) {
                        // Removes the 4-character "tel:" prefix to get the number to dial.
                        String tel = url.substring(4);
                        IntentUtils.dialNumber(Web.this, tel);
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        // The payment scheme is handed to an external app; when none can handle it
                        // a toast says the app is not installed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(Web.this,
                                    context.getResources().getString(R.string.wechat_not_installed));
                        }
                    } else if (url.startsWith("https://wx.tenpay.com/")) {
                        // 带Referer加载微信支付页面
                        loadUrlWithReferer(url);
                    } else if ( !loginPending){
                        view.loadUrl(url);
                    }
                    // Always true, so the WebView never navigates by itself and every load goes
                    // through an explicit loadUrl call.
                    return true;
                }
            });
            webView.loadUrl(url);
        }
    }

    private void returnToMain() {
        // Result code 20 is set only for type 1; other types just finish.
        if (pageType == 1) {
            Intent intent = new Intent(this, Main.class);
            setResult(20, intent);

        }
        finish();
    }

    private void handleUrlParams(String url) {
        try {
            if (url.contains("##")) {
                // This exact payment-complete address sets result 10 and returns without finishing
                // the page.
                if (url.equals("https://carpay.transit-pay.example/pay/over.html?/##XZQCPPAYSUCCEEDBACK")) {
                    setResult(10);
                    return;
                }
                // Takes the text between the first and second "##", splits it on "&" and then "=";
                // pieces without "=" are dropped, "k=" maps to an empty value, and values are
                // URL-decoded as UTF-8. For example "x##backToVC=1&a=" gives {backToVC=1, a=}.
                String result = url.split("##")[1];
                String[] params = result.split("&");
                Map<String, String> map = new HashMap<>();
                for (String param : params) {
                    if (param.contains("=")) {
                        String[] p = param.split("=");
                        if (p.length == 1) {
                            map.put(p[0], "");
                        } else {
                            map.put(p[0], URLDecoder.decode(p[1], "utf-8"));
                        }
                    }
                }
                // Only the first matching branch runs, so a "旅游" title wins over every other
                // directive.
                if (map.containsKey("title") && "旅游".equals(map.get("title"))) {
                    title.setVisibility(View.GONE);
                } else if (map.containsKey("backToVC") && "1".equals(map.get("backToVC"))) { // 退出当前页面
                    closePage();
                } else if (url.contains("##backToHome=1")) {
                    // 回到首页
                    returnToMain();
                } else if (map.containsKey("needLogIn") && "1".equals(map.get("needLogIn")) && isOriginHost(url)) {
                    // 判断登录
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    // The page to return to after login is the address without its "##" part.
                    pendingUrl = url.substring(0, url.indexOf("##"));
                    // An already logged-in user with an openId reloads at once; otherwise Login
                    // opens with type 4 and loginPending blocks ordinary navigation until
                    // onActivityResult sees result 10.
                    if (userInfo.isLogin() && !StringUtils.isBlank(userInfo.getOpenId())) {
                        url = appendLoginParams(pendingUrl, userInfo.getOpenId());
                        webView.loadUrl(url);
                    } else {
                        // 跳转到登录页面
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("type", 4);
                        startActivityForResult(intent, 0);
                        loginPending = true;
                    }
                } else if ("1".equals(map.get("type"))) {
                    // Any map with type=1 shows the unbind prompt.
                    showMissingParamsToast(map);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void closePage() {
        finish();
    }

    /**
     * 判断地址是否属于打开页面时传入地址的主机
     */
    private boolean isOriginHost(String target) {
        if (StringUtils.isBlank(target) || StringUtils.isBlank(originHost)) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(originHost);
    }

    /**
     * 追加登录参数
     */
    private String appendLoginParams(String url, String openId) {
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "openId=" + openId;
        url = url + "&from=Android"; // 客户端来源
        url =  url+"&token=YOUR_API_TOKEN";
        return url;
    }

    /**
     * 显示缺少参数的提示信息
     */
    private void showMissingParamsToast(Map<String, String> params) {
        if (params != null) {
            ToastUtils.showToast(this, getResources().getString(R.string.prompt_unbind));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, whatever the request code; other results leave
        // loginPending unchanged.
        if (resultCode == 10) { // resultCode 10 成功
            loginPending = false;
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            // pendingUrl is used once and cleared; without it the current page address is reused.
            if (!StringUtils.isBlank(pendingUrl)) {
                url = pendingUrl;
                pendingUrl = "";
            } else {
                url = webView.getUrl();
            }
            // Reloads only for a logged-in user with an openId on the original host, dropping any
            // "##" part before adding login parameters.
            if (userInfo.isLogin() && !StringUtils.isBlank(userInfo.getOpenId()) && isOriginHost(url)) {
                if (url.contains("##")) {
                    int index = url.indexOf("##");
                    url = url.substring(0, index);
                }
                // 在地址后面加入参数
                url = appendLoginParams(url, MyApplication.getInstance().getUserInfo().getOpenId());
                webView.loadUrl(url);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reTry) {
            // Clearing loadFailed lets the next onPageFinished hide the error view.
            loadFailed = false;
            webView.reload();
            return;
        }
        // Any other click counts as back: close when there is no history or the page asks for
        // backToVC, return to main for backToHome, else step back in history.
        if (!webView.canGoBack() || webView.getUrl().contains("##backToVC=1")) {
            closePage();
        } else {
            if (webView.getUrl().contains("##backToHome=1")) {
                returnToMain();
            } else {
                webView.goBack();
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy and nulled, so it must not be touched
        // afterwards.
        super.onDestroy();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 监听back键事件
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (!webView.canGoBack() || webView.getUrl().contains("##backToVC=1")){
				closePage();
			} else {
				if (webView.getUrl().contains("##backToHome=1")) {
					returnToMain();
				} else {
					webView.goBack();
				}
			}
		}
        // Always false, so the key event is never reported as consumed even after handling back.
        return false;
    }

    /**
     * 加载一个url，同时设置referer
     */
    public void loadUrlWithReferer(String url) {
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("Referer", referer);

        webView.loadUrl(url, additionalHttpHeaders);
    }
}
