/*
 * Callback that receives the two DictionaryInfo values chosen together in one pick.
 */
package com.zenvevel.android.view;

import com.zenvevel.android.data.system.data.DictionaryInfo;

public interface DictionaryPickListener {
  void onDictionaryPicked(DictionaryInfo first, DictionaryInfo second);
}
