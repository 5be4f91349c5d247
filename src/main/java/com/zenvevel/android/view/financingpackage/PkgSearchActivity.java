/*
 * Search form for asset packages: a name input plus period and amount pickers fill one
 * FinancingPkgSearch, which search() hands to a PkgListFm. The list fragment is added on the first
 * search, or reused as already present after the activity is recreated. A search the fragment does
 * not start is retried once 300 ms later. Picker results arrive through onPicked and only update
 * the stored parameters, so nothing is searched until search() runs.
 */
package com.zenvevel.android.view.financingpackage;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.FinancingPkgSearch;
import com.zenvevel.android.fragments.PkgListFm;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.BasicActivity;

public class PkgSearchActivity extends BasicActivity implements View.OnClickListener, WheelPickerCallback
{
	private static Logger logger = new Logger("PkgSearchActivity");

	/**
	 * PkgSearchFocusRunnable reads this field to show the keyboard.
	 */
	EditText nameInput;
	private TextView leftButton, titleView;
	private TextView rightButton;
	private TextView moneyView;
	private TextView periodView;
	private LinearLayout searchLayout;
	/**
	 * PkgSearchDeferredSearchRunnable reads this field when it retries a search.
	 */
	PkgListFm pkgFragment;

	private String[] periodOptions;
	private String[] moneyOptions;
	/**
	 * onPicked matches the literals 1 and 2, which equal PICK_PERIOD and PICK_MONEY.
	 */
	public static int PICK_PERIOD = 1;
	public static int PICK_MONEY = 2;
	public static int PICK_OTHER = 3;
	// 由用户输入的搜索参数
	FinancingPkgSearch searchParams = new FinancingPkgSearch();
	/**
	 * These hold the last picks: the period as its option index and the amounts as mapped values.
	 * One searchParams object is reused across searches and shared with the retry runnable.
	 */
	public int selectedPeriod;
	public int minMoney;
	public int maxMoney;
	private Handler handler = new Handler();
	private Runnable focusRunnable = new PkgSearchFocusRunnable(this);
	/**
	 * Set once the fragment is in the container, so search() adds it at most once.
	 */
	private boolean searching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_pkg_search);
		leftButton = (TextView) findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.submit);
		rightButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_search_title);
		nameInput = (EditText) findViewById(R.id.pkg_search_name);
		periodView = (TextView) findViewById(R.id.financing_period);
		moneyView = (TextView) findViewById(R.id.financing_money);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		nameInput.setOnEditorActionListener(new PkgSearchEditorListener(this));
		moneyView.setOnClickListener(this);
		periodView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);

		Resources res = getResources();
		// Labels for the pickers. For the period, the chosen index itself is what gets stored.
		periodOptions = res.getStringArray(R.array.array_deadline);
		moneyOptions = res.getStringArray(R.array.array_money);

		// After recreation the fragment manager restores the list fragment into the container.
		// Reusing it and setting searching to true keeps search() from adding a second fragment
		// there.
		Object restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (restored instanceof PkgListFm)
		{
			// 界面重建时沿用已恢复的契约列表fragment
			pkgFragment = (PkgListFm) restored;
			searching = true;
			// Status filter 3 is applied to both the restored fragment and a new one.
			pkgFragment.setStatusFilter(3);
		}
		else
		{
			pkgFragment = new PkgListFm();
			pkgFragment.setStatusFilter(3);
			// The intent's extras become the new fragment's arguments.
			pkgFragment.setArguments(getIntent().getExtras());
		}

		handler.postDelayed(focusRunnable, 200L);
	}

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			switch (v.getId())
			{
			case R.id.searchLayout:
			{
				GlobalUtils.hideKeyboardFromActivity(this);
				break;
			}
			case R.id.financing_money:
			{
				GlobalUtils.hideKeyboardFromActivity(this);
				// Both wheels get the same amount list, giving a start and an end, while the
				// period picker below passes null for its second list.
				WheelPickerDialog moneyDialog = new WheelPickerDialog(this, getString(R.string.financing_money_choose), 2, moneyOptions, moneyOptions);
				moneyDialog.setPickListener(this);
				moneyDialog.show();
			}
				break;
			case R.id.financing_period:
			{
				GlobalUtils.hideKeyboardFromActivity(this);
				WheelPickerDialog periodDialog = new WheelPickerDialog(this, getString(R.string.financing_deadline_choose), 1, periodOptions, null);
				periodDialog.setPickListener(this);
				periodDialog.show();
			}
				break;
			case R.id.active_left_btn:
			{
				finish();
			}
				break;
			case R.id.active_right_btn:
			{
				search();
			}
				break;
			}
		}
	}

	@Override
	public void finish()
	{
		GlobalUtils.hideKeyboardFromActivity(PkgSearchActivity.this);
		super.finish();
		overridePendingTransition(R.anim.na, R.anim.slide_out_to_bottom);
	}

	/**
	 * @see com.zenvevel.android.util.ui.WheelPickerCallback#onPicked(int, int, int)
	 */
	@Override
	public final void onPicked(final int pt, final int index, int index2)
	{
		switch (pt)
		{
		case 1:
			// An index of -1 leaves the previous period in place.
			if (-1 != index)
			{
				periodView.setText(periodOptions[index]);
				selectedPeriod = index;
				searchParams.setPeriod(selectedPeriod);
			}
			break;
		case 2:
			// If either index is -1, the whole pick is dropped, and the text and both bounds stay
			// as they were.
			if (-1 != index && -1 != index2)
			{
				moneyView.setText(moneyOptions[index] + " - " + moneyOptions[index2]);
				// Option indices 0 to 3 map to the amounts 0, 500, 1000 and 100000, and any other
				// index gives 0. Picking index 1 and then 3 shows both labels joined by " - " and
				// sets minMoney to 500 and maxMoney to 100000.
				switch (index)
				{
				case 0:
				{
					minMoney = 0;
				}
					break;
				case 1:
				{
					minMoney = 500;
				}
					break;
				case 2:
				{
					minMoney = 1000;
				}
					break;
				case 3:
				{
					minMoney = 100000;
				}
					break;
				default:
				{
					minMoney = 0;
				}
					break;
				}
				// The upper bound uses the same table, so index 0 or any index past 3 gives a
				// maxMoney of 0.
				switch (index2)
				{
				case 0:
				{
					maxMoney = 0;
				}
					break;
				case 1:
				{
					maxMoney = 500;
				}
					break;
				case 2:
				{
					maxMoney = 1000;
				}
					break;
				case 3:
				{
					maxMoney = 100000;
				}
					break;
				default:
				{
					maxMoney = 0;
				}
					break;
				}
				searchParams.setMinMoney(Double.valueOf(minMoney));
				searchParams.setMaxMoney(Double.valueOf(maxMoney));
			}
			break;
		default:
			break;
		}
	}

	final void search()
	{
		GlobalUtils.hideKeyboardFromActivity(PkgSearchActivity.this);
		// Both the input and the fragment are needed. pkgFragment is set in onCreate, so it is
		// null only before that.
		if (nameInput != null && pkgFragment != null)
		{
			if (!searching)
			{
				// 第一次进行搜索将契约列表fragment添加到搜索界面
				searching = true;
				// The fragment is added rather than replaced. The searching flag, which is also
				// set for a restored fragment, keeps the add from happening twice.
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, pkgFragment, "").commit();
			}

			String keyword = nameInput.getText().toString();
			// The name goes into the shared parameters, so it travels together with the picker
			// values.
			searchParams.setProjectName(keyword);

			pkgFragment.setSearch(searchParams);
			// If startSearch returns false, one retry is posted 300 ms later. The retry's own
			// result is not checked, so each call tries at most twice.
			if (!pkgFragment.startSearch(searchParams))
			{
				new Handler().postDelayed(new PkgSearchDeferredSearchRunnable(this), 300L);
			}
		}
	}
}
