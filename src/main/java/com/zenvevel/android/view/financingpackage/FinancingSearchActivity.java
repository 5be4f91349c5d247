/*
 * Search screen for eight financing page types, chosen by the "page" extra (0 to 7). onCreate
 * builds the single list fragment for that page, and for some pages for the tab a tabs fragment
 * reports, then sets the title and input hint. search() attaches that fragment on its first run
 * and passes each keyword to it. The switches in onCreate and search() must map each page and tab
 * to the same fragment. The keyboard is shown 200 ms after creation and hidden on search, on exit
 * or on a tap on the search layout.
 */
package com.zenvevel.android.view.financingpackage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.AsgListFm;
import com.zenvevel.android.fragments.EquityTradAllTransferListFm;
import com.zenvevel.android.fragments.EquityTradDirectTransferListFm;
import com.zenvevel.android.fragments.MyAsgFm;
import com.zenvevel.android.fragments.MyAsgTabsFm;
import com.zenvevel.android.fragments.MyAsgTrustListFm;
import com.zenvevel.android.fragments.MyDealTrustListFm;
import com.zenvevel.android.fragments.MyPkgFm;
import com.zenvevel.android.fragments.MyPkgTrustListFm;
import com.zenvevel.android.fragments.MyRightsFm;
import com.zenvevel.android.fragments.MyRightsTabsFm;
import com.zenvevel.android.fragments.MyRightsTrustListFm;
import com.zenvevel.android.fragments.MyTrustTabsFm;
import com.zenvevel.android.fragments.RightsListFm;
import com.zenvevel.android.fragments.SellAbleRightsFm;
import com.zenvevel.android.fragments.reservation.TransferZoneFm;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.ViewClickListener;
import com.zenvevel.android.view.BasicActivity;

public class FinancingSearchActivity extends BasicActivity implements View.OnClickListener, ViewClickListener
{
	private static Logger logger = new Logger("FinancingAsgSearchActivity");

	public static int PAGE_LIST = 1;
	public static int PAGE_DETAIL = 2;
	public static int PAGE_TRANSFER = 3;

	/**
	 * FinancingSearchFocusRunnable reads this field to show the keyboard, so it must stay visible
	 * within the package.
	 */
	EditText searchInput;
	private TextView leftButton, titleView;
	private TextView rightButton;
	private LinearLayout searchLayout;

	// 当前页面的类型
	private int pageType = -1;
	/**
	 * Only the fragment chosen in onCreate is ever assigned, and every other field here stays null
	 * for the activity's whole life.
	 */
	private MyPkgFm pkgFragment;
	private MyAsgFm asgFragment;
	private MyRightsFm rightsFragment;
	private SellAbleRightsFm sellableRightsFragment;
	private EquityTradAllTransferListFm allTransferFragment;
	private EquityTradDirectTransferListFm directTransferFragment;
	private MyAsgTrustListFm myAsgTrustFragment;
	private MyPkgTrustListFm pkgTrustFragment;
	private MyRightsTrustListFm rightsTrustFragment;
	private MyDealTrustListFm dealTrustFragment;

