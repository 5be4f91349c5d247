/*
 * Bottom-anchored choice dialog with three option buttons and a cancel button, whose texts come
 * from a labels array. The labels and the fromActivity flag travel in the fragment arguments.
 * onCreate reads them back and takes the callback from the host activity or from the target
 * fragment. onCreateView then builds the buttons. Each option click reaches onDialogButtonClick,
 * which calls the matching CaptureDialogCallback method and then dismisses. Cancel only dismisses.
 */
package com.zenvevel.android.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ButtonClickListener;
import com.zenvevel.android.util.ui.MagicLayout;
import com.zenvevel.android.util.ui.ThemeColor;

/**
 * 选择对话框, 最多四个按钮.
 */
public class TemplateCaptureDialogFourBtnFm extends DialogFragment implements ButtonClickListener {

  /** 四个按钮依次的文字 */
  String[] labels = null;

  /** 输出按钮交互接口 */
  CaptureDialogCallback callback;

  /**
   * When true, onCreateView hides the second and third buttons and both dividers, and this check
   * wins over fromActivity.
   */
  private boolean minimal;

  private boolean fromActivity;

  public TemplateCaptureDialogFourBtnFm() {
  }

  /**
   * Stores the labels in a fresh arguments bundle as well as in the field. onCreate reads them
   * back from the bundle, so a dialog rebuilt by the no-arg constructor still has them.
   */
  public TemplateCaptureDialogFourBtnFm(String[] labels) {
    this.labels = labels;
    setArguments(new Bundle());
    getArguments().putStringArray("labels", labels);
  }

  /**
   * The byte argument only selects this overload. It marks the dialog as opened from an activity,
   * so the callback comes from getActivity() and the third button is hidden. Labels and flag are
   * kept in the arguments too, so a dialog recreated after rotation has them again.
   */
  public TemplateCaptureDialogFourBtnFm(String[] labels, byte dumb) {
    this(labels);
    this.fromActivity = true;
    getArguments().putBoolean("fromActivity", true);
  }

  @Override
  public final void onDialogButtonClick(View v) {
    // Null views are ignored, and ids other than the three option buttons fall through with no
    // callback and no dismissal.
    if (v == null)
      return;

    switch (v.getId()) {
      case R.id.btn_1:
        callback.onFirstButton();
        dismiss();
        break;

      case R.id.btn_2:
        callback.onSecondButton();
        dismiss();
        break;

      case R.id.btn_3:
        callback.onThirdButton();
        dismiss();
        break;
    }
  }

  LinearLayout outLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Argument values replace whatever the constructor set. With no arguments, labels stays null
    // and fromActivity stays false.
    if (getArguments() != null) {
      labels = getArguments().getStringArray("labels");
      fromActivity = getArguments().getBoolean("fromActivity");
    }

    try {
      if (fromActivity) {
        // A host that does not implement CaptureDialogCallback fails the cast here, and the
        // exception is rethrown with a message naming the target fragment.
        callback = (CaptureDialogCallback) getActivity();
      } else {
        callback = (CaptureDialogCallback) getTargetFragment();
      }
    } catch (ClassCastException e) {
      throw new ClassCastException("Calling fragment " + getTargetFragment()
          + " must implement OnCaptureDialogListener");
    }

    setStyle(STYLE_NO_TITLE, R.style.alert_dialog_style);
    setCancelable(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Anchors the window at the bottom centre on a transparent background, so only the inflated
    // layout is drawn.
    getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

    View v = inflater.inflate(R.layout.image_capture_dialog_four_btn, container, false);
    outLayout = (LinearLayout) v.findViewById(R.id.outLayout);

    // 点击事件监听
    MagicLayout magicLayout = (MagicLayout) v.findViewById(R.id.dL);
    // The MagicLayout gets this fragment as its ButtonClickListener, which is how option clicks
    // reach onDialogButtonClick.
    magicLayout.setClickListener(this);

    // 第一个按钮
    TextView btn_1 = (TextView) v.findViewById(R.id.btn_1);
    // 第二个按钮
    TextView btn_2 = (TextView) v.findViewById(R.id.btn_2);
    // 第三个按钮
    TextView btn_3 = (TextView) v.findViewById(R.id.btn_3);
    // 取消按钮
    BlossomTextView btn_4 = (BlossomTextView) v.findViewById(R.id.cancel_capture);

    // labels must hold at least four entries in order: three option texts, then the cancel text. A
    // shorter array throws ArrayIndexOutOfBoundsException here, and with null the layout's own
    // texts stay.
    if (labels != null) {
      btn_1.setText(labels[0]);
      btn_2.setText(labels[1]);
      btn_3.setText(labels[2]);
      btn_4.setText(labels[3]);
    }

    if (minimal) {
      btn_2.setVisibility(View.GONE);
      btn_3.setVisibility(View.GONE);

      View divider1 = v.findViewById(R.id.firstDivider);
      divider1.setVisibility(View.GONE);

      View divider2 = v.findViewById(R.id.secondDivider);
      divider2.setVisibility(View.GONE);
    } else if (fromActivity) {
      btn_3.setVisibility(View.GONE);

      View divider1 = v.findViewById(R.id.firstDivider);
      divider1.setVisibility(View.GONE);
    }

    // cancel_capture is the same view as btn_4. It gets the dark style and a listener that only
    // dismisses, so no callback runs on cancel.
    BlossomTextView cancelBtn = (BlossomTextView) v.findViewById(R.id.cancel_capture);
    cancelBtn.setColorStyle(ThemeColor.dark);
    cancelBtn.setOnClickListener(new FourBtnDismissListener(this));

    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

    return v;
  }

  @Override
  public void onDestroyView() {
    // For a retained instance, clearing the dismiss message stops the dialog from dismissing
    // itself when its view is torn down during a configuration change.
    if (getDialog() != null && getRetainInstance())
      getDialog().setDismissMessage(null);
    super.onDestroyView();
  }
}
