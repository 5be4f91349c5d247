package com.zenvevel.android.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.ui.BlossomScrollView;

public class AboutDetailFm extends AbstractFragment
{
    /**
     * Package-private so that AboutDetailUpdater, in this package, can read them.
     */
    String title;
    String content;
    short itemType;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that builds
     * the fragment.
     */
    Handler uiHandler = new Handler();
    TextView titleText;
    TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private BlossomScrollView scrollView;

    /** {@inheritDoc} */
    @Override
    protected final void onResultMessage(Message _msg)
    {
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        // Read before super.onCreate. A missing key gives -1.
        itemType = getArguments().getShort("item", (short) -1);
        super.onCreate(_savedInstanceState);
        // -1 gives an empty title, while any value other than 1, 2 or 3 falls to the default
        // branch and leaves the title null.
        if (-1 == itemType)
        {
            title = "";
        }
        else
        {
            switch (itemType)
            {
                case 1:
                {
                    title = getString(R.string.about_copyright);
                }
                    break;
                case 2:
                {
                    title = getString(R.string.about_agreement);
                }
                    break;
                case 3:
                {
                    title = getString(R.string.about_declare);
                }
                    break;
                default:
                {
                    title = null;
                }
                    break;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
            Bundle _savedInstanceState)
    {
        View view = _inflater.inflate(R.layout.about_detail, _container, false);
        scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
        // Only item 1 hides the vertical scroll bar.
        if (1 == itemType)
        {
            scrollView.setVerticalScrollBarEnabled(false);
        }
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        titleText = (TextView) view.findViewById(R.id.titleView);
        contentView = (TextView) view.findViewById(R.id.about_detail_content);

        leftButton.setOnClickListener(new AboutDetailClickListener(this));

        titleView.setText(title);
        // With no content yet, only the top title bar is set here and titleText is left alone;
        // with content present, both titles and the text are applied at once.
        if (null == content)
        {
            new AboutDetailLoader(this).start();
        }
        else
        {
            titleText.setText(title);
            if (1 == itemType)
            {
                contentView.setGravity(Gravity.CENTER);
            }
            contentView.setText(content);
        }
        return view;
    }

}
