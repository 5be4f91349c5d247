/*
 * Hosts a keyword search for one of three list fragments, chosen by the page extra: 1 for
 * DemandFm, 2 for InformationFm and 3 for ServiceHallIndexFm. onCreate sets the matching hint,
 * creates that fragment and calls update() on it before it is attached. It then fills the box with
 * the key extra and runs performSearch, which adds the fragment once and hands it the keyword.
 * Later calls to performSearch only pass the new keyword to the same fragment.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.view.BasicActivity;

public class SearchHallSearchActivity extends BasicActivity implements
		View.OnClickListener {
	private TextView rightButton;
	private TextView leftButton;
	ClearEditText searchEdit;
	private LinearLayout searchLayout;
	private DemandFm demandFragment;
	private InformationFm informationFragment;
	private ServiceHallIndexFm serviceHallFragment;

	public static int PAGE_DEMAND = 1;
	public static int PAGE_INFORMATION = 2;
	public static int PAGE_SERVICE_HALL = 3;
	private int pageType = -1;

	private Fragment currentFragment = null;

	private boolean fragmentAdded = false;

	private String keyword = "";

	@Override
	public void finish() {
		// Both title buttons close through here, so the keyboard is hidden on every exit from
		// those buttons.
		GlobalUtils.hideKeyboardFromActivity(this);
		super.finish();
	}

	public void onClick(View view) {
		if (view == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.searchLayout:
			GlobalUtils.hideKeyboardFromActivity(this);
			break;
		case R.id.active_left_btn:
			finish();
			break;
		case R.id.active_right_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// page selects the hint and the fragment type; key is the initial search text.
		pageType = intent.getIntExtra("page", 0);
		keyword = intent.getStringExtra("key");

		setContentView(R.layout.fm_service_hall_search);
		leftButton = (TextView) findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.cancel);
		searchEdit = (ClearEditText) findViewById(R.id.editTextName);
		switch (pageType) {
		case 1:
			searchEdit.setHint(R.string.hint_demand_single);
			break;
		case 2:
			searchEdit.setHint(R.string.hint_infor_single);
			break;
		case 3:
			searchEdit.setHint(R.string.hint_hall_single);
			break;
		}

		searchEdit.requestFocus();
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchLayout.setOnClickListener(this);

		switch (pageType) {
		case 1:
			demandFragment = new DemandFm();
			// update() is called before the fragment is added, so its view is created in search
			// mode with the search bar hidden.
			demandFragment.update();
			break;
		case 2:
			informationFragment = new InformationFm();
			informationFragment.update();
			break;
		case 3:
			serviceHallFragment = new ServiceHallIndexFm();
			serviceHallFragment.update();
			break;
		}
		searchEdit.setText(keyword);
		performSearch();
	}

	final void performSearch() {
		GlobalUtils.hideKeyboardFromActivity(SearchHallSearchActivity.this);
		if (searchEdit != null) {
			keyword = searchEdit.getText().toString();

			// The fragment is added only on the first search. A commit runs asynchronously, so the
			// fragment's view may not exist yet when setKeyword runs below; InformationFm covers
			// that with its delayed reload.
			if (!fragmentAdded) {
				fragmentAdded = true;
				switch (pageType) {
				case 1:
					currentFragment = demandFragment;
					break;
				case 2:
					currentFragment = informationFragment;
					break;
				case 3:
					currentFragment = serviceHallFragment;
					break;
				}
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, currentFragment, "")
						.commit();
			}

			// The keyword is read from the box each time, so it reaches the fragment as currently
			// typed.
			String key = keyword;
			switch (pageType) {
			case 1:
				demandFragment.setKeyword(key);
				break;
			case 2:
				informationFragment.setKeyword(key);
				break;
			case 3:
				serviceHallFragment.setKeyword(key);
				break;
			}
		}
	}

	private Handler handler = new Handler();
	private Runnable searchRunnable = new ShowKeyboardRunnable(this);
}
