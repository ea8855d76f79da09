// Stand-in for afinal's AjaxParams (the library is not served): the form parameters of a request.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> toMap() {
        return params;
    }
}
