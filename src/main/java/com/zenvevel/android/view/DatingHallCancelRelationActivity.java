package com.zenvevel.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.adapter.chat.ChatTargetGroupAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.ChatTargetGroup;
import com.zenvevel.android.fragments.chat.DatingHallCancelRelationListFm;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancels relations of a dating hall: the chosen items of every type tab are deleted in one
 * request (deleteRoomObject); on success the screen closes with the open tab as result.
 * Extras: "roomId" (text).
 */
public class DatingHallCancelRelationActivity extends BasicActivity {

	BlossomViewPager viewPager;
	BlossomSpinner groupNameView;
	ChatTargetGroupAdapter adapter;
	final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	String roomId;
	final Handler handler = new ActivityMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dating_hall_cancel_relation);
		roomId = getIntent().getStringExtra("roomId");
		long groupId = roomId == null ? 0 : Long.parseLong(roomId);

		String[] names = DatingHallRelationActivity.typeNames(this);
		List<ChatTargetGroup> groups = new ArrayList<ChatTargetGroup>();
		for (int i = 0; i < DatingHallRelationActivity.TYPES.length; i++) {
			ChatTargetGroup g = new ChatTargetGroup();
			g.setGroupName(names[i]);
			groups.add(g);
			fragments.add(DatingHallCancelRelationListFm.newInstance(groupId, DatingHallRelationActivity.TYPES[i]));
		}
		adapter = new ChatTargetGroupAdapter(groups);
		groupNameView = (BlossomSpinner) findViewById(R.id.relation_type);
		groupNameView.setEntries(names);
		BlHScrollView tabs = (BlHScrollView) findViewById(R.id.relation_tabs);
		tabs.setAdapter(adapter);
		tabs.setScrollListener(new DatingHallCancelRelationPageListener(this));
		findViewById(R.id.active_left_btn).setOnClickListener(new DatingHallCancelRelationFinishListener(this));
		findViewById(R.id.active_right_btn).setOnClickListener(new DatingHallCancelRelationSubmitListener(this));

		viewPager = (BlossomViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnIndexSelectedListener(new DatingHallCancelRelationTabChangeListener(this));
		viewPager.setOffscreenPageLimit(DatingHallRelationActivity.TYPES.length);
		viewPager.setCurrentItem(0);
	}

	/** Reply of the delete request (504). */
	final void handleResult(Message msg) {
		hideLoading();
		Result result = msg.obj instanceof Result ? (Result) msg.obj : null;
		if (result != null && result.getResultCode() == 0) {
			handler.post(new DatingHallCancelRelationResultRunnable(this));
		} else {
			CustomToast.makeToastById(this, R.string.operation_fail, Toast.LENGTH_SHORT);
		}
	}
}
