package com.zenvevel.android.fragments.registration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one list row: four label rows, the third and fourth each with a divider.
 */
final class TrustListItemHolder
{
  LinearLayout firstRow;
  TextView firstText;
  LinearLayout secondRow;
  TextView secondText;
  LinearLayout thirdRow;
  TextView thirdText;
  View thirdDivider;
  LinearLayout fourthRow;
  TextView fourthText;
  View fourthDivider;
}
