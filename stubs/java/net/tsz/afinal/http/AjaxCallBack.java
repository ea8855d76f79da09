// Stand-in for afinal's AjaxCallBack: the callbacks of a request, all called on the main thread;
// onSuccess gets the response body as text. Subclasses override what they need and may call super.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
