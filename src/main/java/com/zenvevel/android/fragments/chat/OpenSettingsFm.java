/*
 * Lets the user choose which ways members may join, register and invite, and returns the choice to
 * the hosting activity as three integers. onCreate reads allowJoin, allowReg and allowInvite from
 * the fragment arguments. onCreateView turns those values into check states. onClick keeps the
 * five boxes consistent and, on the right button, packs them back into the same three values for
 * setResult. Each option row and its check box share this listener, so tapping either one has the
 * same effect.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.CustomToast;

public class OpenSettingsFm extends AbstractFragment implements View.OnClickListener{

	/**
	 * A bit set: 1 is the "all" option, 0x02 the jgt option and 0x04 the moderate option. It is
	 * read from the arguments in onCreate and rebuilt when the user confirms.
	 */
	int allowJoin;
	/**
	 * allowReg and allowInvite each hold 1 when the option is enabled and 0 otherwise.
	 */
	int allowReg;
	int allowInvite;
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;

	private View registrationLayout;
	private View moderateLayout;
	private View inviteLayout;
	private View jgtLayout;
	private View allLayout;

	private BlossomCheckBox registrationCheck;
	private BlossomCheckBox moderateCheck;
	private BlossomCheckBox inviteCheck;
	private BlossomCheckBox jgtCheck;
	private BlossomCheckBox allCheck;

	@Override
	protected final void onResultMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		if(v!=null){
			// Each row id and its check box id fall into the same case, so both toggle the same
			// box.
			switch(v.getId()){
			case R.id.layoutRegistration:
			case R.id.checkRegistration:
				registrationCheck.setChecked(registrationCheck.isChecked()?false:true);
				// Toggling any specific option clears "all", so "all" never stays checked
				// alongside a specific choice.
				allCheck.setChecked(false);
				break;
			case R.id.layoutModerate:
			case R.id.checkModerate:
				moderateCheck.setChecked(moderateCheck.isChecked()?false:true);
				allCheck.setChecked(false);
				break;
			case R.id.layoutInvites:
			case R.id.checkInvites:
				inviteCheck.setChecked(inviteCheck.isChecked()?false:true);
				allCheck.setChecked(false);
				break;
			case R.id.layoutJgt:
			case R.id.checkJgt:
				jgtCheck.setChecked(jgtCheck.isChecked()?false:true);
				allCheck.setChecked(false);
				break;
			case R.id.layoutAll:
			case R.id.checkAll:
				// Choosing "all" clears the four specific options and sets "all" checked rather
				// than toggling it, so tapping it again leaves it on.
				registrationCheck.setChecked(false);
				moderateCheck.setChecked(false);
				inviteCheck.setChecked(false);
				jgtCheck.setChecked(false);
				allCheck.setChecked(true);
				break;
			case R.id.active_right_btn:
				// Packs the check states into the bit set. For example, jgt and moderate checked
				// with "all" unchecked gives 0 | 0x02 | 0x04 = 6.
				allowJoin = allCheck.isChecked()?1:0;
				if(jgtCheck.isChecked())
					allowJoin |= 0x02;
				if(moderateCheck.isChecked())
					allowJoin |= 0x04;
				allowReg = registrationCheck.isChecked()?1:0;
				allowInvite = inviteCheck.isChecked()?1:0;
				// With nothing selected, the screen shows an error toast and stays open, so the
				// caller never receives three zeros.
				if(allowJoin==0&&allowReg==0&&allowInvite==0){
					CustomToast.makeToastById(context, R.string.open_setting_err, Toast.LENGTH_SHORT);
				}else{
					Intent intent = new Intent();
					intent.putExtra("allowJoin", allowJoin);
					intent.putExtra("allowReg", allowReg);
					intent.putExtra("allowInvite", allowInvite);
					// The values go back under the same extra names that onCreate reads from the
					// arguments.
					getActivity().setResult(Activity.RESULT_OK, intent);
					finishFragment();
				}
				break;
			case R.id.active_left_btn: 
				finishFragment();
				break;
			}
		}
	}


	/**
	 * 重载
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without arguments, all three values stay 0 and every box starts unchecked.
		Bundle param = getArguments();
		if(param!=null){
			allowJoin=param.getInt("allowJoin");
			allowReg=param.getInt("allowReg");
			allowInvite=param.getInt("allowInvite");
		}
	}



	/**
	 * 初始化界面相关的信息
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.datinghall_open_settings, container, false);

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);

		registrationLayout = rootView.findViewById(R.id.layoutRegistration);
		moderateLayout = rootView.findViewById(R.id.layoutModerate);
		inviteLayout = rootView.findViewById(R.id.layoutInvites);
		jgtLayout = rootView.findViewById(R.id.layoutJgt);
		allLayout = rootView.findViewById(R.id.layoutAll);

		registrationCheck = (BlossomCheckBox) rootView.findViewById(R.id.checkRegistration);
		moderateCheck = (BlossomCheckBox) rootView.findViewById(R.id.checkModerate);
		inviteCheck = (BlossomCheckBox) rootView.findViewById(R.id.checkInvites);
		jgtCheck = (BlossomCheckBox) rootView.findViewById(R.id.checkJgt);
		allCheck = (BlossomCheckBox) rootView.findViewById(R.id.checkAll);

		//按钮响应监听器
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		//五个选项布局响应监听器
		registrationLayout.setOnClickListener(this);
		moderateLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		jgtLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);


		registrationCheck.setOnClickListener(this);
		moderateCheck.setOnClickListener(this);
		inviteCheck.setOnClickListener(this);
		jgtCheck.setOnClickListener(this);
		allCheck.setOnClickListener(this);

		titleView.setText(R.string.open_setting);
		rightButton.setText(R.string.finish);

		// Only an exact value of 1 checks "all". A value such as 3 leaves "all" unchecked, while
		// the bit tests below still check jgt because 3 & 2 == 2.
		if(1 == allowJoin)
			allCheck.setChecked(true);
		if(2 ==(allowJoin&2)){
			jgtCheck.setChecked(true);
		}
		if(4 ==(allowJoin&4)){
			moderateCheck.setChecked(true);
		}
		if(1 == allowReg){
			registrationCheck.setChecked(true);
		}
		if(1 == allowInvite){ //是否允许成员邀请好友
			inviteCheck.setChecked(true);
		}
		return rootView;
	}
}
