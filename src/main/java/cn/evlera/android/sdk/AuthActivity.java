/*
 * Runs an authorization flow in a full-screen WebView and turns its result into a saved AuthInfo.
 * onCreate builds the authorize URL from the app id, the fixed redirect and the static uiState,
 * then loads it. When the page navigates to a URL starting with the redirect, the WebViewClient
 * takes the code and state query parameters and hands them to asyncGetToken. That method swaps the
 * code for a token on a background task, saves the parsed token through BongManager and reports to
 * the static authUiListener. The caller sets both statics before launching, and onDestroy clears
 * them.
 */
package cn.evlera.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evlera.android.sdk.config.ApiConfig;
import cn.evlera.android.sdk.model.api.GetCodeParam;
import cn.evlera.android.sdk.model.api.GetTokenParam;
import cn.evlera.android.sdk.model.http.auth.AuthError;
import cn.evlera.android.sdk.model.http.auth.AuthInfo;
import cn.evlera.android.sdk.model.http.auth.AuthUiListener;
import cn.evlera.android.sdk.utils.DialogUtil;
import cn.evlera.android.sdk.utils.HttpUtil;

import com.litesuits.android.async.SimpleSafeTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authorization bong api on WebView
 */
public class AuthActivity extends Activity {
    /**
     * Shared with the launching code and read on every exit path: cancel, the close view, the back
     * key, a failure title, the code error and the token result. Each use is null-checked, so with
     * no listener the flow still runs and saves auth info but reports nothing.
     */
    public static AuthUiListener authUiListener;
    /**
     * Sent as the state parameter of the authorize request, and also read back from the redirect
     * into AuthInfo; it is null if the caller never set it.
     */
    public static String uiState;
    /**
     * Both the code request and the token request send this as redirect_uri, and navigation is
     * intercepted by prefix match on it, so all three uses must stay the same value.
     */
    private static final String REDIRECT_URL = "http://litesuits.com";
    private static final String TAG = "AuthActivity";

    private WebView webView;
    private TextView closeView;
    /**
     * Shown only while the token request runs; it is the field that asyncGetToken's else branch
     * refers to.
     */
    public ProgressDialog dialog;

    /**
     * Created with the activity instance, so BongManager must already hold the app id before the
     * activity is started.
     */
    private GetCodeParam param = new GetCodeParam(BongManager.getAppId());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout rootView = new FrameLayout(this);
        setContentView(rootView);

        // Must run before loadUrl, because webView is created inside initViews.
        initViews(rootView);

        param.redirect_uri = REDIRECT_URL;
        param.state = uiState;
        String oauthUrl = param.getUrlParam(ApiConfig.URL_OAUTH);
        webView.loadUrl(oauthUrl);

