/*
 * Shows one web page inside the app's activity frame, with an optional back/forward bar and a
 * share action. onCreate reads the page address, action-bar title and bar visibility from the
 * launching intent. showWebView then opens a loading dialog and starts the load. Its page client
 * closes the dialog when a page finishes and refreshes the arrow buttons when a page starts. The
 * click handlers move through the WebView history or pass the current address to a share chooser,
 * using view fields that the generated binding class fills in.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.ui.view.CustomProgressDialog;

public class WebViewGenericActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use for the page address, title and bar visibility. The
     * visibility key's stored text differs from its constant name, so callers must use the
     * constant.
     */
    public static final String KEY_URL_LOAD = "KEY_URL_LOAD";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_NAVIGATION_VISIBLE = "KEY_NAVIGATION_CONTROLS";

    @BindView(R.id.fragment_webview)
    protected WebView webView;

    @BindView(R.id.fragment_webview_controls)
    protected LinearLayout webViewControls;

    @BindView(R.id.fragment_webview_ctrl_back)
    protected ImageButton btnBack;

    @BindView(R.id.fragment_webview_ctrl_forward)
    protected ImageButton btnForward;

    /**
     * Created on each showWebView call and closed from onPageFinished.
     */
    private CustomProgressDialog progress;
    /**
     * Stays null when the intent carries no KEY_URL_LOAD extra.
     */
    private String urlLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base variant takes the layout id, and webViewControls is used a few lines below, so
        // this call has to come first.
        super.onCreate(savedInstanceState, R.layout.fragment_webview);

        final Intent intent = getIntent();
        if(intent != null) {

            if(intent.getStringExtra(KEY_URL_LOAD) != null) {
                this.urlLoad = intent.getStringExtra(KEY_URL_LOAD);
            }

            if (intent.getStringExtra(KEY_TITLE) != null) {
                setTitleActionBar(intent.getStringExtra(KEY_TITLE));
            }

            // A missing extra defaults to false, so the back/forward bar is hidden unless the
            // caller asks for it.
            boolean navigationVisible = intent.getBooleanExtra(KEY_NAVIGATION_VISIBLE, false);
            webViewControls.setVisibility(!navigationVisible ? View.GONE : View.VISIBLE);

        }

        setLeftIconAction(LeftIconAction.BACK);
        hideIconMsg();

        showWebView();
    }

    @Override
    public void iniciarPresentacion() {
    }

    private void showWebView() {
        progress = new CustomProgressDialog(WebViewGenericActivity.this);
        // Not cancelable, so the user can't close it by hand; only a finished page closes it.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.webview_loading));
        progress.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each arrow is enabled only when the history allows moving that way, and this is
                // checked again at every page start.
                btnBack.setEnabled(view.canGoBack());
                btnForward.setEnabled(view.canGoForward());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(this.urlLoad);
    }

    @OnClick(R.id.fragment_webview_ctrl_back)
    public void goBack() {
        // The guard makes a tap with no history to move through do nothing.
        if(webView.canGoBack()) {
            webView.goBack();
        }
    }

    @OnClick(R.id.fragment_webview_ctrl_forward)
    public void goForward() {
        if(webView.canGoForward()) {
            webView.goForward();
        }
    }

    @OnClick(R.id.fragment_webview_ctrl_bookmark)
    public void addBookmark() {

    }

    @OnClick(R.id.fragment_webview_ctrl_share)
    public void shareUrl() {
        // The current page title goes as the subject and its address as the text, sent through the
        // system chooser.
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, webView.getTitle());
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.webview_share_title)));
    }

}
