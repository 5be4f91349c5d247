package com.zenvevel.android.view;

import com.zenvevel.android.data.system.data.DictionaryInfo;

public abstract interface DictionaryPickListener {
  /**
   * Receives the two picked dictionary entries together in one call.
   */
  public abstract void onDictionaryPicked(DictionaryInfo first, DictionaryInfo second);
}
