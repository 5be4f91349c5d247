/*
 * One WebActivity history record: a page URL plus the WebView hit-test type recorded for it.
 */
package com.zenvevel.android.view;

final class PageEntry {

  public PageEntry(WebActivity owner, String url, int type) {
    this.owner = owner;
    this.url = url;
    this.type = type;
  }

  public String url;
  public int type;

  final WebActivity owner;
  
}
