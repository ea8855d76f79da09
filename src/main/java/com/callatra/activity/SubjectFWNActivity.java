/*
 * Builds a two-level list from two databases. Sections with parent 0 in the question-bank session
 * become subjects, and their child sections become chapters. questionIds reads the user's session
 * for the error, collect or note rows of each chapter. Only chapters with at least one id, and
 * subjects whose total is above zero, reach ChapterExpandableAdapter2. A chapter click passes its
 * id array and names to SubjectQuestionListActivity, and the "SubjectQuestionClearn" event
 * rebuilds everything so the counts follow changes made elsewhere.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.ChapterExpandableAdapter2;
import com.callatra.bean.DaoSession;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.FavoritesBeanDao;
import com.callatra.bean.NotesBean;
import com.callatra.bean.NotesBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库的错题/收藏/笔记（type 为 error、collect、note）：科目为组，其下列出有这类题目的章及题数，
 * 点击章节打开该章的题目列表；收到 "SubjectQuestionClearn" 时重建。
 */
public class SubjectFWNActivity extends BaseActivity {

	private ExpandableListView expandableList;

	/**
	 * Replaced, not cleared, on every rebuild. The click listener reads the current list, so its
	 * positions match the adapter set in the same loadSubjects call.
	 */
	private List<oneTitleDb> subjects;

	private String type;

	@Override
	public void setLayout() {
		// type is read before the layout is set. An unrecognised value leaves the title unset and
		// makes questionIds return nothing, so the list comes out empty.
		type = getIntent().getStringExtra("type");
		if (type.equals("error"))
			setTitleText("我的错题");
		else if (type.equals("collect"))
			setTitleText("我的收藏");
		else if (type.equals("note"))
			setTitleText("我的笔记");

		setContentView(R.layout.activity_subject_fwn);
	}

	@Override
	public void initViews() {
		expandableList = (ExpandableListView) findViewById(R.id.elv_subject);
		loadSubjects();
	}

	@Override
	public void initListeners() {
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				twoTitleDb chapter = subjects.get(groupPosition).getChapters().get(childPosition);
				Intent intent = new Intent(context, SubjectQuestionListActivity.class);
				// The list screen receives type under the key title.
				intent.putExtra("title", type);
				intent.putExtra("chapter_id", chapter.getCate_id());
				intent.putExtra("chapter_name", chapter.getCate_name());
				intent.putExtra("subject_name", subjects.get(groupPosition).getCate_name());
				intent.putExtra("unit", chapter.getUnit());
				intent.putExtra("list", chapter.getList_questionid());
				startActivity(intent);
				return true;
			}
		});
	}

	/** 科目及其下有这类题目的章；没有这类题目的科目不列出 */
	private void loadSubjects() {
		subjects = new ArrayList<oneTitleDb>();
		SectionBeanDao sectionDao = ProjectApp.getDaoSessionTiKu(context).getSectionBeanDao();
		for (SectionBean parent : sectionDao.queryBuilder().where(SectionBeanDao.Properties.Parent_id.eq(0))
				.orderAsc(SectionBeanDao.Properties.Id).list()) {
			oneTitleDb subject = new oneTitleDb();
			subject.setCate_name(parent.getTitle());
			List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
			int total = 0;
			for (SectionBean section : sectionDao.queryBuilder().where(SectionBeanDao.Properties.Parent_id.eq(parent.getId()))
					.orderAsc(SectionBeanDao.Properties.Id).list()) {
				// For example, a chapter with three wrong-answer rows gives ids of length 3 and a
				// chapter total of "3", and adds 3 to the subject total. A chapter with no rows is
				// skipped.
				long[] ids = questionIds(section.getId() + "");
				if (ids.length > 0) {
					twoTitleDb chapter = new twoTitleDb();
					chapter.setCate_id(section.getId() + "");
					chapter.setCate_name(section.getTitle());
					chapter.setUnit_year("subject");
					// The chapter's unit is taken from its first listed question, looked up in the
					// question-bank database.
					chapter.setUnit(ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(ids[0]).getUnit());
					chapter.setTotal(ids.length + "");
					chapter.setList_questionid(ids);
					chapters.add(chapter);
					total += ids.length;
				}
			}
			subject.setTotal(total + "");
			subject.setChapters(chapters);
			// Subjects with no such questions in any chapter are built but not added.
			if (total > 0) {
				subjects.add(subject);
			}
		}
		expandableList.setAdapter(new ChapterExpandableAdapter2(context, subjects, type));
	}

	/** 本章中这类题目的 id，按章内题号排列 */
	private long[] questionIds(String chapterId) {
		// The error, collect and note rows live in the user's session, which is separate from the
		// question-bank session used for sections.
		DaoSession session = ProjectApp.getDaoSession(context);
		List<Long> ids = new ArrayList<Long>();
		if (type.equals("error")) {
			for (WrongBean bean : session.getWrongBeanDao().queryBuilder().where(WrongBeanDao.Properties.Chapter_id.eq(chapterId))
					.orderAsc(WrongBeanDao.Properties.Cate_num).list()) {
				ids.add(bean.getQuestion_id());
			}
		} else if (type.equals("collect")) {
			for (FavoritesBean bean : session.getFavoritesBeanDao().queryBuilder().where(FavoritesBeanDao.Properties.Chapter_id.eq(chapterId))
					.orderAsc(FavoritesBeanDao.Properties.Cate_num).list()) {
				ids.add(bean.getQuestion_id());
			}
		} else if (type.equals("note")) {
			for (NotesBean bean : session.getNotesBeanDao().queryBuilder().where(NotesBeanDao.Properties.Chapter_id.eq(chapterId))
					.orderAsc(NotesBeanDao.Properties.Cate_num).list()) {
				ids.add(bean.getQuestion_id());
			}
		}
		// Unboxed into a long[] because the ids travel onward as an array Intent extra.
		long[] result = new long[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	@Override
	public void onEventMainThread(String str) {
		if (str.equals("SubjectQuestionClearn")) {
			loadSubjects();
		}
	}
}
