/*
 * Runs the login screen: it checks the account and password inputs, shows progress and passes both
 * to GlobalState.sendLoginRequest. The login reply comes back through onAction, which dismisses
 * progress and then either finishes the fragment, closes every collected activity, or opens the
 * chat tab, depending on flags read from the arguments in onCreate. onCreateView prefills the form
 * from ChatManager.getLastUser, and the right button toggles the form between that user and a
 * blank one. Keyboard state changes either bring the focused field into place or scroll the form
 * to the top.
 */
package com.zenvevel.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.data.User;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.KeyboardListenRelativeLayout;
import com.zenvevel.android.util.ui.KeyboardListener;
import com.zenvevel.android.util.ui.ProgressUtil;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.HomeFm;
import com.zenvevel.android.view.WebActivity;

public class LoginFm extends AbstractFragment implements View.OnClickListener, KeyboardListener {

	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private LinearLayout mainLayout;
	private BlossomTextView registerButton;
	private BlossomTextView loginButton;
	private BlossomTextView findPwdButton;
	private KeyboardListenRelativeLayout rootLayout;
	BlossomScrollView scrollView;

	private EditText usernameInput;
	private EditText passwordInput;
	private RoundImageView avatarView;
	private TextView nickView;
	private View focusView;

	/**
	 * Read from the "needFinish" argument. It decides whether the back button is visible, whether
	 * a successful login finishes only this fragment, and whether opening registration also closes
	 * it.
	 */
	private boolean needFinish = false;
	/**
	 * Read from the "isGotoBaoKu" argument, and only consulted after a successful login when
	 * needFinish is false.
	 */
	private boolean gotoBaoKu = false;
	/**
	 * Last user returned by ChatManager.getLastUser in onCreateView. When it is null the
	 * switch-account button is hidden, so the restore branch in onClick cannot use it.
	 */
	private User currentUser;
	private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	/**
	 * Left empty because login replies arrive through onAction, not through handler messages.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * Stops focusView from taking focus so the chosen field can receive it. With a null field this
	 * only clears focusView's focusability and posts nothing.
	 */
	private void requestInputFocus(final EditText et) {
		focusView.setFocusable(false);
		focusView.setFocusableInTouchMode(false);

		if (et != null) {
			// 让所有view取消焦点后获取焦点,显示输入框
			new Handler().postDelayed(new ShowSoftInputTask(this, et), 500);
		}
	}

	/**
	 * The username is trimmed but the password is not, so spaces count toward the password. Both
	 * are checked in order, so when both are empty only the passport tip is shown. The progress
	 * shown here stays up until onAction dismisses it.
	 */
	public final void update() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString();

