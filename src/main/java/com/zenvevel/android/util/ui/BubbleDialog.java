/*
 * Shows a dialog-hosted bubble of tappable items, either at given pixel margins or centred above
 * (or below) an anchor view. The first show runs onCreate, which creates the bubble hidden.
 * showBubble waits 100 ms, measures the bubble and hands the clamped position to showAt, which
 * fades it in after another 100 ms. arrowDown and arrowOffset drive both placement and the
 * background choice, and arrowDown must be set before the first show. dismiss fades the bubble out
 * and closes the dialog once the animation ends.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

import java.util.List;

/***
 * 单【对话】|【弹框】
 * 
 *
 */
public final class BubbleDialog extends Dialog
{

    /**
     * Created only in onCreate, so it is null until the dialog is first shown; every method that
     * touches it relies on show having run.
     */
    BubbleView bubbleView;
    //Context实例
    private Context context;

    /**
     * 弹框显示偏移微调
     */
    int arrowOffset;
    
    /**
     * 箭头方向
     */
    boolean arrowDown;

    /**
     * 布局父容器
     */
    private LinearLayout contentLayout;
    
    /**
     *对话框实例
     *
     * @param context Context实例
     */
    public BubbleDialog(Context context)
    {
        super(context, R.style.dialog_style);
        // Zero marks the offset as unset, so the first showBubble replaces it with the status bar
        // height.
        arrowOffset = 0;
        arrowDown = true;
        this.context = context;
    }

    /**
     * 设置箭头指向方向
     */
    public final void setArrowUp()
    {
        // The background changes only if this is called before the first show, since onCreate
        // picks it once; it also lets showBubble drop the bubble below the anchor when there is no
        // room above.
        arrowDown = false;
    }

    /**
     * 显示对话框于指定坐标
     *
     * @param x  坐标x，可用单位为坐标px像素
     * @param y  坐标y，可用单位为坐标px像素
     * @param buttons  按钮数据
     * @param selectListener  选择监听到回调
     */
    public final void showAt(int x, int y, TaggedValue buttons[], OnItemChosenListener selectListener)
    {
        // On the first call, showing runs onCreate, which is what creates bubbleView before it is
        // used below.
        if(!isShowing())
            super.show();
        // -2 is WRAP_CONTENT, so the bubble keeps its own size and the margins place it inside the
        // dialog's layout.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
        layoutparams.leftMargin = x;
        layoutparams.topMargin = y;
        bubbleView.setLayoutParams(layoutparams);
        bubbleView.setButtons(buttons, selectListener, this);
        (new Handler()).postDelayed(new Runnable() {

            @Override
			public void run()
            {
                // The bubble starts INVISIBLE; fill-after keeps it at its final opacity once the
                // fade-in ends.
                Animation animation = AnimationUtils.loadAnimation(GlobalUtils.getAppContext(), R.anim.fade_in);
                animation.setFillAfter(true);
                bubbleView.startAnimation(animation);
                bubbleView.setVisibility(View.VISIBLE);
            }
        }
        ,100L);
    }
    
    /**
     * 显示对话框于指定View视图周边
     *
     * @param view 参考View视图
     * @param list  提供选择item数据集
     * @param selectListener 选择监听到回调
     */
    public final void showBubble(View view, List<TaggedValue> list, OnItemChosenListener selectListener)
    {
        // An empty list gives a zero-length array, so the bubble gets no items.
        TaggedValue buttons[] = new TaggedValue[list.size()];
        list.toArray(buttons);
        showBubble(view, buttons, selectListener);
    }

    /**
     * 显示对话框于指定View视图周边
     *
     * @param view  参考视图
     * @param buttons  显示框数据
     * @param selectListener 选择监听到回调
     */
    public final void showBubble(final View view, final TaggedValue buttons[], final OnItemChosenListener selectListener)
    {
        if(!isShowing())
            super.show();
        // Computed once and kept for later calls.
        if(arrowOffset == 0)
            arrowOffset = GlobalUtils.getStatusBarHeight(context);
        // Buttons are set before the delay so the bubble has laid out at its real size when its
        // width and height are read.
        bubbleView.setButtons(buttons, selectListener, this);
        (new Handler()).postDelayed(new Runnable() {

            final View anchor = view;

            final TaggedValue bubbleButtons[] = buttons;

            final OnItemChosenListener listener = selectListener;
            
            @Override
            public void run()
            {
                int anchorLocation[] = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                int bubbleWidth = bubbleView.getWidth();
                int bubbleHeight = bubbleView.getHeight();
                int anchorWidth = anchor.getWidth();
                int anchorHeight = anchor.getHeight();
                // Centres the bubble over the anchor. An anchor at x 200 that is 100 wide, with a
                // 300-wide bubble, gives 200 - (300 - 100) / 2 = 100, which is then clamped to the
                // screen edges.
                int left = anchorLocation[0] - (bubbleWidth - anchorWidth) / 2;
                // Puts the bubble's bottom arrowOffset above the anchor's top: anchor y 500,
                // offset 50 and height 200 give 250.
                int top = anchorLocation[1] - arrowOffset - bubbleHeight;
                if(left < 0)
                    left = 0;
                else
                if(left + bubbleWidth > GlobalUtils.getScreenWidth())
                    left = GlobalUtils.getScreenWidth() - bubbleWidth;
                // With no room above, an up arrow moves the bubble below the anchor, while a down
                // arrow pins it to the top.
                if(top < 0 && !arrowDown)
                    top = anchorLocation[1] - arrowOffset + anchorHeight;
                else
                if(top < 0 && arrowDown)
                    top = 0;
                // showAt sets the buttons again and waits a further 100 ms before fading in.
                showAt(left, top, bubbleButtons, listener);
            }
        }
        ,100L);
    }

    /**
     * 判断是否箭头朝下
     *
     * @return 箭头方向
     */
    public final boolean isArrowDown()
    {
        return arrowDown;
    }

    @Override
	public final void dismiss()
    {
        // The bubble is hidden at once, and the real dismiss waits for the fade-out's duration.
        Animation animation = AnimationUtils.loadAnimation(GlobalUtils.getAppContext(), R.anim.fade_out);
        bubbleView.startAnimation(animation);
        bubbleView.setVisibility(View.GONE);
        (new Handler()).postDelayed(new Runnable() {

            @Override
			public void run()
            {
                // BubbleDialog.super calls Dialog's dismiss, so this override is not entered
                // again.
                BubbleDialog.super.dismiss();
            }
        }
        ,animation.getDuration());
    }

    @Override
	protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bubble);
        bubbleView = (BubbleView)findViewById(R.id.myBubbleView);
        contentLayout = (LinearLayout)findViewById(R.id.mainLayout);
        bubbleView.setVisibility(View.INVISIBLE);
        // Taps that reach the container layout close the dialog with the fade-out.
        contentLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
			public void onClick(View view)
            {
                dismiss();
            }
        });
        if(!arrowDown)
            bubbleView.setBackgroundResource(R.drawable.bubble_bg_up);
    }


}
