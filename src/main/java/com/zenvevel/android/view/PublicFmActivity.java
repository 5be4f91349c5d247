/*
 * Hosts any Fragment subclass named by the intent's Class extra. It creates the fragment through
 * its no-argument constructor, hands it all intent extras as arguments and adds it to
 * fragment_container.
 */
package com.zenvevel.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.chat.DocumentsViewFm;

public class PublicFmActivity extends BasicActivity {

	private Fragment fragment;

	@Override
	public void onBackPressed() {
		// A DocumentsViewFm is told to update before Back is handled normally.
		if (fragment instanceof DocumentsViewFm) {
			((DocumentsViewFm) fragment).update();
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_fm_activity);
		Class<?> clazz = (Class<?>) getIntent().getSerializableExtra(
				"Class");
		if (clazz != null) {
			try {
				Class<? extends Fragment> fragement = (Class<? extends Fragment>) Class
						.forName(clazz.getName());
				fragment = fragement.newInstance();
				if (fragment != null) {
					fragment.setArguments(this.getIntent().getExtras());
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.add(
							R.id.fragment_container, fragment,
							null);
					fragmentTransaction.commit();
				}
				Log.d("", this.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
