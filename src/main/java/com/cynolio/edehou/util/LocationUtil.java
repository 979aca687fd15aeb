/*
 * Asks the Baidu location SDK for one location fix and reports it through an
 * EdeHouPositionListener. The constructor configures the client, registers the inner listener,
 * starts the client and requests a location right away. The inner listener calls the position
 * listener without a null check, so setListener must be called straight after getInstance. On a
 * good fix, the inner listener stores the coordinates and place names and reports them with status
 * 1. On a null result or a server error, it reports the values stored earlier with status -1. In
 * both cases it then stops the client.
 */
package com.cynolio.edehou.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cynolio.edehou.App;
import com.cynolio.edehou.service.LocationService;

public class LocationUtil {
    private LocationClient mLocationClient;
    private LocationService locationService;
    private EdeHouLocationListener myListener;
    private static LocationUtil mInstance;
    private EdeHouPositionListener listener;
    /**
     * These hold the last reported fix; on an instance with no fix yet, the coordinates are 0.0
     * and the place names are null.
     */
    private double latitude, longitude;
    private String city,province,country;

    public void setListener(EdeHouPositionListener listener) {
        this.listener = listener;
    }

    public static LocationUtil getInstance() {
        // This is not a singleton: every call builds, configures and starts another
        // LocationClient.
        return new LocationUtil();
    }

    private LocationUtil() {
        this.mLocationClient = new LocationClient(App.getApp());
        this.myListener = new EdeHouLocationListener();
        // The options are set before start, so the first request already uses them.
        initLocation();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        //实现定位
        mLocationClient.start();
        //开始请求
        mLocationClient.requestLocation();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");            //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setIsNeedAddress(true);          //可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);                //可选，默认false,设置是否使用gps
        option.setLocationNotify(false);        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);  //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);     //可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);  //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);     //可选，默认false，设置是否需要过滤gps仿真结果，默认需要

        mLocationClient.setLocOption(option);
    }

    private class EdeHouLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                // On a new instance the fields still hold their defaults at this point, so the
                // caller must go by the status and not by the coordinates.
                listener.onPosition(latitude, longitude, country, province, city, -1);
                // Stopping after one answer makes each instance a one-shot lookup.
                mLocationClient.stop();
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                city = location.getCity();
                province = location.getProvince();
                country = location.getCountry();
                Log.i("onReceiveLocation", latitude + " " + longitude + " " + city + " " + province + " " + country);
                listener.onPosition(latitude, longitude, country, province, city, 1);
                mLocationClient.stop(); // 如果需要持续更新位置改变这里。
            }
        }

        /**
         * 回调WIFI的定位结果
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            Log.i("Distance", s + i);
        }
    }

    public interface EdeHouPositionListener {
        void onPosition(double latitude, double longitude, String country, String province, String city, int status);
    }
}
