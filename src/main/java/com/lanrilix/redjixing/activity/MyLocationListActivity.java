/*
 * Lets the user pick a location from a list of nearby places found around the device's current
 * position, and returns the choice to the calling screen. intData reads the incoming selection and
 * city, sets up the adapter and starts a one-shot AMap location request. onLocationChanged stores
 * the fix, also copying it into the shared Common fields, and triggers the first search. Typing in
 * the search box or loading more rows calls getData, which pages through the presenter. Results
 * come back in getLocationListSuccess, which builds the list. Tapping a row puts the chosen place
 * into the result Intent and finishes.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.LocationListAdapter;
import com.lanrilix.redjixing.bean.LocationBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter calls back through LocationListView, AMap calls back through the location
 * listener, and the refresh layout calls back for load-more.
 */
public class MyLocationListActivity extends BaseActivity<ModelPresenter> implements PresenterView.LocationListView, AMapLocationListener, OnLoadMoreListener {

    private TextView et_search, tv_cancel;
    private RecyclerView recycleView;
    private SmartRefreshLayout refreshLayout;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Rows accumulated across pages. On page 1 it is cleared, and it may start with a pinned row
     * for the incoming selection.
     */
    private List<LocationBean> itemList =new ArrayList<>();
    private String keyWord;
    /**
     * The 1-based results page, which is reset to 1 whenever the search keyword changes.
     */
    private int page=1;
    private String selectLocation="";
    private String selectCity="";
    /**
     * When true, the incoming selection is pinned at the top of the list and removed from the
     * search results so it is not shown twice.
     */
    private boolean isNeedFilter;
    /**
     * Stays null until the first fix arrives, and getData does nothing while it is null.
     */
    private AMapLocation aMapLocation;
    private LocationListAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_list);
    }

    @Override
    protected void initView() {
        et_search = findView(R.id.et_search);
        tv_cancel = findView(R.id.tv_cancel);
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        // Only load-more paging is used. Pull-to-refresh is turned off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void intData() {
        selectLocation=getIntent().getStringExtra("currentLocation");
        selectCity = getIntent().getStringExtra("city");
        // Either extra may be absent, so TextUtils.isEmpty covers both null and "".
        if (!TextUtils.isEmpty(selectLocation)){
            isNeedFilter=true;
        }else{
            isNeedFilter=false;
        }
        adapter=new LocationListAdapter(this);
        adapter.setSelectLocation(selectLocation);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        // The location request is started after the adapter exists, because onLocationChanged
        // calls into the adapter.
        initLocation();
    }

    private void getData(){
        if (aMapLocation==null){
            return;
        }
        // Asks for 20 results per page around the current fix, filtered by the keyword. The
        // keyword is null until the user types anything.
        presenter.getLocationList(page,20,keyWord,"",aMapLocation);
    }

    @Override
    protected void bindEvent() {
        tv_cancel.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new keyword starts over from the first page, so getLocationListSuccess clears
                // the earlier rows.
                page=1;
                keyWord=editable.toString().trim();
                getData();
            }
        });

        adapter.setOnItemClickListener((view, position) -> {
            Intent intent=new Intent();
            // Positions 0 and 1 are fixed rows ahead of the data: 0 returns empty values and 1
            // returns the located city. Any other position reads data item position - 2, so
            // tapping position 5 returns item 3.
            if (position==0){
                intent.putExtra("selectLocation","");
                intent.putExtra("city","");
                intent.putExtra("regionNo","");
            }else if (position==1){
                // Without a fix, row 1 returns an Intent with no extras.
                if (aMapLocation!=null){
                    intent.putExtra("selectLocation",aMapLocation.getCity());
                    intent.putExtra("city",aMapLocation.getCity());
                    intent.putExtra("latitude",aMapLocation.getLatitude());
                    intent.putExtra("longitude",aMapLocation.getLongitude());
                    intent.putExtra("regionNo", aMapLocation.getCityCode());
                }
            }else {

                // The returned selectLocation is the row's city plus its location, which is title
                // plus address for search results. A later visit compares against this joined form
                // when it filters.
                intent.putExtra("selectLocation",adapter.getDateSet().get(position - 2).getCity()+ adapter.getDateSet().get(position - 2).getLocation());
                intent.putExtra("city",adapter.getDateSet().get(position - 2).getCity());
                intent.putExtra("latitude",adapter.getDateSet().get(position - 2).getLatitude());
                intent.putExtra("longitude",adapter.getDateSet().get(position - 2).getLongitude());
                intent.putExtra("regionNo", adapter.getDateSet().get(position - 2).getRegionNo());
            }
            setResult(RESULT_OK,intent);
            closeKeyboard(MyLocationListActivity.this);
            finish();
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_cancel:
                closeKeyboard(this);
                finish();
                break;
        }
    }

    private void initLocation() {
        if (mLocationClient==null){
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            // The later setOnceLocation(true) overrides the earlier false, so the client delivers
            // a single fix with address fields filled in.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void getLocationListSuccess(PoiResult resultBean) {
        refreshLayout.finishLoadMore();
        // On the first page the list is rebuilt. If filtering is on, a selected row built from the
        // incoming values is inserted first. For city "Hangzhou" and selection "HangzhouWest
        // Lake", the row's location becomes "West Lake".
        if (page==1){
            itemList.clear();
            if (isNeedFilter){
                LocationBean locationBean=new LocationBean();
                locationBean.setCity(selectCity);
                locationBean.setLocation(selectCity!=null && selectLocation.startsWith(selectCity) ? selectLocation.substring(selectCity.length()) : selectLocation);
                locationBean.setSelect(true);
                itemList.add(0,locationBean);
            }
        }
        String address;
        for (PoiItem poiItem:resultBean.getPois()){
            // When the province and the city names match, the province is left out so the name
            // does not appear twice. Province "Shanghai" with city "Shanghai" gives "Shanghai" +
            // district + snippet.
            if (poiItem.getProvinceName().equals(poiItem.getCityName())){
                 address=poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet();
            }else{
                 address =poiItem.getProvinceName()+poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet();
            }
            LocationBean locationBean=new LocationBean();
            locationBean.setCity(poiItem.getTitle());
            locationBean.setLocation(address);
            locationBean.setLatitude(poiItem.getLatLonPoint().getLatitude());
            locationBean.setLongitude(poiItem.getLatLonPoint().getLongitude());
            locationBean.setRegionNo(poiItem.getCityCode());
            if (isNeedFilter){
                // Skips the result whose title plus address equals the incoming selection, because
                // it is already pinned at the top.
                if (!selectLocation.equals(poiItem.getTitle() + address)){
                    itemList.add(locationBean);
                }
            }else{
                itemList.add(locationBean);
            }

        }
        // The whole accumulated list is handed to the adapter again on every page.
        adapter.setData(itemList);
    }

    @Override
    public void getLocationListFail(Object o, String msg) {
        refreshLayout.finishLoadMore();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // Page 1 is never lowered.
        if (page>1){
            page--;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client and releases it, so no fix arrives after the screen is gone.
        if (mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient=null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        aMapLocation=amapLocation;
        // Stores the fix in the shared Common fields, where other screens can read it.
        Common.currentIsLocation=true;
        Common.currentLatitude=amapLocation.getLatitude();
        Common.currentLongitude=amapLocation.getLongitude();
        Common.currentCity=amapLocation.getCity();
        Common.currentCityCode = amapLocation.getCityCode();
        Common.currentAoiName = amapLocation.getAoiName();
        Common.currentPoiName = amapLocation.getPoiName();
        Common.currentStreet = amapLocation.getStreet();
        Common.currentDistrict = amapLocation.getDistrict();
        // Filtering is switched off when the incoming selection equals the located city name.
        // Otherwise, with a selection present, it is switched on.
        if (!TextUtils.isEmpty(selectLocation)){
            if (!selectLocation.equals(amapLocation.getCity())){
                isNeedFilter=true;
            }else{
                isNeedFilter=false;
            }
        }
        adapter.setCurrentCity(amapLocation.getCity());
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increments before the request. getLocationListFail rolls it back if the request fails.
        page++;
        getData();
    }
}
