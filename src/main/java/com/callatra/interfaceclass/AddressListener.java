package com.callatra.interfaceclass;

import com.baidu.location.LocationResult;
import com.baidu.location.b_2;

/**
 * 百度定位监听：收到定位后把省、市、区县交给 AddressSelectCallback
 */
public class AddressListener implements b_2 {

    private final AddressSelectCallback callback;

    public AddressListener(AddressSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocation(LocationResult location) {
        callback.onAddressSelected(location.getProvince(), location.getCity(),
                location.getDistrict());
    }
}
