/*
 * About screen. It shows the title, the app name, and a line with the version name, build date
 * string and company name, and it routes taps. Three menu rows open PublicFmActivity with
 * AboutDetailFm as the "Class" extra and item 1, 2 or 3; the back button finishes the fragment.
 * Taps on the title count toward a hidden database backup: each tap restarts a 3-second clickCount
 * reset through the handler and AboutUsResetRunnable. The fourth tap in a row calls
 * FileUtils.backupDatabase and shows a toast if it succeeds.
 */
package com.zenvevel.android.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.PublicFmActivity;

public class AboutUsFm extends AbstractFragment implements View.OnClickListener
{

    /** {@inheritDoc} */
    @Override
    public void onClick(View v)
    {
        if (null != v)
        {
            // A null view is ignored, and ids not listed here do nothing.
            switch (v.getId())
            {
                case R.id.active_left_btn:
                {
                    finishFragment();
                }
                    break;
                case R.id.about_menu_right:
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    // The values 1 to 3 are the ones AboutDetailFm.onCreate maps to titles. They
                    // are passed as a short because that fragment reads "item" with getShort.
                    intent.putExtra("item", (short) 1);
                    intent.putExtra("Class", AboutDetailFm.class);
                    startActivity(intent);
                }
                    break;
                case R.id.about_menu_agree:
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("item", (short) 2);
                    intent.putExtra("Class", AboutDetailFm.class);
                    startActivity(intent);
                }
                    break;
                case R.id.about_menu_declare:
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("item", (short) 3);
                    intent.putExtra("Class", AboutDetailFm.class);
                    startActivity(intent);
                }
                    break;
                case R.id.activity_title_view:
                {
                    // Removing the pending reset before posting a new one leaves only one reset
                    // queued, and it fires 3 seconds after the latest tap. Example: taps at 0, 1,
                    // 2 and 2.5 s reach a count of 4, but a pause of 3 s or more sets the count
                    // back to 0.
                    handler.removeCallbacks(resetTask);
                    handler.postDelayed(resetTask, 3000L);
                    // 3秒内连续点击第4次时触发
                    clickCount++;
                    // Only a count of exactly 4 calls backupDatabase, because && stops early. Taps
                    // 5, 6 and later do nothing until the reset has run.
                    if (4 == clickCount && FileUtils.backupDatabase())
                    {
                        CustomToast.makeToast(context, "操作成功", Toast.LENGTH_SHORT);
                    }
                }
                    break;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    protected final void onResultMessage(Message _msg)
    {
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
            Bundle _savedInstanceState)
    {
        View view = _inflater.inflate(R.layout.about, _container, false);
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        menuRight = (LinearLayout) view.findViewById(R.id.about_menu_right);
        menuAgree = (LinearLayout) view.findViewById(R.id.about_menu_agree);
        menuDeclare = (LinearLayout) view.findViewById(R.id.about_menu_declare);
        appNameView = (TextView) view.findViewById(R.id.appName);
        contentView = (TextView) view.findViewById(R.id.about_content);

        leftButton.setOnClickListener(this);
        menuRight.setOnClickListener(this);
        menuAgree.setOnClickListener(this);
        menuDeclare.setOnClickListener(this);
        titleView.setOnClickListener(this);

        titleView.setText(R.string.about_title);
        appNameView.setText(R.string.activity_title_text);
        String versionName = GlobalState.getVersionName(context);
        String builderDate = getString(R.string.builder_date);
        StringBuffer buffer = new StringBuffer();
        buffer.append("version " + versionName + "(Build " + builderDate + ")");
        // The text is built as HTML so that Html.fromHtml turns "<br>" into a line break, giving
        // "version X(Build Y)" above the company name.
        buffer.append("<br>");
        buffer.append("" + getString(R.string.company_name));
        contentView.setText(Html.fromHtml(buffer.toString()));
        return view;
    }

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private LinearLayout menuRight;
    private LinearLayout menuAgree;
    private LinearLayout menuDeclare;
    private TextView appNameView;
    private TextView contentView;
    /**
     * Package-private so that AboutUsResetRunnable can set it back to zero.
     */
    int clickCount = 0;
    private AboutUsResetRunnable resetTask = new AboutUsResetRunnable(this);

}
