/*
 * Shows one web page in a WebView with a title bar, navigation tabs and an error view. It keeps
 * its own page-history stack alongside the WebView's back list, and routes back presses either
 * natively or to the page's JavaScript. It uploads pictures and videos returned from pickers or
 * the camera through BlossomService, with jsInterface as the listener. A loading dialog stays up
 * until onEndLoading. WebActivityViewClient and WebProgressClient read and write its
 * package-private fields and call addPageEntry and showErrorPage. onCreate must bind the views and
 * read the intent before those clients run.
 */
package com.zenvevel.android.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.LoadingDialog;
import com.zenvevel.android.util.ui.MessageDialog;
import com.zenvevel.android.web.JsInterface;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页浏览活动
 */
public class WebActivity extends FragmentActivity implements View.OnClickListener,
    JsInterface.OnEndLoadingListener {
  /**
   * Shared with WebActivityViewClient, which logs through it too.
   */
  static final Logger log = new Logger("WebActivity");

  /**
   * From the intent extra "from". The value "harbor" changes how the left button goes back on the
   * index_jgt.do page.
   */
  public String from;
  TextView titleView;

  /** 网页 */
  private WebView webView;

  /** 加载网页动画 */
  View loadingView;
  View errorView;

  /** 浏览条动画 */
  ProgressBar progressBar;
  Animation progressAnimation;

  private LinearLayout titleLayout;

  /** 头部左按钮 */
  private TextView leftButton;

  /** 头部右按钮 */
  TextView rightButton;

  private RadioButton goBackTab;
  private RadioButton goForwardTab;
  private RadioButton reloadTab;
  private RadioButton shareTab;

  private LoadingDialog loadingDialog;

  private String initialUrl;
  private String currentUrl;

  /** 页面标题 */
  private int titleRes;

  /** 为 1 时加载本地 h5 页面 */
  private int mode = 0;

  // JS-Java 接口
  JsInterface jsInterface;

  /**
   * Set by WebActivityViewClient on a load error and cleared by reloadPage. While it is true,
   * WebProgressClient leaves the error view visible.
   */
  boolean loadFailed;

  /** 页面历史,    包括当前页面 */
  private final ArrayList<PageEntry> pageHistory;
  
  /** 是否分享 */
  boolean shareEnabled;
  
  /** 是否由网页处理回退 */
  private boolean goBackByWap;
  
  /**
   * Set by requestBack and consumed by the next left-button click, which then does a native back
   * even when goBackByWap is set.
   */
  private boolean backRequested;


  /**
   * jsInterface is built here so it exists before onCreate registers it and before any upload uses
   * it as a listener.
   */
  public WebActivity() {
    super();
    jsInterface = new JsInterface(this);
    loadFailed = false;
    pageHistory = new ArrayList<PageEntry>();
  }

  /**
   * 上传照片
   * @param pic 要上传的照片
   */
  private void uploadPicture(Picture pic) {
    // Sends the picture under request code 910, together with jsInterface's current upload type.
    // jsInterface is the listener, so the result reaches it rather than this activity.
    Intent intent = new Intent();
    intent.putExtra("p", pic);
    intent.putExtra("uploadType", jsInterface.getUploadType());
    BlossomService.dispatchWithListener(910,
        intent, jsInterface);
  }

  /**
   * 上传视频
   * @param videoPath  视频路径
   */
  private void uploadVideo(String videoPath) {
    // Same as uploadPicture but under code 911. The path may be null when the video picker's URI
    // could not be resolved.
    Intent intent = new Intent();
    Video video = new Video();
    video.setPath(videoPath);
    intent.putExtra("v", video);
    intent.putExtra("uploadType", jsInterface.getUploadType());
    BlossomService.dispatchWithListener(911,
        intent, jsInterface);
  }

  /**
   * 页面历史 入栈操作.
   * @param url 页面路径.
   * @param pageType 页面类型.
   */
  void addPageEntry(String url, int pageType) {
    // Called once from onCreate for the first URL, and then by WebActivityViewClient for each
    // navigation it loads itself.
    pageHistory.add(new PageEntry(this, url, pageType));
  }
  
  /**
   * 当前页面（栈顶数据）.
   * @return 当前页面路径与页面类型.
   */
  private PageEntry currentEntry() {
    // Returns the top of the history stack, the last element, or null when the history is empty.
    if (pageHistory.isEmpty()) {
      return null;
    } else {
      return pageHistory.get(Math.max(0, pageHistory.size() - 1));
    }
  }
  
  /**
   * 页面历史 出栈操作.
   */
  private void removeLastEntry() {
    // Pops the top entry, and does nothing on an empty history.
    int size = pageHistory.size();
    if (size != 0) {
      pageHistory.remove(size - 1);
    }
  }
  
  /**
   * 回退处理. <br/><br/>
   * 页面历史只有一页, 或有两页且栈顶类型未知时结束活动, 否则网页回退.
   */
  private void handleBack() {
    // Example: with history [first page, next page of type UNKNOWN_TYPE], size is 2, so the
    // activity finishes instead of going back. With 3 entries the WebView goes back and the top
    // entry is popped. With 0 entries neither size test matches and entry.type is never read.
    // Exceptions are logged, and the activity stays open.
    try {
      PageEntry entry = currentEntry();
      int size = pageHistory.size();
      
      if (1 == size) {
        finish();
      } else if (2 == size && WebView.HitTestResult.UNKNOWN_TYPE == entry.type) {
        finish();
      } else {
        webView.goBack();
        removeLastEntry();
      }
    } catch (Exception e) {
      log.logError("onBack", e.toString());
    }
  }

  /**
   * 重新加载页面.
   */
  private void reloadPage() {
    // Stops and clears the view before reloading. Resetting loadFailed lets WebProgressClient hide
    // the error view again.
    webView.stopLoading();
    webView.clearView();
    webView.reload();
    loadFailed = false;
  }

  /**
   * 显示等待框.
   */
  private void showLoadingDialog() {
    // Reuses the existing dialog unless it was never made or was already dismissed, for example by
    // onEndLoading.
    if (null == loadingDialog || loadingDialog.isDismissed()) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.setMessage(null);
    loadingDialog.show();
  }

  /**
   * 显示错误页面.
   */
  public final void showErrorPage() {
    // Returns early if onCreate has not yet bound the WebView and the two status views.
    if (null == webView || null == errorView || null == loadingView) {
      log.logError("showLoadErrPage", "null");
      return;
    }
    webView.stopLoading();
    webView.clearView();
    errorView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  /**
   * 显示选择对话框.
   * @param option   选择内容
   * @param listener   确认回调监听器
   */
  public final void showSelectDialog(String option, DialogClickListener listener) {
    if (null != this) {
      new MessageDialog(
          this,
          1,
          null,
          option,
          0,
          0, 
          listener
        ).show();
    }
  }

  /**
   * 请求回退.
   */
  public final void requestBack() {
    // Sets the flag read by the next left-button click.
    backRequested = true;
  }

  @Override
  public void finish() {
    // The transition runs after super.finish, so it covers every close path, including handleBack
    // and the close button.
    super.finish();
    GlobalState.exitActivityTransition(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Codes 1 and 0 are picture gallery and camera, 2 and 3 are video camera and video gallery,
    // and 4 is an already-chosen video list. Each is handled only on RESULT_OK.
    super.onActivityResult(requestCode, resultCode, data);
    
    /** 相册  */
    if (1 == requestCode
        && RESULT_OK == resultCode) {
      // The local path comes from the URI returned by the gallery.
      String path = ImageLoader.getImagePathFromUri(data.getData());
      Picture pic = new Picture();
      pic.setOrigPicLocal(path);
      uploadPicture(pic);
      showLoadingDialog();
    /** 相机  */
    } else if (0 == requestCode
        && RESULT_OK == resultCode) {
      // jsInterface keeps the path the camera wrote to.
      String path = jsInterface.getImgPath();
      Picture pic = new Picture();
      // If createCacheImage returns null, the picture is still uploaded, but with no local path
      // set.
      File file = FileUtils.createCacheImage(this, path, 2048);
      if (null != file) {
        pic.setOrigPicLocal(file.getAbsolutePath());
      }
      uploadPicture(pic);
      showLoadingDialog();
    /** 视频 相机  */
    } else if (2 == requestCode
        && RESULT_OK == resultCode) {
      String videoPath = jsInterface.getVideoPath();
      uploadVideo(videoPath);
      showLoadingDialog();
    /** 视频 相册   */
    } else if (3 == requestCode
        && RESULT_OK == resultCode) {
      // A content URI is queried for its DATA column in the first row, and any other URI uses
      // getPath. If neither gives a path, path stays null and is still uploaded.
      Uri uri = data.getData();
      String path = null;
      if (null != uri) {
        if (uri.toString().startsWith("content")) {
            Cursor cursor = getContentResolver().query(
                uri, null, null, null, null);
            if (null != cursor) {
                try {
                    if (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                        if (index >= 0) {
                            path = cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } else {
            path = uri.getPath();
        }
      }
      uploadVideo(path);
      showLoadingDialog();
    /** 已选视频  */
    } else if (4 == requestCode && RESULT_OK == resultCode) {
      // Only the first chosen video's id goes to the page, as a string passed to the JavaScript
      // uploadCallBack. A missing or empty list does nothing.
      if (null == data) return;
      @SuppressWarnings("unchecked")
      List<Video> videoList = (List<Video>) data
          .getSerializableExtra("choosenList");
      if (null == videoList || 0 == videoList.size()) {
        return;
      }
      Video vdo = videoList.get(0);
      String id = "" + vdo.getId();
      jsInterface.callback("uploadCallBack", id);
    }
  }
  
  @Override
  public void onBackPressed() {
    // The hardware back key always takes the native route, ignoring backRequested and goBackByWap.
    handleBack();
  }

  @Override
  public void onClick(View v) {
    if (null == v) return;

    switch (v.getId()) {
      // The tabs drive the WebView directly and leave pageHistory unchanged.
      case  R.id.tab_goBack:          webView.goBack();          break;
      case  R.id.tab_goForward:       webView.goForward();       break;
      case  R.id.tab_reload:          reloadPage();              break;
      case  R.id.tab_share:           {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Since + binds tighter than ^, this is (memberId + 10000000L) XOR 0x5397fb1L, and the
        // result is appended as the shareId query value.
        long code = ChatManager.currentUser.getMemberId()
            + 10000000L ^ 0x5397fb1L; 
        smsIntent.putExtra("sms_body", getString(R.string.refer_register_msg_content)
            + ApiUrls.REGISTER_URL + "?shareId=" + code);
        try {
          startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
          // If no app handles smsto: intents, a toast is shown instead of failing.
          CustomToast.makeToastById(this, R.string.send_failed, Toast.LENGTH_SHORT);
        }
        break;
      }

      case  R.id.active_left_btn: {
        /** 原生回退 */
        if (backRequested) {
          backRequested = false;
          handleBack();
          return;
        }

        /** Wap回退 */
        if (goBackByWap) {
          // A page opened from "harbor" whose URL contains index_jgt.do is left natively. Any
          // other page gets a JavaScript goBack call and its history entry is popped without
          // WebView.goBack.
          PageEntry entry = currentEntry();
          if (null != from && from.equals("harbor")
              && null != entry && null != entry.url
              && entry.url.contains("index_jgt.do")
          ) {
            handleBack();
          } else {
            if (webView != null) {
              // MessageFormat turns each doubled single quote into one literal quote, so this
              // yields javascript:goBack('').
              MessageFormat fmt = new MessageFormat("javascript:{0}(''{1}'')");
              String funcParam = "";
              String hql = fmt.format(new String[] { "goBack", funcParam });
              webView.loadUrl(hql);
              removeLastEntry();
            }
          }
          return;
        }

        /** 默认回退 */
        handleBack();
        break;
      }
        
      case  R.id.active_right_btn:
        if (shareEnabled) {
            // Builds the same share code and message as the SMS tab, but shows them through
            // ShareDialogFm.
            long code = ChatManager.currentUser.getMemberId()
                + 10000000L ^ 0x5397fb1L;

            String shareMsg = getString(R.string.refer_register_msg_content)
                + ApiUrls.REGISTER_URL + "?shareId=" + code;
  
            ShareDialogFm dialog = ShareDialogFm.newInstance(
                shareMsg
              );
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            // 如果是服务域名页面，则要在右上角可以保存修改。
            if (titleView.getText() != null
                && titleView.getText().equals("\u670d\u52a1\u57df\u540d")) {
              // Reached only when the title equals the fixed escaped constant that
              // WebProgressClient pairs with the save label. The click runs the page's goSave
              // function instead of closing.
              if (webView != null) {
                MessageFormat fmt = new MessageFormat("javascript:{0}(''{1}'')");
                String funcParam = "";
                // With the same quoting as the goBack call, this loads javascript:goSave('').
                String hql = fmt.format(new String[] { "goSave", funcParam });
                webView.loadUrl(hql);
              }
              return;
            }
            // Any other page is closed by the right button.
            finish();
        }
        break;
      
      case R.id.loadErrLayout:
        // Tapping the error view retries the load.
        reloadPage();
        break;
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Keeps currentUrl in step with the page the WebView is showing.
    super.onConfigurationChanged(newConfig);
    // 记录当前页面地址
    if (webView != null) {
      currentUrl = webView.getUrl();
    }
  }
  
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration here pairs with unregisterListener in onDestroy.
    jsInterface.registerListener();
    setContentView(R.layout.web);
    Intent intent = getIntent();
    if (intent != null) {
      initialUrl = intent.getStringExtra("url");
      // The first entry gets SRC_ANCHOR_TYPE, so handleBack's size-2 check looks only at the type
      // of later pages.
      addPageEntry(initialUrl, WebView.HitTestResult.SRC_ANCHOR_TYPE);
      currentUrl = initialUrl;
      titleRes = intent.getIntExtra("title", 0);
      shareEnabled = intent.getBooleanExtra("isShare", false);
      goBackByWap = intent.getBooleanExtra("isGoBackByWap", false);
      from = intent.getStringExtra("from");
    }

    webView = (WebView) findViewById(R.id.web);
    loadingView = findViewById(R.id.loadingWeb);
    errorView = findViewById(R.id.loadErrLayout);
    leftButton = (TextView) findViewById(R.id.active_left_btn);
    rightButton = (TextView) findViewById(R.id.active_right_btn);
    titleLayout = (LinearLayout)findViewById(R.id.web_title);
    titleLayout.setAlpha(255);
    titleLayout.getBackground().setAlpha(255);
    // The share icon replaces the close text. WebProgressClient repeats this choice each time a
    // page title arrives.
    if (shareEnabled) {
        rightButton.setText(null);
        rightButton.setBackgroundResource(R.drawable.share);
    } else {
        rightButton.setText(R.string.close);
    }
    titleView = (TextView)findViewById(R.id.activity_title_view);
    titleView.setText("");
    goBackTab = (RadioButton)findViewById(R.id.tab_goBack);
    goForwardTab = (RadioButton)findViewById(R.id.tab_goForward);
    reloadTab = (RadioButton)findViewById(R.id.tab_reload);
    shareTab = (RadioButton)findViewById(R.id.tab_share);

    loadingView.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    errorView.setOnClickListener(this);
    goBackTab.setOnClickListener(this);
    goForwardTab.setOnClickListener(this);
    reloadTab.setOnClickListener(this);
    shareTab.setOnClickListener(this);

    // Without a URL nothing loads. Otherwise both clients are installed before the first loadUrl,
    // so the first page's progress and errors reach them.
    if (null != currentUrl) {
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebChromeClient(new WebProgressClient(this));
      webView.setWebViewClient(new WebActivityViewClient(this));

      // Mode 1 loads the bundled h5.html asset instead of the intent URL.
      if (mode == 1) {
        webView.loadUrl("file:///android_asset/h5.html");
      } else {
        log.info("url", currentUrl);
        webView.loadUrl(currentUrl);
      }
    }

    // A title resource of 0 means none. WebProgressClient later overwrites the title with the
    // page's own.
    if (0 != titleRes) {
      titleView.setText(titleRes);
    }
  }

  @Override
  protected void onDestroy() {
    // Unregisters the listener registered in onCreate.
    if (null != jsInterface) {
      jsInterface.unregisterListener();
    }
    super.onDestroy();
  }

  @Override
  public void onEndLoading() {
    // Called through JsInterface.OnEndLoadingListener, it closes the upload loading dialog if one
    // was ever shown.
    if (null != loadingDialog) {
      loadingDialog.dismiss();
    }
  }
  
}
