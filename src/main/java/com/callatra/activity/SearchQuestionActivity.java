/*
 * Searches the local question bank for a keyword and opens a tapped result in
 * SubjectQuestionDetailActivity. The keyword comes from the "content" extra in setLayout,
 * initViews runs a LIKE query on question number or title and fills the list, and the keyboard's
 * search key reruns it with the edited text. A tap, if checkLogin passes, requests the question's
 * data from the server; success and failure both open the detail screen for just that question,
 * with chapter, unit and names read from the local database.
 */
package com.callatra.activity;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.prefs.SharedPrefs;
import com.callatra.adapter.SearchQuestionAdapter;
import com.callatra.http.HttpHelper;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.utils.LogUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchQuestionActivity extends BaseActivity {

    private EditText searchEdit;
    private ListView resultList;
    private SearchQuestionAdapter adapter;

    private String keyword = "";
    /**
     * Current results, replaced on each search; the tap handler indexes into it, so it must match
     * the adapter's list.
     */
    private List<QuestionInfoBean> questions;

    @Override
    public void setLayout() {
        setTitleText("搜索");
        // Read before initViews, which trims it, so the extra must be present.
        keyword = getIntent().getStringExtra("content");
        setContentView(R.layout.activity_search_question);
    }

    @Override
    public void initListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(checkLogin()){
                    openQuestionDetail(position);
                }
            }
        });
    }

    protected void openQuestionDetail(final int position) {
        AjaxParams params = new AjaxParams();
        // Token and secret come from shared preferences; question_id is the tapped row's id.
        params.put("token", SharedPrefs.getString("token", this.context));
        params.put("secret", SharedPrefs.getString("secret", this.context));
        params.put("question_id", "" + questions.get(position).getQuestion_id());

        HttpHelper.request(context, "http://exam.example:8023/index.php/Operation/Label/get", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideLoading();
                // The unit is taken from the first local question in the same chapter, so that
                // chapter must have at least one row or get(0) throws.
                QuestionInfoBean chapterQuestion = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao()
                        .queryBuilder().where(QuestionInfoBeanDao.Properties.Chapter_id.eq(questions.get(position).getChapter_id())).list().get(0);
                LogUtil.d("qf", chapterQuestion.getUnit() + "");
                // The detail screen receives a one-element id array and position 0, so it shows
                // only this question; on this path the JSON data is empty and no "from" extra is
                // set.
                long[] ids = new long[1];
                ids[0] = questions.get(position).getQuestion_id();
                Intent intent = new Intent(context, SubjectQuestionDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("list", ids);
                intent.putExtra("json_question_data", "");
                intent.putExtra("unit", chapterQuestion.getUnit() + "");
                intent.putExtra("chapter_id", questions.get(position).getChapter_id());

                // An empty subject name falls back to the year plus a judicial exam past paper
                // label, e.g. year 2015 gives "2015年司法考试真题".
                if (questions.get(position).getSubject_name().equals("")) {
                    intent.putExtra("subject_name", questions.get(position).getYear() + "年司法考试真题");
                } else {
                    intent.putExtra("subject_name", questions.get(position).getSubject_name());
                }
                // The chapter id string is parsed as the section row id; with no section and unit
                // "U4" the label "试卷四" (paper four) is used, otherwise no chapter_name is sent.
                SectionBean sectionBean = ProjectApp.getDaoSessionTiKu(context).getSectionBeanDao().loadByRowId(Long.parseLong(questions.get(position).getChapter_id()));
                if (sectionBean != null) {
                    intent.putExtra("chapter_name", sectionBean.getTitle());
                } else {
                    if (questions.get(position).getUnit().equals("U4")) {
                        intent.putExtra("chapter_name", "试卷四");
                    }
                }
                startActivity(intent);
            }

            public void handleResponse(String response) {
                LogUtil.e(className, response);
                // Stays empty unless code is "200", so a failed or unparsable reply still opens
                // the screen, just without server data.
                String dataStr = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        dataStr = jsonObject.optString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QuestionInfoBean chapterQuestion = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao()
                        .queryBuilder().where(QuestionInfoBeanDao.Properties.Chapter_id.eq(questions.get(position).getChapter_id())).list().get(0);
                long[] ids = new long[1];
                ids[0] = questions.get(position).getQuestion_id();
                Intent intent = new Intent(context, SubjectQuestionDetailActivity.class);
                intent.putExtra("position", 0);
                // Unlike the failure path, this one marks the source as search and passes the
                // server data along.
                intent.putExtra("from", "search");
                intent.putExtra("list", ids);
                intent.putExtra("json_question_data", dataStr);
                intent.putExtra("chapter_id", questions.get(position).getChapter_id());
                if (questions.get(position).getSubject_name().equals("")) {
                    intent.putExtra("subject_name", questions.get(position).getYear() + "年司法考试真题");
                } else {
                    intent.putExtra("subject_name", questions.get(position).getSubject_name());
                }
                intent.putExtra("unit", chapterQuestion.getUnit() + "");
                SectionBean sectionBean = ProjectApp.getDaoSessionTiKu(context).getSectionBeanDao().loadByRowId(Long.parseLong(questions.get(position).getChapter_id()));
                if (sectionBean != null) {
                    intent.putExtra("chapter_name", sectionBean.getTitle());
                } else {
                    if (questions.get(position).getUnit().equals("U4")) {
                        intent.putExtra("chapter_name", "试卷四");
                    }
                }
                startActivity(intent);
                // The loading indicator closes only after the detail screen has been started.
                hideLoading();
            }
        });
    }

    @Override
    public void initViews() {
        QuestionInfoBeanDao questionInfoBeanDao = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao();
        QueryBuilder queryBuilder = questionInfoBeanDao.queryBuilder();

        resultList = (ListView) findViewById(R.id.lv_search);
        // match the keyword against the question number or the title
        questions = queryBuilder.where(queryBuilder.or(QuestionInfoBeanDao.Properties.Number.like("%" + keyword.trim() + "%"), QuestionInfoBeanDao.Properties.Title.like("%" + keyword + "%"))).list();
        adapter = new SearchQuestionAdapter(context, questions, keyword);
        resultList.setAdapter(adapter);

        searchEdit = (EditText) findViewById(R.id.ed_search);
        searchEdit.setText(keyword);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Only the search key is handled; returning false for other actions leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty box keeps the previous results; this query uses the untrimmed text
                    // for both fields.
                    if (!searchEdit.getText().toString().equals("")) {
                        QuestionInfoBeanDao questionInfoBeanDao = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao();
                        QueryBuilder queryBuilder = questionInfoBeanDao.queryBuilder();
                        questions = queryBuilder.where(queryBuilder
                                .or(QuestionInfoBeanDao.Properties.Number.like("%" + searchEdit.getText().toString()
                                        + "%"), QuestionInfoBeanDao.Properties.Title.like("%"
                                        + searchEdit.getText().toString() + "%"))).list();
                        adapter = new SearchQuestionAdapter(context, questions, searchEdit.getText().toString());
                        resultList.setAdapter(adapter);
                    }
                    // The search action counts as consumed even when the box was empty.
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {

    }
}
