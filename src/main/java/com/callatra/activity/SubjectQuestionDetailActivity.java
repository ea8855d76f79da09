/*
 * Question pager wired to two databases. questionIds from the list extra index both the question
 * bank (question details) and the user session (favorites, notes and statistics). initViews builds
 * MyviewPagerAdapter with the stored statistics and messageHandler, and opens it at position.
 * showQuestionState refreshes the counter, collect label and note line whenever the page, a
 * favorite or a note changes. Answers arrive from the adapter as handler messages and comment
 * changes as bus strings; both update the saved statistics row and redraw the pages.
 */
package com.callatra.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.MyviewPagerAdapter;
import com.callatra.bean.DaoSession;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.http.HttpHelper;
import com.callatra.interfaceclass.CommentCallback;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.CommentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做题页：按 list 中的题目 id 翻页作答（从 position 开始），保存 json_question_data 带来的
 * 题目统计；当前题的收藏与笔记在此写入，并排入待上传的队列（已上传的收藏被取消时直接告诉服务器）；
 * 评论列表里加减评论时，当前题的评论数随之加减。
 */
public class SubjectQuestionDetailActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView indexView;
	private TextView noteView;
	private Button collectButton;
	private MyviewPagerAdapter pagerAdapter;
	/**
	 * Set in initViews before any listener is attached; every position used in this class indexes
	 * this array.
	 */
	private long[] questionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getIntent().getStringExtra("chapter_name"));
		setSubtitle(getIntent().getStringExtra("subject_name"));
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_question_detail);
	}

	@Override
	public void initViews() {
		questionIds = getIntent().getLongArrayExtra("list");
		viewPager = (ViewPager) findViewById(R.id.questiondetails_viewPager);
		indexView = (TextView) findViewById(R.id.questiondetails_tv_index);
		noteView = (TextView) findViewById(R.id.questiondetails_tv_note);
		collectButton = (Button) findViewById(R.id.questiondetails_btn_collect);
		String unit = getIntent().getStringExtra("unit");
		pagerAdapter = new MyviewPagerAdapter(getIntent().getStringExtra("chapter_id"), unit,
				getIntent().getStringExtra("year"), context, questionIds, storeStatistics(),
				getIntent().hasExtra("year") ? "year" : "subject", messageHandler, "U4".equals(unit) ? "U4" : "");
		viewPager.setAdapter(pagerAdapter);
		// The starting page is set before showQuestionState so the counter and buttons describe
		// that page; position defaults to 0.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		showQuestionState();
	}

	/**
	 * 保存 json_question_data 中各题的统计（空或无法解析时为空表）
	 */
	private List<QuestionDataStatisticsBean> storeStatistics() {
		// A missing extra makes Gson return null, and a malformed one is caught, leaving
		// statistics null. In both cases an empty list is returned without touching the database.
		List<QuestionDataStatisticsBean> statistics = null;
		try {
			statistics = new Gson().fromJson(getIntent().getStringExtra("json_question_data"),
					new TypeToken<List<QuestionDataStatisticsBean>>() {}.getType());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (statistics == null) {
			return new ArrayList<QuestionDataStatisticsBean>();
		}
		// insertOrReplace overwrites existing rows for the same questions, so the incoming
		// statistics replace older local counts.
		ProjectApp.getDaoSession(context).getQuestionDataStatisticsBeanDao().insertOrReplaceInTx(statistics);
		return statistics;
	}

	@Override
	public void initListeners() {
		// Every page change refreshes the counter, the collect label and the note line.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showQuestionState();
			}
		});
		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite(viewPager.getCurrentItem());
			}
		});
		findViewById(R.id.questiondetails_btn_note).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editNote(viewPager.getCurrentItem());
			}
		});
	}

	/**
	 * 适配器的消息：3 点了第 arg1 题的标签按钮（写笔记），4 第 arg1 题已提交，obj 为结果（"1" 答对）
	 */
	Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				editNote(msg.arg1);
				break;
			case 4:
				// obj is compared with "1", so null or any other object counts as a wrong answer.
				countAnswer(msg.arg1, "1".equals(msg.obj));
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * 把本次作答计入该题的统计并重画各页
	 */
	private void countAnswer(int position, boolean right) {
		QuestionDataStatisticsBean bean = statistics(position);
		// The all_ counter and the plain counter rise together. For example, a row at 2 right and
		// 2 all-right becomes 3 and 3 after a correct answer.
		if (right) {
			bean.setAll_right_count(bean.getAll_right_count() + 1);
			bean.setRight_count(bean.getRight_count() + 1);
		} else {
			bean.setAll_wrong_count(bean.getAll_wrong_count() + 1);
			bean.setWrong_count(bean.getWrong_count() + 1);
		}
		ProjectApp.getDaoSession(context).getQuestionDataStatisticsBeanDao().insertOrReplace(bean);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 评论列表里加了（1）或删了（-1）一条评论：计入当前题的评论数并重画各页
	 */
	private void countComment(int change) {
		// The change applies to the page on screen when the event arrives.
		QuestionDataStatisticsBean bean = statistics(viewPager.getCurrentItem());
		bean.setComment_count(bean.getComment_count() + change);
		ProjectApp.getDaoSession(context).getQuestionDataStatisticsBeanDao().insertOrReplace(bean);
		pagerAdapter.notifyDataSetChanged();
	}

	/** 该题已存的统计，没有时从零开始 */
	private QuestionDataStatisticsBean statistics(int position) {
		QuestionDataStatisticsBean bean = ProjectApp.getDaoSession(context).getQuestionDataStatisticsBeanDao().load(questionIds[position]);
		// A question with no stored row starts from a new bean with zero counts, which is saved on
		// its first change.
		return bean != null ? bean : new QuestionDataStatisticsBean(questionIds[position], 0, 0, 0, 0, 0);
	}

	private void toggleFavorite(int position) {
		DaoSession session = ProjectApp.getDaoSession(context);
		QuestionInfoBean q = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionIds[position]);
		// A stored favorite means this tap removes it. If the id is still in the upload queue, it
		// never reached the server, so deleting the queue entry is enough. Otherwise the server is
		// told to cancel it.
		if (session.getFavoritesBeanDao().load(q.getQuestion_id()) != null) {
			session.getFavoritesBeanDao().deleteByKey(q.getQuestion_id());
			if (session.getSubmitFavoritesBeanDao().load(q.getQuestion_id()) != null) {
				session.getSubmitFavoritesBeanDao().deleteByKey(q.getQuestion_id());
			} else {
				cancelFavoriteOnServer(q.getQuestion_id());
			}
		} else {
			session.getFavoritesBeanDao().insertOrReplace(new FavoritesBean(q.getQuestion_id(), q.getChapter_parent_id(),
					q.getChapter_id(), q.getYear(), q.getS_num(), q.getNumber_number(), q.getUnit()));
			// Adding saves the favorite locally and also queues its id for upload.
			session.getSubmitFavoritesBeanDao().insertOrReplace(new SubmitFavoritesBean(q.getQuestion_id()));
		}
		postChanged();
	}

	/**
	 * 取消已上传的收藏：用 Collection/post_batch 的 cancel 告诉服务器
	 */
	private void cancelFavoriteOnServer(long questionId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("user_id", SharedPrefs.getString("user_id", context));
		maps.put("collection", "[]");
		// cancel is a one-element JSON array built by hand; for example, question 42 gives
		// [{"question_id":42}]. collection is sent as an empty array.
		maps.put("cancel", "[{\"question_id\":" + questionId + "}]");
		// Both callbacks are empty, and the local delete above does not wait for this request.
		HttpHelper.request(context, "http://quiz.example:8023/index.php/Operation/Collection/post_batch", maps,
				new Response.Listener() {
					@Override
					public void onResponse(Object response, String extra) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String extra) {
					}
				});
	}

	private void editNote(int position) {
		final QuestionInfoBean q = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionIds[position]);
		// An existing note prefills the dialog; otherwise the dialog opens empty.
		NotesBean note = ProjectApp.getDaoSession(context).getNotesBeanDao().load(q.getQuestion_id());
		new CommentDialog(context, new CommentCallback() {
			@Override
			public void onSubmit(String content) {
				DaoSession session = ProjectApp.getDaoSession(context);
				// Saving overwrites the local note and queues the new text for upload.
				session.getNotesBeanDao().insertOrReplace(new NotesBean(q.getQuestion_id(), q.getChapter_parent_id(),
						q.getChapter_id(), q.getYear(), q.getS_num(), q.getNumber_number(), content, q.getUnit()));
				session.getSubmitNotesBeanDao().insertOrReplace(new SubmitNotesBean(q.getQuestion_id(), content));
				postChanged();
			}
		}, note == null ? "" : note.getContent(), getString(R.string.practice_note)).show();
	}

	/**
	 * 收藏、笔记有变：刷新本页，并通知收藏和笔记列表
	 */
	private void postChanged() {
		showQuestionState();
		// SubjectFWNActivity rebuilds its list when it receives the first of these strings.
		EventBus.getDefault().post("SubjectQuestionClearn");
		EventBus.getDefault().post("YearQuestionClearn");
	}

	private void showQuestionState() {
		int position = viewPager.getCurrentItem();
		// The counter is 1-based: page 0 of 25 questions shows 1/25.
		indexView.setText((position + 1) + "/" + questionIds.length);
		DaoSession session = ProjectApp.getDaoSession(context);
		collectButton.setText(session.getFavoritesBeanDao().load(questionIds[position]) != null
				? R.string.practice_collect_cancel : R.string.practice_collect);
		NotesBean note = session.getNotesBeanDao().load(questionIds[position]);
		noteView.setVisibility(note == null ? View.GONE : View.VISIBLE);
		// The note line shows the practice_note label, a full-width colon and the content; it is
		// hidden when no note exists.
		noteView.setText(note == null ? "" : getString(R.string.practice_note) + "：" + note.getContent());
	}

	@Override
	public void onEventMainThread(String str) {
		// Only these two event names are handled; any other string is ignored.
		if (str.equals("QuestionDetailActivity_comment_add")) {
			countComment(1);
		} else if (str.equals("QuestionDetailActivity_comment_delete")) {
			countComment(-1);
		}
	}
}