		if (username.length() == 0) {
			showMessage(getString(R.string.login_passport_tips));
		} else if (password.length() == 0) {
			showMessage(getString(R.string.login_password_tips));
		} else {
			showProgressMessage(null);
			GlobalState.sendLoginRequest(username, password);
		}
	}

	@Override
	public final void onKeyboardStateChanged(final int type) {
		// Keyboard events can arrive before the views and handler exist, so they are ignored until
		// then.
		if (handler == null || scrollView == null) {
			return;
		}

		switch (type) {
			// Only type -3 posts a task with a 300 ms delay, and only when the focused view inside
			// the scroll view is an EditText. Every other type scrolls back to the top.
			case -3:
				View view = scrollView.findFocus();
				if (view instanceof EditText) {
					final EditText editText = (EditText) view;
					handler.postDelayed(new FocusEditTextTask(this, editText), 300);
				}
				break;
			default:
				scrollView.scrollToTop();
				break;
		}
	}

	@Override
	public void onAction(int action, Intent intent) {
		// Anything other than a reply to action 11 is ignored, and progress is dismissed only
		// after this filter.
		if (!(11 == action && BlossomService.isReply(intent))) {
			return;
		}

		dismissProgress();
		int resultCode = BlossomService.getResultCode(intent);
		String msg = BlossomService.getMessage(intent);

		// Code 0 marks the activity result OK and then chooses needFinish first, then gotoBaoKu,
		// then the chat tab. Code 1 shows the server message and code 4 shows the network error.
		// Any other code leaves the screen as it is, with progress already dismissed.
		switch (resultCode) {
			case 0:
				getActivity().setResult(Activity.RESULT_OK);
				if (needFinish) {
					finishFragment();
				} else if (gotoBaoKu) {
					ActivityCollector.getInstance().finishAll();
				} else {
					GlobalState.openTab(HomeFm.CHAT_TAB);
				}

				break;
			case 1:
				showMessage(msg);
				break;
			case 4:
				showMessageRes(R.string.network_error);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		switch (v.getId()) {
			case R.id.mainLayout:
				GlobalUtils.hideKeyboardFromActivity(getActivity());
				break;
			case R.id.login:
				update();
				break;
			case R.id.register:
				// Opens the registration page with fromApp=true appended. The title is passed as a
				// resource id, not a string. The activity result is set to canceled, and the
				// fragment closes only when needFinish is set.
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", ApiUrls.REGISTER_URL + "?fromApp=true");
				intent.putExtra("title", R.string.my_register_title);
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				startActivity(intent);
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_CANCELED);
				}
				if (needFinish) {
					finishFragment();
				}
				break;
			case R.id.findPwd:
				Intent intnet = new Intent(context, WebActivity.class);
				// The trimmed username is appended as the account query parameter, and the
				// fragment stays open.
				intnet.putExtra("url", ApiUrls.FINDBACK_PASSWORD_URL + "?account=" + usernameInput.getText().toString().trim());
				startActivity(intnet);
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_CANCELED);
				}
				break;
			case R.id.active_right_btn:
				// The password is cleared in both branches. If the username is empty and a last
				// user exists, that user is restored and focus goes to the password. Otherwise the
				// form is blanked and focus goes to the username, so repeated presses alternate
				// between the two states.
				passwordInput.setText(null);
				if (TextUtils.isEmpty(usernameInput.getText().toString()) && currentUser != null) {
					usernameInput.setText(currentUser.getMobile());
					ImageLoader.displayImageWithResources(avatarView, currentUser.getAvatarLink(), 120, 120, R.drawable.man, R.drawable.man);
					nickView.setText(currentUser.getUserName());
					nickView.setVisibility(View.VISIBLE);
					requestInputFocus(passwordInput);
				} else {
					usernameInput.setText("");
					nickView.setVisibility(View.GONE);
					avatarView.setImageResource(R.drawable.man);
					requestInputFocus(usernameInput);
				}
				break;
			case R.id.active_left_btn: {
				finishFragment();
			}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional, and any missing key leaves its flag false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			needFinish = bundle.getBoolean("needFinish", false);
			gotoBaoKu = bundle.getBoolean("isGotoBaoKu", false);
		}
		ProgressUtil.reset();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_rem, container, false);

		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		registerButton = (BlossomTextView) view.findViewById(R.id.register);
		loginButton = (BlossomTextView) view.findViewById(R.id.login);
		findPwdButton = (BlossomTextView) view.findViewById(R.id.findPwd);
		nickView = (TextView) view.findViewById(R.id.nick);
		avatarView = (RoundImageView) view.findViewById(R.id.avatar);
		rootLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.root);
		scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
		usernameInput = (EditText) view.findViewById(R.id.username);
		passwordInput = (EditText) view.findViewById(R.id.password);
		passwordInput.setOnEditorActionListener(editorActionListener);
		focusView = view.findViewById(R.id.focus);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rootLayout.setKeyboardListener(this);
		mainLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);

		// INVISIBLE hides the back button but keeps its space in the title bar.
		if (!needFinish) {
			leftButton.setVisibility(View.INVISIBLE);
		}
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.switch_account);
		titleView.setText(R.string.login_title);
		currentUser = ChatManager.getLastUser();

		// With no last user, the nick and switch button are hidden and the username gets focus.
		// With one, the mobile and avatar are filled in, and the nick is hidden only when the user
		// name is empty.
		if (currentUser == null) {
			nickView.setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.man);
			rightButton.setVisibility(View.INVISIBLE);
			requestInputFocus(usernameInput);
		} else {
			usernameInput.setText(currentUser.getMobile());
			ImageLoader.displayImageWithResources(avatarView, currentUser.getAvatarLink(), 120, 120, R.drawable.man, R.drawable.man);

			if (TextUtils.isEmpty(currentUser.getUserName())) {
				nickView.setVisibility(View.GONE);
			} else {
				nickView.setText(currentUser.getUserName());
			}
		}

		return view;
	}

	@Override
	public void onPause() {
		// Clears the typed password whenever the screen pauses. The null check covers a pause
		// before onCreateView has run.
		if (passwordInput != null) {
			passwordInput.setText(null);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// If a session already exists on return, the login form is skipped and the chat tab is
		// opened.
		if (GlobalState.isLoggedIn()) {
			GlobalState.openTab(HomeFm.CHAT_TAB);
		}
	}

}
