/*
 * Builds the question bank screen. onCreateView registers on EventBus, loads subjects and chapters
 * from the question bank's greenDAO session into oneTitleDb and twoTitleDb objects, and hands the
 * list to ChapterExpandableAdapter, which decides which groups are locked. A child click is
 * checked for lock and login, then queries the chapter's questions and starts
 * SubjectQuestionListActivity with their ids. The String event "QuestionSubjectFragment" collapses
 * groups that are now locked and redraws the list.
 */
package com.callatra.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.SubjectFWNActivity;
import com.callatra.activity.SubjectQuestionListActivity;
import com.callatra.adapter.ChapterExpandableAdapter;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库：科目（parent_id 为 0 的章节）及其下各章，进度和分享解锁由 ChapterExpandableAdapter 显示；
 * 未解锁的科目不能展开，其章节也打不开，点击章节打开该章的题目列表；上方的错题/收藏/笔记打开本题库的对应列表。
 */
public class QuestionDatabaseFragment extends BaseFragment {
	private ExpandableListView elvChapter;
	private ChapterExpandableAdapter chapterAdapter;
	/**
	 * The same list object is given to the adapter, so group and child positions from the click
	 * callbacks index both the same way.
	 */
	private List<oneTitleDb> subjectList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_question_database, container, false);
		elvChapter = (ExpandableListView) view.findViewById(R.id.elv_chapter);
		subjectList = loadSubjects();
		chapterAdapter = new ChapterExpandableAdapter(getActivity(), subjectList);
		elvChapter.setAdapter(chapterAdapter);
		elvChapter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning false for an unlocked group lets ExpandableListView run its default expand
			// or collapse toggle.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// a locked subject consumes the click and stays closed
				return chapterAdapter.isLocked(groupPosition);
			}
		});
		elvChapter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The lock is tested before login, so a locked chapter never opens the login page;
				// returning true in every case stops the list from handling the child click
				// itself.
				if (!chapterAdapter.isLocked(groupPosition) && checkLogin()) {
					openChapter(subjectList.get(groupPosition), subjectList.get(groupPosition).getChapters().get(childPosition));
				}
				return true;
			}
		});
		view.findViewById(R.id.tv_error).setOnClickListener(bookListener);
		view.findViewById(R.id.tv_collect).setOnClickListener(bookListener);
		view.findViewById(R.id.tv_note).setOnClickListener(bookListener);
		return view;
	}

	/** 错题、收藏、笔记：登录后打开按章列出的本题库列表 */
	private final View.OnClickListener bookListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkLogin()) {
				Intent intent = new Intent(getActivity(), SubjectFWNActivity.class);
				// tv_error gives "error", tv_collect gives "collect", and any other view, here
				// tv_note, gives "note".
				intent.putExtra("type", v.getId() == R.id.tv_error ? "error" : v.getId() == R.id.tv_collect ? "collect" : "note");
				startActivity(intent);
			}
		}
	};

	/** 科目及其章节，题数取自题库 */
	private List<oneTitleDb> loadSubjects() {
		List<oneTitleDb> subjects = new ArrayList<oneTitleDb>();
		SectionBeanDao sectionDao = ProjectApp.getDaoSessionTiKu(getActivity()).getSectionBeanDao();
		QuestionInfoBeanDao questionDao = ProjectApp.getDaoSessionTiKu(getActivity()).getQuestionInfoBeanDao();
		// Subjects are the sections whose parent_id is 0, sorted by id so the group order is the
		// same on every load.
		List<SectionBean> parents = sectionDao.queryBuilder().where(SectionBeanDao.Properties.Parent_id.eq(0))
				.orderAsc(SectionBeanDao.Properties.Id).list();
		for (SectionBean parent : parents) {
			oneTitleDb subject = new oneTitleDb();
			// The id is stored as text, and the same text is matched against the question table's
			// chapter_parent_id, so subject 3 counts the questions whose chapter_parent_id is "3".
			subject.setCate_p_id(parent.getId() + "");
			subject.setCate_name(parent.getTitle());
			subject.setTypesd("0");
			// count() runs a counting query, so the total is found without loading the questions.
			subject.setTotal(questionDao.queryBuilder()
					.where(QuestionInfoBeanDao.Properties.Chapter_parent_id.eq(parent.getId() + "")).count() + "");
			List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
			for (SectionBean section : sectionDao.queryBuilder().where(SectionBeanDao.Properties.Parent_id.eq(parent.getId()))
					.orderAsc(SectionBeanDao.Properties.Id).list()) {
				twoTitleDb chapter = new twoTitleDb();
				chapter.setCate_id(section.getId() + "");
				chapter.setCate_name(section.getTitle());
				chapters.add(chapter);
			}
			subject.setChapters(chapters);
			subjects.add(subject);
		}
		return subjects;
	}

	/** 打开一章的题目列表；没有题目的章不打开 */
	private void openChapter(oneTitleDb subject, twoTitleDb chapter) {
		// Sorted by s_num, then question_id; the id array below keeps this order for the list
		// activity.
		List<QuestionInfoBean> questions = ProjectApp.getDaoSessionTiKu(getActivity()).getQuestionInfoBeanDao().queryBuilder()
				.where(QuestionInfoBeanDao.Properties.Chapter_id.eq(chapter.getCate_id()))
				.orderAsc(QuestionInfoBeanDao.Properties.S_num, QuestionInfoBeanDao.Properties.Question_id).list();
		// An empty chapter returns before any Intent is built, which also keeps questions.get(0)
		// below from running on an empty list.
		if (questions.isEmpty()) {
			return;
		}
		long[] ids = new long[questions.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = questions.get(i).getQuestion_id();
		}
		Intent intent = new Intent(getActivity(), SubjectQuestionListActivity.class);
		intent.putExtra("title", "subject");
		intent.putExtra("chapter_id", chapter.getCate_id());
		intent.putExtra("chapter_name", chapter.getCate_name());
		intent.putExtra("subject_name", subject.getCate_name());
		intent.putExtra("unit", questions.get(0).getUnit());
		intent.putExtra("list", ids);
		startActivity(intent);
	}

	/** 登录、退出、清空做题记录后重画进度和解锁状态；重又上锁的科目收起 */
	public void onEventMainThread(String string) {
		// Other String events are ignored here. Collapsing before notifyDataSetChanged keeps a
		// subject that has just been locked from staying open with chapters that can no longer be
		// opened.
		if (string.equals("QuestionSubjectFragment")) {
			for (int i = 0; i < chapterAdapter.getGroupCount(); i++) {
				if (chapterAdapter.isLocked(i)) {
					elvChapter.collapseGroup(i);
				}
			}
			chapterAdapter.notifyDataSetChanged();
		}
	}
}
