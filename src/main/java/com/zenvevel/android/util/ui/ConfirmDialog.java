/*
 * A dim-backed dialog that shows an optional message, a column of buttons built from TaggedValue
 * entries and a separate cancel button. onCreate reads message and buttons, so the setters must
 * run before the first show. The dialog is handed to MagicLayout as its ButtonClickListener. A
 * button press dismisses it and reports that button's arg1 and obj to the ConfirmClickListener.
 * Any touch outside the content root dismisses it.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenvevel.android.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 对话框【AlertDialog】框
 *
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener, ButtonClickListener
{

    private ConfirmClickListener clickListener;

    private Rect touchBounds;
    
    /**
     * The default is a single button labelled with the confirm string and arg1 0.
     */
    private TaggedValue[] buttons = { new TaggedValue(R.string.confirm, 0) };
    
    private MagicLayout buttonLayout;
    
    private View contentView;
    
    private List<TextView> buttonViews;
    
    private String message;
    
    private Context context;
    
    private LayoutInflater inflater;
    
    private BlossomTextView cancelButton;
    
    private TextView messageView;

    public ConfirmDialog(Context context)
    {
        super(context, R.style.dialog_style);
        touchBounds = new Rect();
        buttonViews = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogTB);
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        // Together with flag 2, FLAG_DIM_BEHIND, this darkens what lies behind the dialog by half.
        layoutparams.dimAmount = 0.5F;
        window.setAttributes(layoutparams);
        window.addFlags(2);
    }

    /**
     * 添加分割线
     */
    private void addDivider()
    {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.gray_ce);
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        buttonLayout.addView(view);
    }

    /**
     * 设置信息【Messgaes】内容
     *
     * @param messageCode 
     */
    public final void setMessage(int messageCode)
    {
        // The string is resolved now; the resource id is not kept.
        message = context.getString(messageCode);
    }

    @Override
	public final void onDialogButtonClick(View buttonView)
    {
        // Dismisses before reporting, so the listener runs with the dialog already closing. A
        // missing tag or listener means nothing is reported.
        dismiss();
        TaggedValue taggedValue = (TaggedValue)buttonView.getTag();
        if(taggedValue != null)
            if(clickListener != null)
                clickListener.onClicked(taggedValue.arg1, taggedValue.obj);
    }

    /**
     * 设置点击监听器
     *
     * @param clickListener 
     */
    public final void setClickListener(ConfirmClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * 设置消息【message】内容
     *
     * @param message
     */
    public final void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * 设置按钮【button】组
     *
     * @param buttons
     */
    public final void setButtons(TaggedValue buttons[])
    {
        this.buttons = buttons;
    }

    @Override
	public final boolean dispatchTouchEvent(MotionEvent event)
    {
        // The bounds are rebuilt on each event from the content root, which onCreate sets. Touches
        // outside are consumed after dismissing.
        touchBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        if(!touchBounds.contains((int)event.getX(), (int)event.getY()))
        {
            dismiss();
            return true;
        } else
        {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
	public final void onClick(View view)
    {
        switch(view.getId())
        {
        // Only the cancel button is routed here; the other buttons go through onDialogButtonClick.
        case R.id.btnCancel:
        		dismiss();
        		break;
        	default:
        		break;
        }
    }


    @Override
	protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_confirm);
        ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        // The first child of the window's content frame is the root of dialog_confirm, used as the
        // touch area.
        contentView = ((ViewGroup)decorView.findViewById(android.R.id.content)).getChildAt(0);
        buttonLayout = (MagicLayout)findViewById(R.id.layout);
        messageView = (TextView)findViewById(R.id.tips);
        cancelButton = (BlossomTextView)findViewById(R.id.btnCancel);
        cancelButton.setColorStyle(ThemeColor.dark);
        // With a message, a divider goes above the first button.
        if(message != null)
            addDivider();
        int buttonCount = buttons.length;
        for(int index = 0; index < buttonCount; index++)
        {
            TextView buttonView = (TextView)inflater.inflate(R.layout.dialog_confirm_btn, buttonLayout, false);
            buttonViews.add(buttonView);
            buttonLayout.addView(buttonView);
            // Dividers go between buttons only. Three buttons give button, divider, button,
            // divider, button; one button gets none.
            if(1 != buttonCount && index != buttonCount - 1)
                addDivider();
        }

        cancelButton.setOnClickListener(this);
        buttonLayout.setClickListener(this);
        if(message == null)
            messageView.setVisibility(View.GONE);
        else
            messageView.setText(message);
        // buttonViews was filled in the same order as buttons, so index l pairs each view with its
        // TaggedValue; the tag is what onDialogButtonClick reads back.
        int k = buttons.length;
        for(int l = 0; l < k; l++)
        {
            TextView textview1 = buttonViews.get(l);
            textview1.setText(buttons[l].what);
            textview1.setTag(buttons[l]);
        }

    }
}
