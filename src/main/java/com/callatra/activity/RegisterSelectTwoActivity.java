/*
 * Lets the user pick a work unit and then a department in two rounds of the same screen, chosen by
 * the integer extra "flag". With flag 1 it fetches a hospital list from the server for the
 * province id passed in, and a tap opens RegisterSelectThreeActivity with a joined title and both
 * ids. With flag 2 it builds the list from a JSON array string passed in the "item" extra, and a
 * tap hands the chosen title and id back to the caller. Results from the next screen are passed
 * straight back up, so a final choice travels back through every screen that opened it.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSelectTwoActivity extends BaseActivity {

    private DepartmentListAdapter adapter;
    private ListView listView;
    private int selectLevel = 1;   //默认二级菜单是医院
    private TextView parentTitleView;
    /**
     * Rows for both levels, each a map with "id" and "title" string values; the click handler
     * reads the tapped row from here by position, so it must stay in the same order as the
     * adapter's data.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_register_select);
    }

    @Override
    public void initListeners() {
        // Uses listView, which initViews assigns, so initViews must have run before this.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (selectLevel) {
                    case 1:
                        Intent intent = new Intent(context, RegisterSelectThreeActivity.class);
                        intent.putExtra("flag", selectLevel);
                        // The child title joins this screen's title and the tapped row's title
                        // with a dash, e.g. "A" and "B" give "A-B".
                        intent.putExtra("title", getIntent().getStringExtra("title") + "-" + items.get(position).get("title").toString());
                        intent.putExtra("p_id", getIntent().getStringExtra("id"));
                        intent.putExtra("c_id", items.get(position).get("id").toString());
                        // Request code 1 is the one onActivityResult forwards back to this
                        // screen's caller.
                        startActivityForResult(intent, 1);
                        break;
                    case 2:
                        // The class here only labels the intent; setResult hands it to whichever
                        // activity started this one, and RegisterInfoActivity is not launched.
                        Intent data = new Intent(context, RegisterInfoActivity.class);
                        data.putExtra("title", items.get(position).get("title").toString());
                        data.putExtra("id", items.get(position).get("id").toString());
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        // A missing flag falls back to 1, the hospital level; any value other than 1 or 2 sets no
        // title and loads no list.
        selectLevel = getIntent().getIntExtra("flag", 1);

        parentTitleView = (TextView) findViewById(R.id.tv_register_select_content);
        listView = (ListView) findViewById(R.id.lv_select);

        switch (selectLevel) {
            case 1:
                setTitleText("工作单位");
                parentTitleView.setVisibility(View.VISIBLE);
                parentTitleView.setText(getIntent().getStringExtra("title"));
                loadHospitals(getIntent().getStringExtra("id"));
                break;
            case 2:
                setTitleText("工作科室");
                parentTitleView.setVisibility(View.VISIBLE);
                parentTitleView.setText(getIntent().getStringExtra("title"));
                // At this level the departments arrive ready-made as a JSON array string, so no
                // request is made.
                loadDepartments(getIntent().getStringExtra("item"));
                break;
        }
    }

    /**
     * Each entry's department_id becomes the row id; a malformed string is only logged and leaves
     * the list without an adapter.
     */
    private void loadDepartments(String item) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(item);
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", jsonArray.optJSONObject(i).optString("department_id"));
                map.put("title", jsonArray.optJSONObject(i).optString("title"));
                items.add(map);
            }
            adapter = new DepartmentListAdapter(context, items);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadHospitals(String provinceId) {
        AjaxParams params = new AjaxParams();
        // Only the province filter is set; city and level are sent as empty strings.
        params.put("province_id", provinceId);
        params.put("city_id", "");
        params.put("level", "");
        HttpHelper.request(context, "http://exam.example:8023/index.php/user/data/hospital", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingMessage(R.string.request);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideLoading();
                showToast(strMsg);
            }

            public void handleResponse(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is the string "200" in code; any other code shows the server's
                    // message instead of a list. The data field is parsed again as an array
                    // string, and each entry's province_id becomes the row id.
                    if (jsonObject.optString("code").equals("200")) {

                        JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", jsonArray.optJSONObject(i).optString("province_id"));
                            map.put("title", jsonArray.optJSONObject(i).optString("title"));
                            items.add(map);
                        }
                        adapter = new DepartmentListAdapter(context, items);
                        listView.setAdapter(adapter);
                    } else {
                        showToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the try/catch, so the loading indicator closes for success, an error
                // code and a parse failure alike.
                hideLoading();
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the next screen closes without setting one, keeps this screen
        // open.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }


}
