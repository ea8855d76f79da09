// Stand-in for afinal's FinalHttp: posts the form parameters on a worker thread (through the Volley
// stand-in's request) and calls the callback back on the main thread; errorNo is the HTTP status, or
// 0 when no answer came.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.StringRequest;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

    @SuppressWarnings("unchecked")
    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        final StringRequest request = new StringRequest(url, params == null ? null : params.toMap(), null, null);
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs on the caller's thread before post returns; afinal calls onStart from its task, on
        // the main thread.
        callBack.onStart();
        Thread worker = new Thread(() -> {
            try {
                final String body = request.perform();
                main.post(() -> callBack.onSuccess((T) body));
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(e, request.status, e.getMessage()));
            }
        }, "afinal-stand-in");
        worker.setDaemon(true);
        worker.start();
    }
}
