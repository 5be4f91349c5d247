package com.zenvevel.android.fragments.jgtAcount;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.util.text.TextValidator;

/**
 * 姓名输入框事件监听，控制输入长度
 *
 */
final class MaxLengthTextWatcher implements TextWatcher {
    final SubmitCertInfoFm fragment;

    MaxLengthTextWatcher(SubmitCertInfoFm _fragment) {
        super();
        fragment = _fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * The limit is a display width of 12 as measured by TextValidator.getDisplayWidth. certMode 0
     * picks the personal name field, any other value the organization one. Text within the limit
     * is written back with state false. Longer text is cut to the first prefix whose width reaches
     * 12, with state true.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = TextValidator.getDisplayWidth(s.toString());
        if (length <= 12) {
            if (fragment.certMode == 0) {
                fragment.personalViews.nameEdit.setText(s);
                SubmitCertInfoFm.setEditable(fragment.personalViews.nameEdit, false);
            } else {
                fragment.orgViews.nameEdit.setText(s);
                SubmitCertInfoFm.setEditable(fragment.orgViews.nameEdit, false);
            }
        } else if (length > 12) {
            int l = s.length(), i = 0;
            // If every character has width 2, a 7-character name stops at i = 6 (width 12) and
            // keeps 6 characters. If no shorter prefix reaches 12, i ends at the full length.
            for (i = 0; i < l; i++) {
                int tempLen = TextValidator.getDisplayWidth(s.toString()
                        .substring(0, i));
                if (tempLen >= 12) {
                    break;
                }
            }
            if (fragment.certMode == 0) {
                fragment.personalViews.nameEdit.setText(s.toString().substring(0,
                        i));
                SubmitCertInfoFm.setEditable(fragment.personalViews.nameEdit, true);
            } else {
                fragment.orgViews.nameEdit.setText(s.toString().substring(0, i));
                SubmitCertInfoFm.setEditable(fragment.orgViews.nameEdit, true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
