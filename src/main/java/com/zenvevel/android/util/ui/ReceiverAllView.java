/*
 * A row of two TextViews that shows the left one, the right one, both or neither. Setters only
 * store flags and tags; updateVisibility applies them and sets a minimum width. bindViews must be
 * called first, because it takes the text views from child positions 0 and 1.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.data.MChatLog;

public class ReceiverAllView extends LinearLayout {
	TextView leftText;
   TextView rightText;
   boolean leftVisible;
   boolean rightVisible;

   public ReceiverAllView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Children 0 and 1 are cast to TextView, so the layout must place two TextViews first.
    */
   public final void bindViews() {
      leftText = (TextView) getChildAt(0);
      rightText = (TextView) getChildAt(1);
   }

   public final void setLeftVisible(boolean visible) {
      leftVisible = visible;
   }

   public final void setRightVisible(boolean visible) {
      rightVisible = visible;
   }

   /**
    * receiverAll is stored as the plain tag and clFrom under R.id.TAG_CL, so a click listener can
    * read both from the view.
    */
   public final void setRightContent(MChatLog clFrom, Object receiverAll, View.OnClickListener onClickListener) {
      this.rightText.setTag(receiverAll);
      this.rightText.setTag(R.id.TAG_CL, clFrom);
      this.rightText.setOnClickListener(onClickListener);
   }

   public final void setLeftContent(String remoteSn, Object receiverAll, View.OnClickListener onClickListener) {
      leftText.setText(remoteSn);
      leftText.setTag(receiverAll);
      leftText.setOnClickListener(onClickListener);
   }

   /**
    * With both texts shown, the minimum width is 500 dp scaled by density; for example, density 2
    * gives 1000 px. With one text shown, it is that text's own measured width.
    */
   public final void updateVisibility() {
      if ((!leftVisible) && (!rightVisible)) {
         setVisibility(View.GONE);
         return;
      }

      setVisibility(View.VISIBLE);

      if (leftVisible) {
         leftText.setVisibility(View.VISIBLE);
      } else {
         leftText.setVisibility(View.GONE);
      }

      if (rightVisible) {
         rightText.setVisibility(View.VISIBLE);
      } else {
         rightText.setVisibility(View.GONE);
      }

      if ((rightVisible) && (leftVisible)) {
         setMinimumWidth((int) (500 * BlossomApp.density));
      } else if ((rightVisible) && (!leftVisible)) {

         measureView(rightText);
         setMinimumWidth(rightText.getMeasuredWidth());
      } else if (!rightVisible && leftVisible) {

         measureView(leftText);
         setMinimumWidth(leftText.getMeasuredWidth());
      }
   }

   /**
    * Specs of 0 have UNSPECIFIED mode, so the text measures at its natural size.
    */
   private static void measureView(View child) {
      if (child != null) {
         child.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
               View.MeasureSpec.makeMeasureSpec(0, 0));

      }
   }

}
