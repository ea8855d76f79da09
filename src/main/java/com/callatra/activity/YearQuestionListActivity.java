/*
 * Shows a grid of question numbers for ids passed in the intent and opens the detail screen for a
 * tapped cell. loadQuestionIds builds questionIds, optionally filtering it against the wrong,
 * favourites or notes table, and hands it to the grid. A tap sends one label request for every id
 * in questionIds. startDetail then passes that same array along with the tapped position. The
 * "YearQuestionClearn" event reruns the filtering, so ids removed from the table leave the grid.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.QuestionGridAdapter;
import com.callatra.bean.DaoSession;
import com.callatra.http.HttpHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.NetworkUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真题题号列表：显示给定题目 id 的题号格子，点击打开题目页。
 * "title" 为 error/collect/note 时是该试卷的错题、收藏、笔记，只留仍在对应表中的题；否则是年份。
 */
public class YearQuestionListActivity extends BaseActivity {

	private GridView gridView;
	/**
	 * Grid positions index this array, and it is the list handed to the detail screen. It must
	 * therefore be replaced together with the adapter.
	 */
	private long[] questionIds;

	@Override
	public void setLayout() {
		setTitleText(getIntent().getStringExtra("year") + "年真题");
		setSubtitle(getIntent().getStringExtra("unit_txt"));
		setContentView(R.layout.activity_year_questionlist);
	}

	@Override
	public void initViews() {
		// The grid must be found before loadQuestionIds, because loadQuestionIds sets the adapter
		// on it.
		gridView = (GridView) findViewById(R.id.year_question_grid);
		loadQuestionIds();
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!NetworkUtil.isFastDoubleClick()) {
					openQuestionDetail(position);
				}
			}
		});
	}

	private void loadQuestionIds() {
		long[] given = getIntent().getLongArrayExtra("list");
		String title = getIntent().getStringExtra("title");
		DaoSession session = ProjectApp.getDaoSession(context);
		// dao stays null for any other title, such as a plain year list, and the ids are then
		// shown unfiltered.
		AbstractDao<?, Long> dao = null;
		if (title.equals("error")) {
			dao = session.getWrongBeanDao();
		} else if (title.equals("collect")) {
			dao = session.getFavoritesBeanDao();
		} else if (title.equals("note")) {
			dao = session.getNotesBeanDao();
		}
		questionIds = given;
		if (dao != null) {
			int count = 0;
			// kept is sized for the case where every id survives. Ids whose load returns null are
			// dropped and order is kept. Example: given {5, 8, 9} with only 5 and 9 in the table
			// gives count 2 and questionIds {5, 9}.
			long[] kept = new long[given.length];
			for (long id : given) {
				if (dao.load(id) != null) {
					kept[count++] = id;
				}
			}
			questionIds = Arrays.copyOf(kept, count);
		}
		// A fresh adapter is set each time, so a reload after the event rebuilds every cell from
		// the new array.
		gridView.setAdapter(new QuestionGridAdapter(context, questionIds, "year"));
	}

	protected void openQuestionDetail(final int position) {
		AjaxParams params = new AjaxParams();
		params.put("token", SharedPrefs.getString("token", context));
		params.put("secret", SharedPrefs.getString("secret", context));
		// 本列表所有题目的统计，一次请求
		StringBuilder ids = new StringBuilder();
		for (long id : questionIds) {
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		params.put("question_id", ids.toString());
		HttpHelper.request(context, "http://quiz.example:8023/index.php/Operation/Label/get", params, new AjaxCallBack() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onSuccess(Object t) {
				// data stays empty when the reply can't be parsed or its code isn't "200". The
				// detail screen still opens with the empty string, just as on network failure.
				String data = "";
				try {
					JSONObject json = new JSONObject((String) t);
					if (json.optString("code").equals("200")) {
						data = json.optString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideLoading();
				startDetail(position, data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				startDetail(position, "");
			}
		});
	}

	/**
	 * Passes the whole id array plus the tapped position, so the detail screen pages through the
	 * same filtered list. subject_name is built from the year extra.
	 */
	private void startDetail(int position, String jsonQuestionData) {
		Intent intent = new Intent(context, SubjectQuestionDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("list", questionIds);
		intent.putExtra("json_question_data", jsonQuestionData);
		intent.putExtra("subject_name", getIntent().getStringExtra("year") + "年司法考试真题");
		intent.putExtra("chapter_name", getIntent().getStringExtra("unit_txt"));
		intent.putExtra("unit", getIntent().getStringExtra("unit"));
		intent.putExtra("year", getIntent().getStringExtra("year"));
		startActivity(intent);
	}

	@Override
	public void onEventMainThread(String event) {
		// Only this exact event string triggers a reload. Any other event is ignored.
		if (event.equals("YearQuestionClearn")) {
			loadQuestionIds();
		}
	}
}
