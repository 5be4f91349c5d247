/*
 * Builds a paged emoji panel from the FaceParser singleton, with one page view and one indicator
 * dot per page. onCreateView reads the page data, adds the dots, inflates every page view up front
 * and attaches the pager adapter. initPageGrid gives a page's grid its adapter and item-click
 * listener. The pager reports page changes through onIndexSelected, which stores the page and
 * updates the dots.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatFace;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.FaceParser;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表情的fragment
 */
public class FaceFm extends Fragment implements OnIndexSelectedListener {

    private BlossomViewPager pager;
    private LinearLayout dotsLayout;

    /**
     * Holds one dot per page and is cleared at the start of each onCreateView, so its size matches
     * pageCount.
     */
    private final List<ImageView> dotViews = new ArrayList<ImageView>();
    /**
     * A field that outlives the view, so a re-created view reopens on the last selected page.
     */
    private int currentPage = 0;

    FaceSelectListener faceListener;
    PagerAdapter pagerAdapter = new FacePagerAdapter(FaceFm.this);
    List<List<ChatFace>> faces;
    /**
     * Each page grid is given faceSize + 1 cells.
     */
    int faceSize = FaceParser.columnCount;
    int pageCount;
    int columnCount;
    ArrayList<View> pageViews;
    int dotNormalRes = R.drawable.page;
    int dotSelectedRes = R.drawable.page_now;
    LayoutInflater inflater;

    /**
     * Needs inflater, pager and pageCount to be set first, so it runs only after they are assigned
     * in onCreateView; the pager is passed only for layout params and is not attached.
     */
    private void createPageViews() {
        pageViews = new ArrayList<View>();

        for (int i=0; i<pageCount; i++) {
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.fm_face_page, pager, false);
            pageViews.add(layout);
        }
    }

    // 给指定页的表格设置表情适配器和点击事件
    static void initPageGrid(FaceFm fm, int page) {
        // page must be less than pageCount, because pageViews holds exactly that many views.
        GridView grid = (GridView) fm.pageViews.get(page).findViewById(R.id.gridViewBq);
        grid.setAdapter(new FaceGridAdapter(fm, fm.faceSize + 1, page));
        grid.setOnItemClickListener(new FaceGridItemClickListener(fm, page));
    }

    private void updateDots(int selectedPage) {
        int dotSize = dotViews.size();

        for (int i=0; i<dotSize; i++) {
            ImageView dot = dotViews.get(i);

            // With 3 dots and selectedPage 1, only the middle dot gets the selected image.
            if (i == selectedPage) {
                dot.setImageResource(dotSelectedRes);
            } else {
                dot.setImageResource(dotNormalRes);
            }
        }
    }

    public final void setFaceListener(FaceSelectListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null) {
            faceListener = listener;
        }
    }

    @Override
    public final void onIndexSelected(int position) {
        currentPage = position;
        updateDots(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fm_face_container, container, false);

        faces = FaceParser.getInstance().getPages();
        pageCount = FaceParser.getInstance().getPageCount();
        columnCount = FaceParser.getInstance().getCodeCount();

        pager = (BlossomViewPager) view.findViewById(R.id.pager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.dots);
        dotViews.clear();

        for (int i=0; i<pageCount; i++) {
            ImageView iv = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds a 10 dp gap to the right of each dot.
            params.rightMargin = BlossomApp.dpToPx(10.0F);
            dotsLayout.addView(iv, params);
            dotViews.add(iv);
        }

        // Page views must exist before the adapter is attached.
        createPageViews();
        pager.setOnIndexSelectedListener(this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
        // The dots are set directly for the current page rather than waiting for a page-change
        // callback.
        updateDots(currentPage);
        return view;
    }

}