        if (BongManager.isDebuged()) {
            Log.i(TAG, "oncreate url: " + oauthUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authUiListener = null;
        uiState = null;
    }

    /**
     * Stacks a full-size WebView and a small close view pinned to the top-right in the
     * FrameLayout, then sets up the progress dialog, the web settings, the cookies and both
     * WebView clients.
     */
    private void initViews(ViewGroup rootView) {
        webView = new WebView(this);
        closeView = new TextView(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求授权...");
        dialog.setCanceledOnTouchOutside(false);
        // Back while the dialog is showing cancels it, which finishes the activity and reports a
        // cancel. The token task then sees isFinishing and reports nothing, though its background
        // step still saves the auth info.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
                if (authUiListener != null) authUiListener.onCancel();
            }
        });
        FrameLayout.LayoutParams wVP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wVP);
        rootView.addView(webView);
        FrameLayout.LayoutParams bVP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bVP.gravity = Gravity.TOP | Gravity.RIGHT;
        // These margins and the padding below are raw pixel values, not dp.
        bVP.topMargin = 20;
        bVP.rightMargin = 10;
        closeView.setLayoutParams(bVP);
        // ARGB with alpha 0xAA, a see-through white behind the X.
        closeView.setBackgroundColor(0xAAFFFFFF);
        closeView.setText("X");
        closeView.setTextSize(20f);
        closeView.setTextColor(0xcc000000);
        closeView.setPadding(40, 10, 40, 10);
        rootView.addView(closeView);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (authUiListener != null) {
                    authUiListener.onCancel();
                }
            }
        });

        WebSettings ws = webView.getSettings();
        // With no cache and session cookies removed below, each flow opens without a login session
        // from an earlier WebView visit.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAppCacheEnabled(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

        // createInstance must come before getInstance, or getInstance throws on platforms that
        // still use CookieSyncManager.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().stopSync();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (BongManager.isDebuged()) {
                    Log.i(TAG, "onReceivedTitle: " + title);
                }
                // A page whose title contains the failure text ends the flow with code -1. This
                // only happens when a listener is set; otherwise the page stays open.
                if (title != null && title.contains("授权失败")) {
                    if (authUiListener != null) {
                        if (dialog.isShowing()) dialog.dismiss();
                        finish();
                        authUiListener.onError(new AuthError(-1, "授权失败", "应用未上线或者发生异常"));
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load with no prompt to the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overrideFlag = false;
                if (BongManager.isDebuged()) {
                    Log.i(TAG, "URL: " + url);
                }
                // Returning true keeps the WebView from loading the redirect itself; every other
                // URL returns false and loads normally. For example, the redirect followed by
                // ?code=abc&state=s1 yields code "abc" and state "s1".
                if (url.startsWith(param.redirect_uri)) {
                    overrideFlag = true;
                    Uri data = Uri.parse(url);
                    String code = data.getQueryParameter(BongConst.KEY_T_CODE);
                    String state = data.getQueryParameter(BongConst.KEY_T_STATE);
                    asyncGetToken(code, state);
                }
                return overrideFlag;
            }
        });
    }

    /**
     * Does nothing once the activity is finishing. A null or empty code shows a blocking alert
     * instead of calling the server, and any other code starts the background exchange.
     */
    private void asyncGetToken(final String code, final String state) {
        if (!isFinishing()) {
            if (code == null || code.length() < 1) {
                AlertDialog.Builder dialog = DialogUtil.dialogBuilder(this, "提示", "授权失败，请重新尝试");
                // Not cancelable, so the Close button is the only way out. It finishes the
                // activity and reports -1.
                dialog.setCancelable(false);
                dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        if (authUiListener != null)
                            authUiListener.onError(new AuthError(-1, "授权时获取code失败", "已经拦截到你指定的URL，但是没有成功获取code"));
                    }
                });
                dialog.show();
            } else {
                // Here dialog means the ProgressDialog field, because the AlertDialog.Builder
                // local only exists in the other branch.
                dialog.show();
                new SimpleSafeTask<String>() {

                    @Override
                    protected String doInBackgroundSafely() throws Exception {
                        // Built on the worker thread with the app id, the app secret and the code;
                        // its redirect_uri must match the one sent with the code request.
                        GetTokenParam param = new GetTokenParam(BongManager.getAppId(), BongManager.getAppSecret(), code);
                        param.redirect_uri = REDIRECT_URL;
                        String trUrl = param.getUrlParam(ApiConfig.URL_OAUTH_TOKEN);
                        // Sends all parameters in the URL with a null body; a null result skips
                        // parsing and is reported as a failure later.
                        String tokenResult = HttpUtil.sendPostRequst(trUrl, null);
                        if (BongManager.isDebuged()) {
                            Log.i(TAG, "TokenResult: " + tokenResult);
                        }
                        // optString returns an empty string for a missing key, so absent fields
                        // become "" rather than null. A malformed body throws JSONException out of
                        // this method.
                        if (tokenResult != null) {
                            JSONObject jo = new JSONObject(tokenResult);
                            AuthInfo info = new AuthInfo(state);
                            info.accessToken = jo.optString(BongConst.KEY_T_ACCESS_TOKEN);
                            info.expiresIn = jo.optString(BongConst.KEY_T_EXPIRES_IN);
                            info.refreshToken = jo.optString(BongConst.KEY_T_REFRESH_TOKEN);
                            info.refreshTokenExpiration = jo.optString(BongConst.KEY_T_REFRESH_TOKEN_EXPIRATION);
                            info.tokenType = jo.optString(BongConst.KEY_T_TOKEN_TYPE);
                            info.scope = jo.optString(BongConst.KEY_T_SCOPE);
                            info.uid = jo.optString(BongConst.KEY_T_UID);
                            BongManager.setAndSaveAuthInfo(info);
                            // 同时获取MAC
                            BongManager.bongRefreshMacSync();
                        }
                        return tokenResult;
                    }

                    @Override
                    protected void onPostExecuteSafely(String tokenResult, Exception e) throws Exception {
                        // Skips reporting when the activity was already closed, for example by a
                        // cancel, so the listener hears of each flow at most once.
                        if (!isFinishing()) {
                            if (dialog.isShowing()) dialog.dismiss();
                            finish();
                            if (authUiListener != null) {
                                // The result is parsed and saved a second time here, so that the
                                // AuthInfo passed to onSucess is built on the main thread.
                                if (tokenResult != null) {
                                    try {
                                        JSONObject jsonResult = new JSONObject(tokenResult);
                                        AuthInfo info = new AuthInfo(state);
                                        info.accessToken = jsonResult.optString(BongConst.KEY_T_ACCESS_TOKEN);
                                        info.expiresIn = jsonResult.optString(BongConst.KEY_T_EXPIRES_IN);
                                        info.refreshToken = jsonResult.optString(BongConst.KEY_T_REFRESH_TOKEN);
                                        info.refreshTokenExpiration = jsonResult.optString(BongConst.KEY_T_REFRESH_TOKEN_EXPIRATION);
                                        info.tokenType = jsonResult.optString(BongConst.KEY_T_TOKEN_TYPE);
                                        info.scope = jsonResult.optString(BongConst.KEY_T_SCOPE);
                                        info.uid = jsonResult.optString(BongConst.KEY_T_UID);
                                        BongManager.setAndSaveAuthInfo(info);
                                        authUiListener.onSucess(info);
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                        authUiListener.onError(new AuthError(-2, "授权时获取Token解析失败", je.getMessage()));
                                    }
                                } else {
                                    // Uses the exception message when there is one, and a fixed
                                    // message when the result was simply null.
                                    String cause = (e == null) ? "未能成功获取并解析Token" : e.getMessage();
                                    authUiListener.onError(new AuthError(-2, "授权时获取Token失败", cause));
                                }
                            }
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports a cancel, and the default back handling then closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (authUiListener != null) authUiListener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
