/*
 * Decides how each navigation in WebActivity's WebView is handled. URLs with either WebConst
 * prefix go to jsInterface.dispatchFun, and the fixed video-play page opens through
 * jsInterface.openVideo. Any other URL is pushed onto the activity's page history with the
 * WebView's hit-test type and loaded in the same view.
 */
package com.zenvevel.android.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvevel.android.web.WebConst;

final class WebActivityViewClient extends WebViewClient {
  WebActivityViewClient(WebActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    WebActivity.log.debug(//
        "onReceivedError",
        "code=" + errorCode + ", desc=" + description + ", url=" + failingUrl
        );
    // loadFailed is set before showErrorPage, so later progress updates keep the error view
    // showing.
    activity.loadFailed = true;
    activity.showErrorPage();
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Any SSL error cancels the request, so that page does not load.
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith(WebConst.PREFIX)
        || url.startsWith(WebConst.PREFIXS)
        ) {
      WebActivity.log.debug("url", url);
      try {
        // Failures inside dispatchFun are logged and swallowed, and the URL is still reported as
        // handled.
        activity.jsInterface.dispatchFun(url, view);
      } catch (Exception e) {
        WebActivity.log.logError("dispatchFun", e.toString());
      }
    } else {
      // 视频播放
      if (url.startsWith("http://www.webapp.example/media/play_video.jsp")) {
        activity.jsInterface.openVideo(url);
        // 页面跳转
      } else {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult != null) {
          String urlStr = "url=" + url;
          String typeStr = "type=" + hitTestResult.getType();
          WebActivity.log.info(urlStr, typeStr);
          activity.addPageEntry(url, hitTestResult.getType());
        } else {
          WebActivity.log.logError("url=" + url, "无法识别类型");
        }
        view.clearView();
        view.loadUrl(url);
      }
    }
    // Every branch returns true, so the WebView never loads a URL on its own; only the explicit
    // loadUrl above navigates.
    return true;
  }

  final WebActivity activity;

}
