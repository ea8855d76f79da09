/*
 * Implemented by users of AddressListener, which calls it once for each location received.
 */
package com.callatra.interfaceclass;

/**
 * 定位得到地址后的回调：省、市、区县
 */
public interface AddressSelectCallback {

    void onAddressSelected(String province, String city, String district);

}
