/*
 * Routes a chat notification intent after finishing every activity tracked by ActivityCollector
 * and the current one. If the intent's userId differs from the current user's id, a mode-2 message
 * dialog shows the ischange_id text. Otherwise chat type 2 opens MulChatActivity and any other
 * type opens ChatActivity, passing all extras along.
 */
package com.zenvevel.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.MessageDialog;

/**
 * 打开启动意图中指定的聊天页面
 * 
 */
public class BlossomActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityCollector.getInstance().finishAll();
		ActivityCollector.getInstance().finishCurrent();
		Intent intent = getIntent();
		if (intent != null) {
			int type = intent.getIntExtra("chat", -1);
			if (-1 != type) {// 跳转页面
				long chatUserId = intent.getLongExtra("userId", -1);
				// Missing userId reads as -1.
				if (ChatManager.currentUser.getMemberId() != chatUserId) {// 通知用户已经更换
					MessageDialog dialog = new MessageDialog(this,
							2, 0, getResources()
									.getString(R.string.ischange_id),
							new MenuClickListener(this));
					dialog.show();// 提示
				} else {
					if (2 == type) {
						Intent i = new Intent(this, MulChatActivity.class);// 跳转到群聊会话界面
						// NEW_TASK with CLEAR_TOP starts the chat screen even though the earlier
						// activities were closed.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtras(intent);// 携带相应数据
						this.startActivity(i);
						this.finish();
					} else {
						Intent i = new Intent(GlobalUtils.appContext, ChatActivity.class);// 跳转到个人会话界面
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtras(intent);// 携带相应数据
						this.startActivity(i);
						finish();
					}
				}
			}
		}
	}
}
