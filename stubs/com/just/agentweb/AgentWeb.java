// Stand-in for AgentWeb (com.just.agentweb): a platform WebView in the given parent, a progress bar, an error page and link handling.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private View errorView;

    private AgentWeb(Builder b) {
        activity = b.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // In this stub, STRICT_CHECK only turns off file access. In AgentWeb, STRICT_CHECK governs
        // injecting JavaScript objects: on Android 4.2.2 and below, it drops the injected object
        // instead.
        if (b.securityType == SecurityType.STRICT_CHECK) {
            webView.getSettings().setAllowFileAccess(false);
        }
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));

        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setProgressDrawable(new ClipDrawable(new ColorDrawable(b.indicatorColor), Gravity.START, ClipDrawable.HORIZONTAL));
        frame.addView(progress, new FrameLayout.LayoutParams(-1, (int) (3 * activity.getResources().getDisplayMetrics().density)));
        progress.setVisibility(b.useIndicator ? View.VISIBLE : View.GONE);

        if (b.errorLayout != -1) {
            errorView = LayoutInflater.from(activity).inflate(b.errorLayout, frame, false);
            errorView.setVisibility(View.GONE);
            View reload = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            if (reload != null) {
                reload.setOnClickListener(v -> {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                });
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }

        final android.webkit.WebViewClient client = b.webViewClient;
        final boolean intercept = b.interceptUnknownUrl;
        final DefaultWebClient.OpenOtherPageWays ways = b.openOtherPageWays;
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (client != null && client.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                // another app's link: opened only if allowed, never loaded in the page
                if (ways != DefaultWebClient.OpenOtherPageWays.DISALLOW) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
                return intercept;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (client != null) client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
                if (client != null) client.onReceivedError(view, request, error);
            }
        });
        final android.webkit.WebChromeClient chrome = b.webChromeClient;
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                if (b.useIndicator) {
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                if (chrome != null) chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chrome != null) chrome.onReceivedTitle(view, title);
            }
        });
        b.parent.addView(frame, b.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator(int color) {
            useIndicator = true;
            indicatorColor = color;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (agentWeb == null) {
                createAgentWeb();
            }
            if (url != null) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
