/*
 * Reads the device's last network location and sends Google Maps web-service requests, each on a
 * new background thread. The public builders assemble a request URL and pass it to one of two
 * getJSONData overloads. The typed overload handles type "2" by saving the first result's
 * formatted address and sending the third address component's long name through the handler to the
 * RxBus. The untyped overload trims that name and matches it against the local city table. Results
 * leave the worker threads only through SetData, the handler or CityPicker; no request method
 * returns response data to its caller.
 */
package com.telnono.quanmin.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.GoogleLocationBean;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.widget.city.CityPicker;
import com.telnono.quanmin.app.ui.widget.city.model.LocatedCity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One shared instance. Each request thread reads into its own buffer; the handler posts the name
 * carried by its own message.
 */
public class MapsApiUtils {
    /**
     * Built eagerly when the class is initialized, which also creates the handler field below on
     * that same thread.
     */
    private static MapsApiUtils mapsApiUtils = new MapsApiUtils();

    /**
     * Always returns the one instance created above; nothing is built here, so the lock only
     * serializes the read.
     */
    public synchronized static MapsApiUtils getInstance() {
        return mapsApiUtils;
    }

    /**
     * Returns the cached network-provider fix as "latitude,longitude"; for example 31.2 and 121.5
     * give "31.2,121.5", the latlng form the geocode builders below put into their URLs. The
     * result is an empty string when both location permissions are denied, when no cached fix
     * exists, or when any exception occurs, which is also reported to analytics. No new fix is
     * requested, so the position can be old.
     */
    public String getLatlng(Context context) {
        try {

            //获取LocationManager
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission is enough; only when both are missing does it
            // return early, before getLastKnownLocation can throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Assertions are normally disabled on Android, so a null manager would instead throw
            // at the next call and be caught below.
            assert lm != null;
            Location location = lm
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                return latitude + "," + longitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
        return "";
    }

    /**
     * Runs one GET on a new thread, and only the type "2" branch acts on the body, treating it as
     * a reverse-geocode reply. Nothing is returned to the caller; results go to SetData and to the
     * handler.
     */
    private void getJSONData(final String type, final Context mContext, final String urlPath) {
        new Thread() {

            @Override
            public void run() {
                try {
                    URL url = new URL(TopAction.getExtUrl(urlPath));  // 使用URL Class 包装网址

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // 开启联机状态
                    // 设置网络Timeout 限制
                    httpURLConnection.setReadTimeout(5000);  // 5sec
                    // 设置使用GET 方法取得网页资源
                    httpURLConnection.setRequestMethod("GET");

                    // A reply other than 200 skips reading entirely, and the connection is still
                    // disconnected below.
                    if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                        // 回传码等于 HTTP_OK (=200)代表网络联机成功
                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(isr);
                        String temp;
                        StringBuffer jsonSb = new StringBuffer();

                        // readLine drops line breaks, which does not change the JSON, because
                        // breaks there only separate tokens.
                        while((temp = br.readLine()) != null){
                            jsonSb.append(temp);
                        }
                        br.close();
                        if(type.equals("2")){
                            // Parse failures, a null results list or missing fields are caught
                            // here and only printed; unlike I/O errors, they are not reported to
                            // analytics.
                            try {
                                Gson gson = new Gson();
                                GoogleLocationBean googleLocationBean = gson.fromJson(jsonSb.toString(),GoogleLocationBean.class);
                                if(googleLocationBean.getResults().size()>0){
                                    GoogleLocationBean.ResultsBean resultsBean = googleLocationBean.getResults().get(0);
                                    String formatted_address = resultsBean.getFormatted_address();
                                    // Saves the first result's full address only when it is
                                    // non-empty, so an empty value keeps whatever address was
                                    // stored before.
                                    if (formatted_address != null
                                            && !TextUtils.isEmpty(formatted_address)) {
                                        SetData.setAddressStr(formatted_address);
                                    }
                                    // Needs at least four components and takes the third (index
                                    // 2); with three or fewer, nothing is posted.
                                    if(resultsBean.getAddress_components().size()>3){
                                        GoogleLocationBean.ResultsBean.AddressComponentsBean addressComponentsBean = resultsBean.getAddress_components().get(2);
                                        //定位城市
                                        Message msg = new Message();
                                        // The name travels in a Message because this runs on a
                                        // worker thread; the handler posts it to the RxBus on its
                                        // own Looper thread.
                                        msg.obj = addressComponentsBean.getLong_name();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached after any 200 or non-200 reply; an IOException thrown earlier skips
                    // this call.
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        }.start();
    }

    /**
     * Same request flow as the typed overload, but it resolves the located city against the city
     * table and reports matches to CityPicker. When the component name is null, it stores a fixed
     * default city name and code instead.
     */
    private void getJSONData(final Context mContext, final String urlPath) {
        new Thread() {

            @Override
            public void run() {
                try {
                    URL url = new URL(TopAction.getExtUrl(urlPath));  // 使用URL Class 包装网址

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // 开启联机状态
                    // 设置网络Timeout 限制
                    httpURLConnection.setReadTimeout(5000);  // 5sec
                    // 设置使用GET 方法取得网页资源
                    httpURLConnection.setRequestMethod("GET");

                    if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                        // 回传码等于 HTTP_OK (=200)代表网络联机成功
                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(isr);
                        String temp;
                        StringBuffer jsonSb = new StringBuffer();

                        while((temp = br.readLine()) != null){
                            jsonSb.append(temp);
                        }
                        br.close();
                        try {
                            Gson gson = new Gson();
                            GoogleLocationBean googleLocationBean = gson.fromJson(jsonSb.toString(),GoogleLocationBean.class);
                            if(googleLocationBean.getResults().size()>0){
                                GoogleLocationBean.ResultsBean resultsBean = googleLocationBean.getResults().get(0);
                                if(resultsBean.getAddress_components().size()>3){
                                    GoogleLocationBean.ResultsBean.AddressComponentsBean addressComponentsBean = resultsBean.getAddress_components().get(2);
                                    String long_name = addressComponentsBean.getLong_name();
                                    if (long_name!=null){
                                        // Drops the last character, for example "上海市" becomes
                                        // "上海", before the exact comparison with table names. An
                                        // empty name makes substring throw, and the catch below
                                        // swallows that.
                                        String locationCity = long_name.substring(0, long_name.length() - 1);
                                        //定位城市
                                        List<CityLocation> cityLocationList = DBManager.getInstance(BaseApplication.mApplication).getDaoSession().getCityLocationDao().loadAll();
                                        // Loads the whole city table on every call. Each row whose
                                        // name matches triggers its own locateComplete call, and
                                        // with no match CityPicker is not called at all.
                                        for(int i=0;i<cityLocationList.size();i++){
                                            if(cityLocationList.get(i).getName().equals(locationCity)){
                                                CityPicker.getInstance().locateComplete(new LocatedCity(locationCity, cityLocationList.get(i).getCode()),
                                                        CityPicker.SUCCESS);
                                            }
                                        }
                                    }else{
                                        // Reached only when the third component has no long name.
                                        // The fixed values go to preferences, and CityPicker is
                                        // not notified.
                                        SetData.setLocationCity("北京");
                                        SetData.setLocationCityCode("101010100");
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Releases the connection once the reply is handled; an earlier IOException
                    // skips this call.
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        }.start();
    }

    /**
     * Inserts origin, destination, sensor and mode exactly as given, with no URL encoding, and
     * sends the request as type "1".
     */
    public void getRoutes(Context mContext, String origin, String destination, String mode, String sensor){
        String url = "https://maps.googleapis.cn/maps/api/directions/json?" +
                "origin="+origin+
                "&destination="+destination+
                "&sensor="+sensor+"&mode="+mode+"&region=zh" +
                "&key=YOUR_GOOGLE_MAPS_API_KEY";
        getJSONData("1",mContext,url);
    }

    /**
     * latlng goes in as given, in the "lat,lng" form that getLatlng(Context) returns; the reply
     * drives the type "2" path that saves the address and posts the city name.
     */
    public void getAddress(Context mContext, String latlng){
        String url = "https://maps.google.cn/maps/api/geocode/json?" +
                "latlng="+latlng+
                "&sensor=false&language=zh-CN"+
                "&key=YOUR_GOOGLE_MAPS_API_KEY";
        getJSONData("2",mContext,url);
    }

    /**
     * Same geocode query as getAddress, but routed to the untyped overload, which resolves the
     * city against the city table.
     */
    public void getLocationCity(Context mContext, String latlng){
        String url = "https://maps.google.cn/maps/api/geocode/json?" +
                "latlng="+latlng+
                "&sensor=false&language=zh-CN"+
                "&key=YOUR_GOOGLE_MAPS_API_KEY";
        getJSONData(mContext,url);
    }

    /**
     * Forward geocode; the address string is placed into the query unencoded and sent as type "3".
     */
    public void getLatlng(Context mContext, String address){
        String url = "https://maps.google.cn/maps/api/geocode/json?" +
                "address="+address+
                "&sensor=false&language=zh-CN"+
                "&key=YOUR_GOOGLE_MAPS_API_KEY";
        getJSONData("3",mContext,url);
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this class, and that thread must have one or the constructor throws. Only what 0
     * is handled: the name becomes a LocalCityEvent tagged "local" on the default RxBus, and other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RxBus.getDefault().post(new LocalCityEvent((String) msg.obj,"local"));
                    break;
            }
        }
    };
}
