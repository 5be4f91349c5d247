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
     * The name typed fills the short name. The limit is a display width of 12 as measured by
     * TextValidator.getDisplayWidth. certMode 0 picks the personal fields, any other value the
     * organization ones. A name within the limit is copied and the short name locked; a longer one
     * is cut to the first prefix whose width reaches 12 and the short name left editable.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = TextValidator.getDisplayWidth(s.toString());
        if (length <= 12) {
            if (fragment.certMode == 0) {
                fragment.personalViews.shortNameEdit.setText(s);
                SubmitCertInfoFm.setEditable(fragment.personalViews.shortNameEdit, false);
            } else {
                fragment.orgViews.shortNameEdit.setText(s);
                SubmitCertInfoFm.setEditable(fragment.orgViews.shortNameEdit, false);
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
                fragment.personalViews.shortNameEdit.setText(s.toString().substring(0,
                        i));
                SubmitCertInfoFm.setEditable(fragment.personalViews.shortNameEdit, true);
            } else {
                fragment.orgViews.shortNameEdit.setText(s.toString().substring(0, i));
                SubmitCertInfoFm.setEditable(fragment.orgViews.shortNameEdit, true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
