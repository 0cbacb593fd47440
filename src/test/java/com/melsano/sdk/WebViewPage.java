package com.melsano.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

/** Plays a page's navigation: the WebView tells its client that a page starts loading. */
final class WebViewPage {
    static void start(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    }
}
