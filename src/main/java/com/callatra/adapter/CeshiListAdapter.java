/*
 * Lists mock exams and routes each row either to starting the exam or, once a score exists, to
 * review, wrong-answer and ranking screens. One exam's questions and the user's answers are cached
 * in SharedPrefs under json_sub_data and submitanswer, tied to the stored exam_id. useExam empties
 * that cache whenever a different exam is chosen. openTaken reuses the cache when both parts are
 * present. Otherwise it fetches the questions, then the answers, and opens the target screen only
 * after both succeed.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.sifakaoshi.R;
import com.callatra.activity.StatiSimulatDataActivity;
import com.callatra.activity.SubCheShiDaActivity;
import com.callatra.activity.SubFurrActivity;
import com.callatra.activity.SubQuestionCheshiActivity;
import com.callatra.bean.CeshiBean;
import com.callatra.http.HttpHelper;
import com.callatra.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模拟考试列表：未参加的考试可开始考试，已交卷的考试可查看答题回顾、错题和排名。
 * 本地只存一场考试的题目（json_sub_data）和答案（submitanswer），换一场考试时先清空。
 */
public class CeshiListAdapter extends BaseAdapter {

	private Context context;
	private List<CeshiBean> beanList;

	public CeshiListAdapter(Context context, List<CeshiBean> beanList) {
		this.context = context;
		this.beanList = beanList;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ceshi_list, null);
		}
		final CeshiBean bean = beanList.get(position);
		String score = bean.getUser_info().getScore();
		// An exam counts as taken when the user's score is non-null and non-empty. This one flag
		// drives both the score text and which buttons are visible.
		boolean taken = score != null && !score.equals("");
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(context.getString(
				R.string.exams_row_date, bean.getDate_start(), bean.getDate_end()));
		((TextView) convertView.findViewById(R.id.tv_description)).setText(bean.getDescription());
		((TextView) convertView.findViewById(R.id.tv_info)).setText(context.getString(R.string.exams_row_info,
				bean.getCache_topic_num(), bean.getCache_total_score(), bean.getCache_user_num(),
				bean.getCache_avg_score()));
		((TextView) convertView.findViewById(R.id.tv_score)).setText(taken ? context.getString(
				R.string.exams_row_score, score, bean.getUser_info().getGroup_name())
				: context.getString(R.string.exams_not_taken));
		convertView.findViewById(R.id.btn_start).setVisibility(taken ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.btn_review).setVisibility(taken ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.btn_wrong).setVisibility(taken ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.btn_rank).setVisibility(taken ? View.VISIBLE : View.GONE);
		// Listeners are set on every call because rows are recycled. Each one captures the bean of
		// the current position, so a reused view never acts on an earlier row.
		convertView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// useExam runs before the exam screen starts, so the cache already belongs to this
				// exam_id.
				useExam(bean);
				Intent intent = new Intent(context, SubQuestionCheshiActivity.class);
				intent.putExtra("exam_id", bean.getExam_id());
				intent.putExtra("exam_time_date", bean.getDate_end());
				context.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.btn_review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTaken(bean, SubCheShiDaActivity.class);
			}
		});
		convertView.findViewById(R.id.btn_wrong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTaken(bean, SubFurrActivity.class);
			}
		});
		convertView.findViewById(R.id.btn_rank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ranking screen is opened with no extras, whichever row was tapped.
				context.startActivity(new Intent(context, StatiSimulatDataActivity.class));
			}
		});
		return convertView;
	}

	/**
	 * 记下考试的名称和时间；换了一场考试时清空本地的题目和答案
	 */
	private void useExam(CeshiBean bean) {
		SharedPrefs.putString("exam_title", bean.getName(), context);
		SharedPrefs.putString("next_date_start", bean.getDate_start(), context);
		SharedPrefs.putString("next_date_end", bean.getDate_end(), context);
		// Only a change of exam clears the cache. Choosing exam 12 twice keeps its answers, while
		// choosing 15 after 12 empties submitanswer and json_sub_data and then stores 15. Title
		// and dates are overwritten in both cases.
		if (!bean.getExam_id().equals(SharedPrefs.getString("exam_id", context))) {
			SharedPrefs.putMapList(context, "submitanswer", new ArrayList<Map<String, String>>());
			SharedPrefs.putString("json_sub_data", "", context);
			SharedPrefs.putString("exam_id", bean.getExam_id(), context);
		}
	}

	/**
	 * 回顾和错题读本地的题目和答案：本地没有时先取该考试的题目，再取本人的答案
	 */
	private void openTaken(final CeshiBean bean, final Class<?> target) {
		// Running useExam first means a cache left by another exam is already empty, so a
		// non-empty cache here always belongs to this exam.
		useExam(bean);
		// Both parts are required. If the questions were saved but the answer request failed,
		// submitanswer is still empty and both are fetched again.
		if (!SharedPrefs.getString("json_sub_data", context).equals("")
				&& SharedPrefs.getMapList(context, "submitanswer").size() > 0) {
			open(bean, target);
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("exam_id", bean.getExam_id());
		HttpHelper.request(context, "http://exam.example:8023/index.php/test/topic/index", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// Questions are stored only after a reply with code "1". The answer
						// request is chained from here, so answers are never fetched without
						// questions.
						if (answered(t) != null) {
							SharedPrefs.putString("json_sub_data", t, context);
							loadAnswers(bean, target);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure only a toast appears and no screen opens.
						Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void loadAnswers(final CeshiBean bean, final Class<?> target) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", SharedPrefs.getString("user_id", context));
		params.put("exam_id", bean.getExam_id());
		params.put("token", SharedPrefs.getString("token", context));
		HttpHelper.request(context, "http://exam.example:8023/index.php/test/user/answer_list", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						JSONObject object = answered(t);
						if (object == null) {
							return;
						}
						// Each answer keeps five fields as strings, and optString turns a missing
						// key into an empty string. A reply without a "data" array yields an empty
						// list, and the screen still opens.
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						JSONArray array = object.optJSONArray("data");
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject answer = array.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							for (String key : new String[] {"exam_topic_id", "right_answer", "user_answer",
									"is_right", "location"}) {
								map.put(key, answer.optString(key));
							}
							list.add(map);
						}
						// Saved before opening, so the target screen reads these answers from the
						// cache.
						SharedPrefs.putMapList(context, "submitanswer", list);
						open(bean, target);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * code 为 "1" 时返回应答，否则提示服务器的消息并返回 null
	 */
	private JSONObject answered(String t) {
		// A parse error is only logged and returns null with no toast. A parsed reply with any
		// other code toasts its message.
		try {
			JSONObject object = new JSONObject(t);
			if (object.optString("code").equals("1")) {
				return object;
			}
			Toast.makeText(context, object.optString("message"), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void open(CeshiBean bean, Class<?> target) {
		// Only exam_id is passed, so the target reads questions and answers from the SharedPrefs
		// cache.
		Intent intent = new Intent(context, target);
		intent.putExtra("exam_id", bean.getExam_id());
		context.startActivity(intent);
	}
}
