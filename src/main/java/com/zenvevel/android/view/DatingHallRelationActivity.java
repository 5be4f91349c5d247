package com.zenvevel.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.adapter.chat.ChatTargetGroupAdapter;
import com.zenvevel.android.data.myfriend.ChatTargetGroup;
import com.zenvevel.android.fragments.chat.DatingHallRelationListFm;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomViewPager;

import java.util.ArrayList;
import java.util.List;

import xmpp.packet.muc.RoomInfo;

/**
 * Items related to a dating hall (room), one list a relation type in a pager; the manage button
 * offers adding and cancelling relations. Extras: "roomId" (text) and "roomInfo".
 */
public class DatingHallRelationActivity extends BasicActivity {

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
		((BlHScrollView) findViewById(R.id.relation_tabs)).setScrollListener(new DatingHallRelationPageListener(this));
		findViewById(R.id.active_left_btn).setOnClickListener(new DatingHallRelationFinishListener(this));
		findViewById(R.id.active_right_btn).setOnClickListener(new DatingHallRelationManageListener(this));

		viewPager = (BlossomViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnIndexSelectedListener(new DatingHallRelationTabChangeListener(this));
		viewPager.setOffscreenPageLimit(TYPES.length);
		viewPager.setCurrentItem(0);
	}
}
