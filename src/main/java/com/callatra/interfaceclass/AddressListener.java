/*
 * Adapts Baidu location results to AddressSelectCallback: every BDLocation received is passed on
 * as its province, city and district, with no filtering, so the callback must accept whatever
 * values those getters return.
 */
package com.callatra.interfaceclass;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听：收到定位后把省、市、区县交给 AddressSelectCallback
 */
public class AddressListener implements BDLocationListener {

    private final AddressSelectCallback callback;

    public AddressListener(AddressSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        callback.onAddressSelected(location.getProvince(), location.getCity(),
                location.getDistrict());
    }
}