	// 存放正在查询的列表项的fragment
	private AsgListFm asgListFragment;
	private RightsListFm rightsListFragment;
	// 是否正在查询
	private boolean searching = false;
	// 我的理财世界的tab
	private int myAsgTab = 0;
	// 我的认股权tab
	private int myRightsTab = 0;
	// 直接项目转让区的tab，0代表allTran，1代表dirTran
	private int transferZone = 0;
	// 我的托管资产的tab，0代表资产包，1代表理财,2代表认股权，3代表股权
	private int trustTab = 0;
	private Handler handler = new Handler();
	/**
	 * Posted once from onCreate, it shows the soft keyboard on searchInput.
	 */
	private Runnable searchRunnable = new FinancingSearchFocusRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_financing_search);
		// Defaults to 0 when the extra is absent. Values outside 0 to 7 create no fragment, so
		// search() later has nothing to attach or call.
		pageType = getIntent().getIntExtra("page", 0);
		leftButton = (TextView) findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.submit);
		rightButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.activity_title_view);
		searchInput = (EditText) findViewById(R.id.editTextName);
		searchInput.setHint(R.string.pro_search_hint);
		searchInput.requestFocus();
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Any editor action on the input runs search().
		searchInput.setOnEditorActionListener(new FinancingSearchEditorListener(this));
		searchLayout.setOnClickListener(this);

		appContext.getResources();

		switch (pageType)
		{
		case 0:
		{
			asgListFragment = new AsgListFm();
			titleView.setText(R.string.asg_search_title);
		}
			break;
		case 1:
		{
			pkgFragment = new MyPkgFm();
			titleView.setText(R.string.mypkg_search_title);
		}
			break;
		case 2:
		{
			// The tab is read once and kept, so search() sees this same value even if the tabs
			// fragment changes later. Tabs other than 0 get no fragment.
			myAsgTab = MyAsgTabsFm.getCurrentTab();
			if (myAsgTab == 0)
			{
				searchInput.setHint(R.string.pro_search_hint);
				asgFragment = new MyAsgFm();
				titleView.setText(R.string.myasg_search_title);
			}
		}
			break;
		case 3:
		{
			// Tab 0 selects the all-transfer list, and any other value selects the direct-transfer
			// list.
			transferZone = TransferZoneFm.getSelectedTab();
			if (transferZone == 0)
			{
				allTransferFragment = new EquityTradAllTransferListFm();
				titleView.setText(R.string.all_transfer_search_title);
				searchInput.setHint(R.string.all_search_hint);
			} else
			{
				directTransferFragment = new EquityTradDirectTransferListFm();
				titleView.setText(R.string.direct_transfer_search_title);
				searchInput.setHint(R.string.asg_search_hint);
			}
		}
			break;
		case 4:
		{
			// Tab 0 maps to MyAsgTrustListFm and tab 1 to MyPkgTrustListFm. Tab 2 maps to
			// MyRightsTrustListFm when GlobalState.status is 1 and to MyDealTrustListFm when it is
			// 0. Tab 3 maps to MyDealTrustListFm. Any other tab or status creates nothing.
			trustTab = MyTrustTabsFm.getCurrentTab();
			if (trustTab == 0)
			{
				myAsgTrustFragment = new MyAsgTrustListFm();
				titleView.setText(R.string.trust_asg_search_title);
			} else if (1 == trustTab)
			{
				pkgTrustFragment = new MyPkgTrustListFm();
				titleView.setText(R.string.trust_pkg_search_title);
			} else if (2 == trustTab)
			{
				if (1 == GlobalState.status)
				{
					rightsTrustFragment = new MyRightsTrustListFm();
					titleView.setText(R.string.trust_rights_search_title);
				} else if (GlobalState.status == 0)
				{
					dealTrustFragment = new MyDealTrustListFm();
					titleView.setText(R.string.trust_equity_search_title);
					searchInput.setHint(R.string.asg_search_hint);
				}

			} else if (3 == trustTab)
			{
				dealTrustFragment = new MyDealTrustListFm();
				titleView.setText(R.string.trust_equity_search_title);
				searchInput.setHint(R.string.asg_search_hint);
			}
		}
			break;
		case 5:
		{
			rightsListFragment = new RightsListFm();
			titleView.setText(R.string.rights_search_title);
		}
			break;
		case 6:
		{
			// MyRightsTabsFm.update() supplies the tab index, and only tab 0 gets a fragment.
			myRightsTab = MyRightsTabsFm.update();
			if (myRightsTab == 0)
			{
				searchInput.setHint(R.string.pro_search_hint);
				rightsFragment = new MyRightsFm();
				titleView.setText(R.string.my_rights_search);
			}
		}
			break;
		case 7:
		{
			searchInput.setHint(R.string.asg_search_hint);
			sellableRightsFragment = new SellAbleRightsFm();
			titleView.setText(R.string.can_sell_rights_search);
		}
			break;
		}

		// Posted with a 200 ms delay instead of being run in place, so the keyboard request comes
		// after onCreate has returned.
		handler.postDelayed(searchRunnable, 200L);
	}

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			switch (v.getId())
			{
			// A tap outside the input only hides the keyboard.
			case R.id.searchLayout:
			{
				GlobalUtils.hideKeyboardFromActivity(this);
				break;
			}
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
	public final void onViewAction(final View v, final int position)
	{}

	@Override
	public void finish()
	{
		// The keyboard is hidden first. overridePendingTransition must follow finish() to replace
		// the exit animation with the slide to the bottom.
		GlobalUtils.hideKeyboardFromActivity(FinancingSearchActivity.this);
		super.finish();
		overridePendingTransition(R.anim.na, R.anim.slide_out_to_bottom);
	}

	final void search()
	{
		GlobalUtils.hideKeyboardFromActivity(FinancingSearchActivity.this);
		if (searchInput != null)
		{

			// searching stays true once set, so the fragment goes into the container on the first
			// call only, and later calls just send the new keyword.
			if (!searching)
			{
				// 第一次进行搜索将列表fragment添加到搜索界面
				searching = true;
				AbstractFragment currentFragment = null;
				switch (pageType)
				{
				case 0:
					currentFragment = asgListFragment;
					break;
				case 1:
					currentFragment = pkgFragment;
					break;
				case 2:
					if (myAsgTab == 0)
					{
						currentFragment = asgFragment;
					}
					break;
				case 3:
					// Mirrors the choice made in onCreate, using the tab values saved there.
					currentFragment = transferZone == 0 ? allTransferFragment : directTransferFragment;
					break;
				case 4:
					if (trustTab == 0)
					{
						currentFragment = myAsgTrustFragment;
					} else if (1 == trustTab)
					{
						currentFragment = pkgTrustFragment;
					} else if (2 == trustTab)
					{
						// GlobalState.status is read again here rather than saved in onCreate, so
						// the fragment chosen matches the one created only while the status is
						// unchanged.
						if (1 == GlobalState.status)
						{
							currentFragment = rightsTrustFragment;
						} else if (GlobalState.status == 0)
						{
							currentFragment = dealTrustFragment;
						}
					} else if (3 == trustTab)
					{
						currentFragment = dealTrustFragment;
					}
					break;
				case 5:
					currentFragment = rightsListFragment;
					break;
				case 6:
					if (myRightsTab == 0)
					{
						currentFragment = rightsFragment;
					}
					break;
				case 7:
					currentFragment = sellableRightsFragment;
					break;
				}
				if (currentFragment != null)
				{
					// commit() only schedules the replace, so on the first search the keyword call
					// below reaches the fragment before the transaction has run.
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment, "").commit();
				}
			}

			// The raw text, which may be empty, is passed on untrimmed.
			String keyword = searchInput.getText().toString();

			// Each list takes the keyword through its own method. These branches must match the
			// ones that created the fragments, since all the others are null.
			switch (pageType)
			{
			case 0:
				asgListFragment.search(keyword);
				break;
			case 1:
				pkgFragment.search(keyword);
				break;
			case 2:
				if (myAsgTab == 0)
				{
					asgFragment.search(keyword);
				}
				break;
			case 3:
				if (transferZone == 0)
				{
					allTransferFragment.reloadByKeyword(keyword);
				} else
				{
					directTransferFragment.setFilter(keyword);
				}
				break;
			case 4:
				if (trustTab == 0)
				{
					myAsgTrustFragment.search(keyword);
				} else if (1 == trustTab)
				{
					pkgTrustFragment.reloadWithKeyword(keyword);
				} else if (2 == trustTab)
				{
					if (1 == GlobalState.status)
					{
						rightsTrustFragment.search(keyword);
					} else if (GlobalState.status == 0)
					{
						dealTrustFragment.search(keyword);
					}
				} else if (3 == trustTab)
				{
					dealTrustFragment.search(keyword);
				}

				break;
			case 5:
				rightsListFragment.changePackage(keyword);
				break;
			case 6:
				if (myRightsTab == 0)
				{
					rightsFragment.reloadWithKeyword(keyword);
				}
				break;
			case 7:
				sellableRightsFragment.search(keyword);
				break;
			}

		}
	}
}
