package com.zenvevel.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.adapter.chat.ChatTargetGroupAdapter;
import com.zenvevel.android.data.myfriend.ChatTargetGroup;
import com.zenvevel.android.fragments.chat.DatingHallRelateFm;
import com.zenvevel.android.fragments.chat.DatingHallRelationListFm;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomViewPager;

import java.util.ArrayList;
import java.util.List;

import xmpp.packet.muc.RoomInfo;

/**
 * Items related to a dating hall (room), one list a relation type in a pager; the manage button
 * offers adding (DatingHallRelateFm, the open tab's type) and cancelling relations
 * (DatingHallCancelRelationActivity); the lists reload when either returns. Extras: "roomId" (text)
 * and "roomInfo".
 */
public class DatingHallRelationActivity extends BasicActivity implements CaptureDialogCallback {

	/** Relation types, in tab order. */
	static final String[] TYPES = { "1", "2", "3", "4", "5" };

	BlossomViewPager viewPager;
	BlossomSpinner groupNameView;
	ChatTargetGroupAdapter adapter;
	final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	String roomId;

	static String[] typeNames(BasicActivity activity) {
		return activity.getResources().getStringArray(R.array.dating_hall_relation_types);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dating_hall_relation);
		roomId = getIntent().getStringExtra("roomId");
		RoomInfo roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
		long groupId = roomId == null ? 0 : Long.parseLong(roomId);

		String[] names = typeNames(this);
		List<ChatTargetGroup> groups = new ArrayList<ChatTargetGroup>();
		for (int i = 0; i < TYPES.length; i++) {
			ChatTargetGroup g = new ChatTargetGroup();
			g.setGroupName(names[i]);
			groups.add(g);
			fragments.add(DatingHallRelationListFm.newInstance(groupId, TYPES[i], roomInfo));
		}
		adapter = new ChatTargetGroupAdapter(groups);
		groupNameView = (BlossomSpinner) findViewById(R.id.relation_type);
		groupNameView.setEntries(names);
		BlHScrollView tabs = (BlHScrollView) findViewById(R.id.relation_tabs);
		tabs.setAdapter(adapter);
		tabs.setScrollListener(new DatingHallRelationPageListener(this));
		findViewById(R.id.active_left_btn).setOnClickListener(new DatingHallRelationFinishListener(this));
		findViewById(R.id.active_right_btn).setOnClickListener(new DatingHallRelationManageListener(this));

		viewPager = (BlossomViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnIndexSelectedListener(new DatingHallRelationTabChangeListener(this));
		viewPager.setOffscreenPageLimit(TYPES.length);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onFirstButton() {
		Intent intent = new Intent(this, PublicFmActivity.class);
		intent.putExtra("type", TYPES[viewPager.getCurrentItem()]);
		intent.putExtra("roomId", Long.parseLong(roomId));
		intent.putExtra("Class", DatingHallRelateFm.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onSecondButton() {
		Intent intent = new Intent(this, DatingHallCancelRelationActivity.class);
		intent.putExtra("roomId", roomId);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onThirdButton() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the cancel screen answers the tab it had open
		if (data != null && data.hasExtra("position")) {
			viewPager.setCurrentItem(data.getIntExtra("position", 0));
		}
		for (Fragment list : fragments) {
			((DatingHallRelationListFm) list).refresh();
		}
	}
}
