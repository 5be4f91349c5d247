package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.ProjectInfo;
import com.zenvevel.android.util.text.PlainTextToHtml;

/**
 * Renders an HTML page describing either a project or an asset or rights package. onCreate reads
 * projectInfo, asg and type from the arguments. onCreateView builds an HTML string with two bold
 * headings, each followed by body text converted with PlainTextToHtml and separated by blank
 * lines, and shows it through Html.fromHtml. With a projectInfo the page shows the manager and the
 * project description. Otherwise it shows the package description and introduction, and type 3
 * switches to the rights headings.
 */
public class FinancingProjectDescFm extends AbstractFragment {
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private TextView contentView;
	private int type = 0;
	private ProjectInfo projectInfo;
	private MTradeEquityPackageDetail packageDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments must not be null. Missing keys give null objects and type 0.
		projectInfo = (ProjectInfo) bundle.getSerializable("projectInfo");
		packageDetail = (MTradeEquityPackageDetail) bundle.getSerializable("asg");
		type = bundle.getInt("type", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view, container, false);
		leftButton = (TextView) root.findViewById(R.id.active_left_btn);
		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		contentView = (TextView) root.findViewById(R.id.view_content);
	
		// projectInfo takes priority; the other branch reads packageDetail, so one of the two must
		// be supplied.
		if(projectInfo != null){
			titleView.setText(R.string.financing_pkg_project_title); // 设置标题
			StringBuffer sb = new StringBuffer();
			// The project title string serves both as the page title and as the second heading.
			sb.append("<b>").append(getString(R.string.financing_pkg_manager_title)).append("</b>")
			.append("<br/><br/>")
			.append(PlainTextToHtml.toHtml(projectInfo.getProjectManager()))
			.append("<br/><br/>")
			.append("<b>")
			.append(getString(R.string.financing_pkg_project_title))
			.append("</b>").append("<br/><br/>")
			.append(PlainTextToHtml.toHtml(projectInfo.getProjectDescription()));
			contentView.setText(Html.fromHtml(sb.toString()));
		}else{
			String titleStr = getString(R.string.asg_sum_pro_desc);
			String descStr = getString(R.string.asg_sum_pro_ctr_desc);
			// Type 3 uses the rights wording; every other type keeps the asset wording.
			if(3==type){
				titleStr = getString(R.string.rights_sum_pro_desc);
				descStr = getString(R.string.rights_sum_pro_ctr_desc);
			}
			titleView.setText(titleStr); // 设置标题
			StringBuffer sb = new StringBuffer();
			sb.append("<b>").append(titleStr).append("</b>")
			.append("<br/><br/>")
			.append(PlainTextToHtml.toHtml(packageDetail.getPackageDescription()))
			.append("<br/><br/>")
			.append("<b>")
			.append(descStr)
			.append("</b>").append("<br/><br/>")
			.append(PlainTextToHtml.toHtml(packageDetail.getPackageIntroduction()));
			contentView.setText(Html.fromHtml(sb.toString()));
		}
		// The left button is the only active control; the right one was hidden above.
		leftButton.setOnClickListener(new ProjectDescClickListener(this));
		return root;
	}

	@Override
	protected final void onResultMessage(Message msg) {

	}

}
