/*
 * Sends requests in two ways and keeps no state of its own. The Map form adds a request to the
 * app-wide Volley RequestQueue held by ProjectApp, which schedules and delivers it. The AjaxParams
 * form creates a new afinal FinalHttp for each call and posts through it.
 */
package com.callatra.http;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.callatra.ProjectApp;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.Map;

/**
 * The app's requests to its server. Both forms POST the parameters as a form and answer on the main
 * thread: the Volley form with the response text and the URL, the afinal form through its callback.
 */
public class HttpHelper {

    public static void request(Context context, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ProjectApp.getRequestQueue().add(new StringRequest(url, params, listener, errorListener));
    }

    public static void request(Context context, String url, AjaxParams params, AjaxCallBack callBack) {
        new FinalHttp().post(url, params, callBack);
    }
}
