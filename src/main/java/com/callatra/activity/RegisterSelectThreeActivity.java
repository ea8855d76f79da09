/*
 * Third level of the unit picker. initViews shows the parent title and calls loadHospitals, which
 * requests the units for the p_id and c_id extras. It fills items with one map per unit: id, title
 * and the raw department JSONArray. Tapping a row returns that map's values with RESULT_OK and
 * finishes, so the caller's onActivityResult receives them; pressing back returns no result.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.adapter.DepartmentListAdapter;
import com.callatra.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册选择的第三级：所选城市（p_id 省、c_id 市）的工作单位；选中后把单位的 title、id 和它的科室
 * 列表 item 交回 RegisterSelectTwoActivity
 */
public class RegisterSelectThreeActivity extends BaseActivity {

    private ListView listView;
    /**
     * Each map holds the id and title strings and item, which is the department JSONArray or null.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_register_select);
    }

    @Override
    public void initViews() {
        setTitleText("工作单位");
        TextView parentTitleView = (TextView) findViewById(R.id.tv_register_select_content);
        parentTitleView.setVisibility(View.VISIBLE);
        parentTitleView.setText(getIntent().getStringExtra("title"));
        listView = (ListView) findViewById(R.id.lv_select);
        loadHospitals();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("title", items.get(position).get("title").toString());
                data.putExtra("id", items.get(position).get("id").toString());
                // String.valueOf turns the department JSONArray into its JSON text so it can
                // travel as a String extra. A unit without a department array yields the text
                // "null".
                data.putExtra("item", String.valueOf(items.get(position).get("item")));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadHospitals() {
        AjaxParams params = new AjaxParams();
        params.put("province_id", getIntent().getStringExtra("p_id"));
        params.put("city_id", getIntent().getStringExtra("c_id"));
        params.put("level", "");
        showLoadingMessage(R.string.request);
        HttpHelper.request(context, "http://exam.example:8023/index.php/user/data/hospital", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject((String) t);
                    // A non-200 code shows the server message and leaves the list empty.
                    if (!jsonObject.optString("code").equals("200")) {
                        showToast(jsonObject.optString("message"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        // The server's hospital_id is stored under the key id, the name the result
                        // intent uses.
                        map.put("id", jsonArray.optJSONObject(i).optString("hospital_id"));
                        map.put("title", jsonArray.optJSONObject(i).optString("title"));
                        map.put("item", jsonArray.optJSONObject(i).optJSONArray("department"));
                        items.add(map);
                    }
                    listView.setAdapter(new DepartmentListAdapter(context, items));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideLoading();
                showToast(strMsg);
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {
    }
}
