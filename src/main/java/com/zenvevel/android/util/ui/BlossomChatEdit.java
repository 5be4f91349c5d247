/*
 * An EditText for chat input in which emoticons go in and come out as whole units. deleteBackward
 * treats the text from the nearest '[' up to a ']' just before the caret as one token. Both
 * inserting and removing a token pass the whole text through FaceParser's replaceFacesScaled and
 * then set the caret again by hand.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class BlossomChatEdit extends EditText {

    private TextWatcher textWatcher = new ChatTextWatcher(this);

    public BlossomChatEdit(Context context) {
        super(context);
        if (this.textWatcher != null) {
            addTextChangedListener(this.textWatcher);
        }
    }

    public BlossomChatEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.textWatcher != null) {
            addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Backspace at the caret, which does nothing at caret 0. For example, caret 7 in "hi[abc]x"
     * sees ']' at 6 and deletes 2..7. The caret then lands at 2, because cursor - (cursor -
     * preIndex) equals preIndex.
     */
    public final void deleteBackward() {
        int cursor = getSelectionStart();
        String chatStr = getText().toString();
        if (cursor > 0) {
            if ("]".equals(chatStr.substring(cursor - 1, cursor))) {
                int preIndex = chatStr.substring(0, cursor).lastIndexOf("[");
                if (preIndex < 0) {
                    // a lone closing bracket is deleted like any other character
                    getText().delete(cursor - 1, cursor);
                    return;
                }
                getText().delete(preIndex, cursor);
                // setText replaces the content and resets the selection, so the caret must be set
                // again on the next line.
                setText(FaceParser.getInstance().replaceFacesScaled(getText().toString(), 0));
                setSelection(cursor - (cursor - preIndex));
            } else {
                getText().delete(cursor - 1, cursor);
            }
        }
    }

    /**
     * Inserts the face text for the given position at the caret. For example, caret 3 with a
     * 4-character face text leaves the caret at 7.
     */
    public final void insertEmoticon(int position) {
        String chatStr;
        chatStr = FaceParser.getInstance().getFaceCharacter(position);
        int cursor = getSelectionStart();
        String str = getText().toString();
        String prefix = str.substring(0, cursor);
        String suffix = str.substring(cursor);

        String result = prefix + chatStr + suffix;
        setText(FaceParser.getInstance().replaceFacesScaled(result, 0));
        setSelection(cursor + chatStr.length());
    }
}
