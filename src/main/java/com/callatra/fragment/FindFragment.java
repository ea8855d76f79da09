/*
 * Shows the find page, whose two entries share one listener that opens CeshiTongjiActivity or
 * TestStatisticsActivity. A click is dropped when NetworkUtil.isFastDoubleClick reports a repeat;
 * otherwise it proceeds only if checkLogin passes, and checkLogin itself opens the login page when
 * no user is saved.
 */
package com.callatra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvelio.sifakaoshi.R;
import com.callatra.activity.CeshiTongjiActivity;
import com.callatra.activity.TestStatisticsActivity;
import com.callatra.utils.NetworkUtil;

/**
 * 发现：模拟考试列表和考试统计的入口，两者都要登录。
 */
public class FindFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, container, false);
		view.findViewById(R.id.tv_find_exam).setOnClickListener(clickListener);
		view.findViewById(R.id.tv_find_statistics).setOnClickListener(clickListener);
		return view;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The double-click test comes first, so a rapid repeat returns before checkLogin and
			// cannot open the login page a second time.
			if (NetworkUtil.isFastDoubleClick() || !checkLogin()) {
				return;
			}
			switch (v.getId()) {
				case R.id.tv_find_exam:
					openActivity(CeshiTongjiActivity.class);
					break;
				case R.id.tv_find_statistics:
					openActivity(TestStatisticsActivity.class);
					break;
				default:
					break;
			}
		}
	};
}
