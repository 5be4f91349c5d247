/*
 * Drives WebActivity's loading UI from page progress and sets its title bar from the page title.
 * It writes the activity's progressBar, progressAnimation, loadingView, errorView, titleView and
 * rightButton directly, so onCreate must have bound those views before the first callback.
 */
package com.zenvevel.android.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvevel.android.R;

final class WebProgressClient extends WebChromeClient {
  WebProgressClient(WebActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    activity.progressBar = (ProgressBar) activity.findViewById(R.id.pb);
    activity.progressBar.setMax(100);
    // Below 100 the loading view and bar show, and the error view hides unless loadFailed is set;
    // at 40, for example, the bar shows 40 of 100. At 100 the bar animates, turns invisible, and
    // the loading view hides.
    if (newProgress < 100) {
      if (!activity.loadFailed)
        activity.errorView.setVisibility(View.GONE);
      activity.loadingView.setVisibility(View.VISIBLE);
      if (activity.progressBar.getVisibility() == View.GONE) {
        activity.progressBar.setVisibility(View.VISIBLE);
      }
      activity.progressBar.setProgress(newProgress);
    } else {
      activity.progressBar.setProgress(100);
      activity.progressAnimation = AnimationUtils.loadAnimation(activity,
          R.anim.broser_animation);
      activity.progressBar.startAnimation(activity.progressAnimation);
      activity.progressBar.setVisibility(View.INVISIBLE);
      activity.loadingView.setVisibility(View.GONE);
    }
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    activity.titleView.setText(title);
    if (activity.shareEnabled) {
      activity.rightButton.setText(null);
      activity.rightButton.setBackgroundResource(R.drawable.share);
    } else {
      // 如果是服务域名页面，则要在右上角显示保存二个字。
      if (title != null 
          && title.equals("\u670d\u52a1\u57df\u540d")) {
        activity.rightButton.setText(R.string.save);
      } else {
        activity.rightButton.setText(R.string.close);
      }
    }
  }

  final WebActivity activity;
}
