// Stand-in for AgentWeb (com.just.agentweb): holds the created WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
