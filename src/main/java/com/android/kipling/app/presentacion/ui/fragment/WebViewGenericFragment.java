/*
 * Shows a web page in an AdvancedWebView, set up from fragment arguments (title, start URL, and
 * whether the back and forward controls are visible). Taps on links are caught and loaded in
 * place, and each one is appended to a hand-kept history list. The back and forward buttons move
 * an index through that list, and the next link tap after going back drops the entries ahead of
 * it. Page start and end events drive the swipe layout's spinner. Lifecycle calls are forwarded to
 * the web view, and the host activity is told about tracking, the header icon and a title reset.
 */
package com.android.kipling.app.presentacion.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewGenericFragment extends BaseGralFragment
        implements AdvancedWebView.Listener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG_FRAGMENT = "ADVANCED_WEB_VIEW_FRAGMENT";

    /**
     * Argument keys read in onCreateView; KEY_BOOKMARK_VISIBLE and KEY_SHARE_VISIBLE are not read
     * in this class.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_BOOKMARK_VISIBLE = "KEY_BOOKMARK_CONTROL";
    public static final String KEY_SHARE_VISIBLE = "KEY_SHARE_CONTROL";
    public static final String KEY_NAVIGATION_VISIBLE = "KEY_NAVIGATION_CONTROLS";
    public static final String KEY_URL_LOAD = "KEY_URL_LOAD";

    @BindView(R.id.webview)
    protected AdvancedWebView mWebView;
    @BindView(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.fragment_webview_controls)
    protected LinearLayout webViewControls;
    @BindView(R.id.fragment_webview_ctrl_back)
    protected ImageButton btnBack;
    @BindView(R.id.fragment_webview_ctrl_forward)
    protected ImageButton btnForward;

    /**
     * The base comes from the system property kipling.web.url if it is set, else the given
     * fallback, and the path is then appended; a KEY_URL_LOAD argument replaces the whole value.
     */
    private String urlDefault = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.store.example/";//Default

    /**
     * URLs visited in this fragment, in order, with historyPosition as the index of the current
     * one.
     */
    private List<String> history = new ArrayList<>();
    private int historyPosition;
    /**
     * Set after a back step, so the next link tap first drops the entries ahead of the current
     * position.
     */
    private boolean backPressed;

    /**
     * The fields are bound by the base inflate call, so they may be used only after it returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Para el butter knife */
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_web_view);

        Bundle bundle = getArguments();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: history [A,B,C] at position 2, back gives position 1; tapping D gives
                // moreAhead = 3-1-1 = 1, which removes C, then adds D, giving [A,B,D] at position
                // 2.
                if (backPressed) {
                    int moreAhead = history.size() - historyPosition - 1;
                    for (int i = 0; i < moreAhead; i++) {
                        history.remove(historyPosition + 1);
                    }
                    backPressed = false;
                }
                history.add(url);
                historyPosition++;

                view.loadUrl(url);
                // Returning true after loading the URL ourselves keeps navigation inside this
                // WebView and makes every link tap pass through the history code above.
                return true;
            }
        });

        // Only with arguments is the title set, the controls shown or hidden, and a page loaded;
        // without them nothing loads and no listener is set.
        if (bundle != null) {
            GralMenuActivity context = ((GralMenuActivity) getActivity());

            context.blockearMenu();

            // The title may be stored as a String or another CharSequence; getString yields null
            // for a non-String value, so the CharSequence branch covers that case.
            if (bundle.getString(KEY_TITLE) != null) {
                context.setNameTitleActivity(bundle.getString(KEY_TITLE));
            } else if (bundle.getCharSequence(KEY_TITLE) != null) {
                context.setNameTitleActivity(bundle.getCharSequence(KEY_TITLE));
            }

            if (bundle.getString(KEY_URL_LOAD) != null) {
                urlDefault = bundle.getString(KEY_URL_LOAD);
            }

            // A missing key means the controls are hidden.
            boolean showNavigationControls = bundle.getBoolean(KEY_NAVIGATION_VISIBLE, false);
            webViewControls.setVisibility(showNavigationControls ? View.VISIBLE : View.GONE);

            showWebView();
        }

        /** Para el swipe sets*/
        swipeLayout = v.findViewById(R.id.swipe_container);
        // Pull-to-refresh is off, but the spinner is still shown in code from the page callbacks.
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(R.color.black2, R.color.lightGray, R.color.black2, R.color.lightGray);

        return v;
    }

    /**
     * Hace el load con la url predeterminada por default
     */
    private void showWebView() {

        mWebView.setListener(getActivity(), this);

        // The back flag is cleared too, so a stale back step cannot cut the new history.
        historyPosition = 0;
        backPressed = false;
        // The start page becomes history entry 0 of a new history.
        history.clear();
        history.add(urlDefault);
        // A loadUrl call made in code does not pass through shouldOverrideUrlLoading, so the start
        // page is added by hand above.
        mWebView.loadUrl(urlDefault);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onRefresh() {
        mWebView.reload();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * The web view is paused before the fragment, the reverse of the order in onResume.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view can handle results of activities it launched.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap fav) {
        // The spinner stays on until the page finishes or fails.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onPageFinished(String url) {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onExternalPageRequest(String url) {
        Log.i("WebView", "url" + url);
    }

    @OnClick({R.id.fragment_webview_ctrl_back, R.id.fragment_webview_ctrl_forward})
    public void bottomClick(View v) {
        // Back and forward call loadUrl directly, so these steps move the index without adding
        // history entries.
        switch (v.getId()) {
            case R.id.fragment_webview_ctrl_back:
                historyPosition--;
                // Going back from entry 0 makes the position -1 and hands back navigation to the
                // activity.
                if (historyPosition < 0) {
                    getActivity().onBackPressed();
                } else {
                    String url = history.get(historyPosition);
                    mWebView.loadUrl(url);
                    // Marks the back step so the next link tap truncates the forward entries.
                    backPressed = true;
                }
                break;
            case R.id.fragment_webview_ctrl_forward:
                // Forward works only if an entry exists after the current one; for example, at
                // position 1 of 3 entries it goes to 2, and at 2 it does nothing.
                if (historyPosition + 1 < history.size()) {
                    historyPosition++;
                    String url = history.get(historyPosition);
                    mWebView.loadUrl(url);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        stopListening();
        resetIconToHelp();
        //Enviamos broadcast par que cambie el titulo
        final Intent intent = new Intent("set-voucher-title");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        super.onDestroyView();
    }

    /**
     * Unlike BasicTabBarFragment, tracking and the icon start here, once per activity creation,
     * and not on every resume.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startListening();
        changeIconToMonkey();
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }
}
