/*
 * Plain holder of one row's views: header, content, footer and extra layouts with their text
 * views, plus two dividers.
 */
package com.zenvevel.android.fragments.registration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TrustListItemHolder
{
  LinearLayout headerLayout;
  TextView headerText;
  LinearLayout contentLayout;
  TextView contentText;
  LinearLayout footerLayout;
  TextView footerText;
  View dividerView;
  LinearLayout extraLayout;
  TextView extraText;
  View bottomDivider;
}
