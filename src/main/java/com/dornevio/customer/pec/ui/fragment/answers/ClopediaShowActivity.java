/*
 * Shows a bundled HTML article for one answer title. findViews reads "answerStr" from the intent
 * and sets it as the title. It then calls initWebView, which maps the exact title to a file under
 * android_asset and loads it with JavaScript enabled, and then builds a non-cancelable progress
 * dialog. The WebViewClient shows the dialog when a page starts and hides it on finish or error.
 * The WebChromeClient hides it once progress passes 60. Back presses, whether delivered to the
 * dialog or to the activity, also dismiss it.
 */
package com.dornevio.customer.pec.ui.fragment.answers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

public class ClopediaShowActivity extends BaseActivity {

    private ImageView top_return;//返回
    private WebView tv_show;
    private String url;
    private String answerStr;
    private TextView top_title;
    private boolean isLoding = false;
    /**
     * Static, so one dialog is shared by every instance of this activity; each findViews call
     * replaces it with a dialog bound to the newest activity.
     */
    private static ProgressDialog dialog;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.btn_return);
        top_title = (TextView) getView(R.id.txt_title);
        if (getIntent() != null) {
            answerStr = getIntent().getStringExtra("answerStr");
            top_title.setText(answerStr);
            //显示详细
            initWebView();

            dialog = new ProgressDialog(ClopediaShowActivity.this);
            // The dialog has no title bar and ignores outside touches. Because back does not
            // cancel it either, back is handled manually by onKeyListener.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载，请稍后。。。");
            dialog.setCancelable(false);
            dialog.setOnKeyListener(onKeyListener);
        }
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-down half of a back press dismisses, so the matching key-up does
            // nothing more. Returning false leaves the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissDialog();
            }
            return false;
        }
    };

    /**
     * answerStr must already be set, since equals is called on it. The keys must match the row
     * texts in the disease arrays exactly. Each disease has its own file prefix and a numbered
     * page; for example "高血压症状" is the third high-blood-pressure entry, so it maps to
     * gxytip3.html. A title matching no branch leaves url unchanged, which is null on a fresh
     * instance.
     */
    public void initWebView() {
        tv_show = (WebView) getView(R.id.tv_show);
        tv_show.getSettings().setJavaScriptEnabled(true);
        //高血脂显示网页
        if (answerStr.equals("高血脂治疗")) {
            url = "file:///android_asset/gxztip1.html";
        } else if (answerStr.equals("高血脂饮食保健")) {
            url = "file:///android_asset/gxztip2.html";
        } else if (answerStr.equals("高血脂基础知识")) {
            url = "file:///android_asset/gxztip3.html";
        } else if (answerStr.equals("高血脂中医调脂")) {
            url = "file:///android_asset/gxztip4.html";
        } else if (answerStr.equals("高血脂检查诊断")) {
            url = "file:///android_asset/gxztip5.html";
        } else if (answerStr.equals("高血压基础知识")) {
            url = "file:///android_asset/gxytip1.html";
        } else if (answerStr.equals("高血压病因")) {
            url = "file:///android_asset/gxytip2.html";
        } else if (answerStr.equals("高血压症状")) {
            url = "file:///android_asset/gxytip3.html";
        } else if (answerStr.equals("高血压并发症")) {
            url = "file:///android_asset/gxytip4.html";
        } else if (answerStr.equals("高血压的预防")) {
            url = "file:///android_asset/gxytip5.html";
        } else if (answerStr.equals("高血压心理")) {
            url = "file:///android_asset/gxytip6.html";
        } else if (answerStr.equals("高血压饮食运动")) {
            url = "file:///android_asset/gxytip7.html";
        } else if (answerStr.equals("高血压检查治疗")) {
            url = "file:///android_asset/gxytip8.html";
        } else if (answerStr.equals("糖尿病基础知识")) {
            url = "file:///android_asset/tnbtip1.html";
        } else if (answerStr.equals("糖尿病病因")) {
            url = "file:///android_asset/tnbtip2.html";
        } else if (answerStr.equals("糖尿病症状")) {
            url = "file:///android_asset/tnbtip3.html";
        } else if (answerStr.equals("糖尿病并发症")) {
            url = "file:///android_asset/tnbtip4.html";
        } else if (answerStr.equals("糖尿病的预防")) {
            url = "file:///android_asset/tnbtip5.html";
        } else if (answerStr.equals("糖尿病心理")) {
            url = "file:///android_asset/tnbtip6.html";
        } else if (answerStr.equals("糖尿病饮食运动")) {
            url = "file:///android_asset/tnbtip7.html";
        } else if (answerStr.equals("糖尿病检查治疗")) {
            url = "file:///android_asset/tnbtip8.html";
        } else if (answerStr.equals("冠心病基础知识")) {
            url = "file:///android_asset/gxbtip1.html";
        } else if (answerStr.equals("冠心病病因")) {
            url = "file:///android_asset/gxbtip2.html";
        } else if (answerStr.equals("冠心病症状")) {
            url = "file:///android_asset/gxbtip3.html";
        } else if (answerStr.equals("冠心病临床表现")) {
            url = "file:///android_asset/gxbtip4.html";
        } else if (answerStr.equals("冠心病心理")) {
            url = "file:///android_asset/gxbtip5.html";
        } else if (answerStr.equals("冠心病饮食")) {
            url = "file:///android_asset/gxbtip6.html";
        } else if (answerStr.equals("冠心病运动")) {
            url = "file:///android_asset/gxbtip7.html";
        } else if (answerStr.equals("冠心病自我护理")) {
            url = "file:///android_asset/gxbtip8.html";
        } else if (answerStr.equals("冠心病检查治疗")) {
            url = "file:///android_asset/gxbtip9.html";
        } else if (answerStr.equals("脑卒中基础知识")) {
            url = "file:///android_asset/nzztip1.html";
        } else if (answerStr.equals("脑卒中病因")) {
            url = "file:///android_asset/nzztip2.html";
        } else if (answerStr.equals("脑卒中症状")) {
            url = "file:///android_asset/nzztip3.html";
        } else if (answerStr.equals("脑卒中预防")) {
            url = "file:///android_asset/nzztip4.html";
        } else if (answerStr.equals("脑卒中康复")) {
            url = "file:///android_asset/nzztip5.html";
        } else if (answerStr.equals("脑卒中心理")) {
            url = "file:///android_asset/nzztip6.html";
        } else if (answerStr.equals("脑卒中运动康复")) {
            url = "file:///android_asset/nzztip7.html";
        } else if (answerStr.equals("脑卒中饮食保健")) {
            url = "file:///android_asset/nzztip8.html";
        } else if (answerStr.equals("脑卒中治疗")) {
            url = "file:///android_asset/nzztip9.html";
        }
        tv_show.loadUrl(url);
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the dialog when a load begins, unless it is already visible.
                if (dialog == null || !dialog.isShowing()) {
                    dialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page and a failed load (below) both hide the dialog, so it closes
                // whether or not loading succeeded.
                isLoding = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        tv_show.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                isLoding = true;
                // Progress above 60 hides the dialog before onPageFinished fires. For example,
                // progress 70 closes it while the page is still loading. Unlike the client
                // callbacks, this one checks dialog for null.
                if (newProgress > 60 && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        };

        tv_show.setWebChromeClient(chromeClient);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected int loadView() {
        return R.layout.activity_clopedia_show;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish(true);
                break;
        }
    }

    /**
     * Called only from the dialog's back-key listener. A finishing activity is skipped, leaving
     * the dialog to close with its window.
     */
    public void dismissDialog() {
        //防止dialog崩溃
        if (!this.isFinishing()) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Closes the dialog if it is showing, then lets the default back handling finish the activity.
     */
    public void onBackPressed() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onBackPressed();
    }


}
