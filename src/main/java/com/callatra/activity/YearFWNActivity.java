/*
 * Lists the user's wrong answers, favourites or notes, grouped by exam year and then by unit, in
 * an expandable list. The intent's "type" chooses which database table is counted. The year list
 * comes from preferences written by the splash screen, and the unit list comes from the "unitlist"
 * preference. LoadDataTask builds the groups off the main thread and binds the adapter afterwards.
 * A "YearQuestionClearn" event rebuilds the list, and a child click opens the question list for
 * that year and unit.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.ChapterExpandableAdapter2;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.FavoritesBeanDao;
import com.callatra.bean.NotesBean;
import com.callatra.bean.NotesBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class YearFWNActivity extends BaseActivity {

	private ExpandableListView expandableList;
	private ChapterExpandableAdapter2 adapter;

	public ArrayList<oneTitleDb> yearTitles;

	private String type;

	List<Map<String, String>> unitList;

	@Override
	public void setLayout() {
		// Only "error", "collect" and "note" get a title and have data loaded in loadYearData.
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
	public void initListeners() {

		// Relies on expandableList having been set in initViews. The clicked chapter's question
		// ids, year, unit and unit text are passed on, and the type is passed as "title".
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				long[] list_questionid = yearTitles.get(groupPosition)
						.getChapters().get(childPosition).getList_questionid();

				Intent intent = new Intent(context,
						YearQuestionListActivity.class);
				intent.putExtra("list", list_questionid);
				intent.putExtra("year", yearTitles.get(groupPosition).getYear());
				intent.putExtra("title", getIntent().getStringExtra("type"));
				intent.putExtra("unit", yearTitles.get(groupPosition)
						.getChapters().get(childPosition).getUnit());
				intent.putExtra("unit_txt", yearTitles.get(groupPosition)
						.getChapters().get(childPosition).getUnit_txt());
				startActivity(intent);

				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});

		// Keeps at most one group open by collapsing the previously expanded one.
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (expandedGroup != groupPosition) {
					expandableList.collapseGroup(expandedGroup);
					expandedGroup = groupPosition;
				}
			}
		});

	}

	/**
	 * Starts at 0, so the first expansion of another group collapses group 0.
	 */
	private int expandedGroup = 0;

	@Override
	public void initViews() {
		expandableList = (ExpandableListView) findViewById(R.id.elv_subject);
		unitList = new ArrayList<Map<String, String>>();
		// Each map is expected to hold "id" and "title"; the empty list made above is replaced
		// straight away.
		unitList = SharedPrefs.getMapList(context, "unitlist");
		// doInBackground ignores the 1000 argument.
		new LoadDataTask().execute(1000);
	}

	private void loadYearData(boolean isRefresh) {
		// Rebuilt from scratch on each call; any exception keeps only the years finished before
		// it.
		yearTitles = new ArrayList<oneTitleDb>();

		try {
			// Falls back to the built-in list when the preference is absent or stored as an empty
			// string.
			String yearStr =  (SharedPrefs.getString(
					"json_year", getApplicationContext(),
					"[\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2008（延）\",\"2007\",\"2006\",\"2005\",\"2004\",\"2003\",\"2002\"]"));
			if(yearStr.equals("")){
				yearStr =  "[\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2008（延）\",\"2007\",\"2006\",\"2005\",\"2004\",\"2003\",\"2002\"]";
			}
			
			JSONArray jsonArr = new JSONArray(yearStr);
			LogUtil.log("asdddd", yearStr+"");
			for (int i = 0; i < jsonArr.length(); i++) {
				
			String year = jsonArr.getString(i);
				oneTitleDb oneTitle = new oneTitleDb();
				List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
				oneTitle.setCate_name(year);
				oneTitle.setYear(year);

				// The year total counts every record for that year, while chapters cover only the
				// units in unitList. For example, 3 records in 2014, two in a listed unit and one
				// in an unlisted unit, give a total of "3" and one chapter with total "2".
				if (type.equals("error")) {

					List<WrongBean> yearcount = ProjectApp.getDaoSession(context)
							.getWrongBeanDao().queryBuilder().where(
									WrongBeanDao.Properties.Year.eq(year))
							.list();

					oneTitle.setTotal(yearcount.size() + "");

					for (int j = 0; j < unitList.size(); j++) {
						twoTitleDb twoTitle = new twoTitleDb();

						// Only this branch sorts records by Year_num, so wrong-question ids reach
						// the list screen in ascending order.
						List<WrongBean> unitcount = ProjectApp
								.getDaoSession(context)
								.getWrongBeanDao()
								.queryBuilder()
								.where(WrongBeanDao.Properties.Year.eq(year),
										WrongBeanDao.Properties.Unit.eq(unitList
												.get(j).get("id")))
								.orderAsc(WrongBeanDao.Properties.Year_num).list();

						twoTitle.setUnit(unitList.get(j).get("id"));
						twoTitle.setYear(year);
						twoTitle.setUnit_txt(unitList.get(j).get("title"));
						twoTitle.setTotal(unitcount.size() + "");
						twoTitle.setUnit_year("year");

						// Units with no records get no chapter entry.
						if (unitcount.size() > 0) {

							long[] list_questionid = new long[unitcount.size()];

							for (int y = 0; y < unitcount.size(); y++) {
								
								list_questionid[y] = unitcount.get(y).getQuestion_id();
							}

							twoTitle.setList_questionid(list_questionid);

							chapters.add(twoTitle);
						}
					}
				} else if (type.equals("collect")) {
					// Same year and unit grouping as the error branch, against the favourites
					// table.
					List<FavoritesBean> yearcount = ProjectApp
							.getDaoSession(context)
							.getFavoritesBeanDao()
							.queryBuilder()
							.where(FavoritesBeanDao.Properties.Year
									.eq(year)).list();

					oneTitle.setTotal(yearcount.size() + "");

					for (int j = 0; j < unitList.size(); j++) {
						twoTitleDb twoTitle = new twoTitleDb();

						List<FavoritesBean> unitcount = ProjectApp
								.getDaoSession(context)
								.getFavoritesBeanDao()
								.queryBuilder()
								.where(FavoritesBeanDao.Properties.Year
										.eq(year),
										FavoritesBeanDao.Properties.Unit
												.eq(unitList.get(j).get("id")))
								.list();

						twoTitle.setUnit(unitList.get(j).get("id"));
						twoTitle.setYear(year);
						twoTitle.setUnit_txt(unitList.get(j).get("title"));
						twoTitle.setUnit_year("year");
						twoTitle.setTotal(unitcount.size() + "");

						if (unitcount.size() > 0) {

							long[] list_questionid = new long[unitcount.size()];

							for (int y = 0; y < unitcount.size(); y++) {
								list_questionid[y] = unitcount.get(y)
										.getQuestion_id();
							}

							twoTitle.setList_questionid(list_questionid);

							chapters.add(twoTitle);
						}
					}
				} else if (type.equals("note")) {
					// Same grouping again, against the notes table.
					List<NotesBean> yearcount = ProjectApp
							.getDaoSession(context)
							.getNotesBeanDao().queryBuilder()
							.where(NotesBeanDao.Properties.Year.eq(year))
							.list();

					oneTitle.setTotal(yearcount.size() + "");

					for (int j = 0; j < unitList.size(); j++) {
						twoTitleDb twoTitle = new twoTitleDb();

						
						List<NotesBean> unitcount = ProjectApp
								.getDaoSession(context)
								.getNotesBeanDao().queryBuilder()
								.where(NotesBeanDao.Properties.Year.eq(year),
										NotesBeanDao.Properties.Unit.eq(unitList
												.get(j).get("id"))).list();

						twoTitle.setUnit(unitList.get(j).get("id"));
						twoTitle.setYear(year);
						twoTitle.setUnit_txt(unitList.get(j).get("title"));
						twoTitle.setTotal(unitcount.size() + "");
						twoTitle.setUnit_year("year");
						if (unitcount.size() > 0) {
							long[] list_questionid = new long[unitcount.size()];
							for (int y = 0; y < unitcount.size(); y++) {
								list_questionid[y] = unitcount.get(y)
										.getQuestion_id();
							}
							twoTitle.setList_questionid(list_questionid);
							chapters.add(twoTitle);
						}
					}
				}
				oneTitle.setChapters(chapters);
				// Years with no records of this type are left out of the list.
				if (Integer.parseInt(oneTitle.getTotal()) > 0) {
					yearTitles.add(oneTitle);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The background call passes false because the adapter must be set on the main thread;
		// onPostExecute does that instead.
		if (isRefresh) {
			adapter = new ChapterExpandableAdapter2(context, yearTitles, type);
			expandableList.setAdapter(adapter);
		}
	}

	@Override
	public void onEventMainThread(String str) {
		// Rebuilds synchronously on the main thread, database queries included.
		if (str.equals("YearQuestionClearn")) {
			loadYearData(true);
		}
	}

	/**
	 * onPreExecute shows the loading message, doInBackground fills yearTitles, and onPostExecute
	 * binds it and hides the loading message.
	 */
	public class LoadDataTask extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			loadYearData(false);
			return null;
		}

		@Override
		protected void onPostExecute(String t) {
			// yearTitles is complete here because onPostExecute runs after doInBackground returns.
			adapter = new ChapterExpandableAdapter2(context, yearTitles, type);
			expandableList.setAdapter(adapter);
			hideLoading();
		}

		@Override
		protected void onPreExecute() {
			YearFWNActivity.this.showLoadingMessage("加载中...");

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
}
