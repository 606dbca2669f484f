/*
 * Shows a city picker: a header with the current city and a four-column grid of hot cities sits
 * above an alphabetized city list with a letter side bar and a search box. intData wires the
 * adapters and asks the presenter for both lists. The presenter answers through the CityView
 * callbacks, and getCityListSuccess tags each city with an initial letter, sorts the cities, feeds
 * the letters to the side bar and fills the list. Typing filters that sorted list locally rather
 * than making a new request. Tapping a city returns its name, coordinates and code to the caller
 * as a RESULT_OK intent and closes the screen.
 */
package com.lanrilix.redjixing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.sortListview.CharacterParser;
import com.basic.modular.view.sortListview.SideBar;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.CityListAdapter;
import com.lanrilix.redjixing.adapter.HotCityAdapter;
import com.lanrilix.redjixing.bean.CityBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityActivity extends BaseActivity<ModelPresenter> implements PresenterView.CityView {
    private LinearLayout linear_current_city;
    private TextView tv_current_city,tv_cancel;
    private RecyclerView hot_recycleView,recycleView;
    private EditText et_search;
    private View headerView;
    private HotCityAdapter hotCityAdapter;
    private CityListAdapter adapter;
    private LinearLayoutManager manager;
    private SideBar sidebar;
    private TextView tvSideBarHint;
    /**
     * One sort letter per city in sorted order, duplicates included; the side bar holds this same
     * list, so it must be filled before notifyDataChanged.
     */
    private List<String> stringList;
    /**
     * The sorted list from the last successful load; it stays null until then, which filterData
     * checks for.
     */
    private List<CityBean> beanList;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_layout);
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent and handed to the list adapter, so it scrolls as
        // adapter position 0 and shifts every city position by one.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_city_header_layout,null);
        et_search = findView(R.id.et_search);
        tv_cancel = findView(R.id.tv_cancel);
        recycleView = findView(R.id.recycleView);
        sidebar = findView(R.id.sidebar);
        tvSideBarHint = findView(R.id.tvSideBarHint);
        linear_current_city = headerView.findViewById(R.id.linear_current_city);
        tv_current_city = headerView.findViewById(R.id.tv_current_city);
        hot_recycleView = headerView.findViewById(R.id.hot_recycleView);
    }

    @Override
    protected void intData() {
        tv_current_city.setText(Common.currentCity);

        hotCityAdapter = new HotCityAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        hot_recycleView.setLayoutManager(gridLayoutManager);
        hot_recycleView.setAdapter(hotCityAdapter);

        stringList = new ArrayList<>();
        sidebar.setTextView(tvSideBarHint);
        sidebar.setNeedRealIndex(true);
        // The list is empty here and filled later in getCityListSuccess.
        sidebar.setData(stringList);

        manager = new LinearLayoutManager(this);
        adapter = new CityListAdapter(this);
        adapter.setHeaderView(headerView);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(adapter);
        //获取热门城市
        presenter.getHotCityList();
        //获取城市列表
        presenter.getCityList();
    }

    @Override
    protected void bindEvent() {
        tv_cancel.setOnClickListener(v -> finish());
        // "↑" jumps to position 0, the header; any other letter scrolls to the first city in that
        // section, and a letter with no cities (-1) is ignored.
        sidebar.setOnTouchingLetterChangedListener(s -> {
            if ("↑".equals(s)) {
                manager.scrollToPositionWithOffset(0, 0);
            }else{
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position!=-1){
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        //城市搜索
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        linear_current_city.setOnClickListener(v -> {
            // Empty name, zero coordinates and an empty code make backSelectCity add no extras, so
            // the caller gets RESULT_OK with an empty intent.
            backSelectCity("", 0.0,0.0,"");
        });

        hotCityAdapter.setOnItemClickListener((itemView, position) -> {
            String location = hotCityAdapter.getDateSet().get(position).getLocation();
            // The location string is split on a comma, and the first part is passed as latitude:
            // "30.5,114.3" gives latitude 30.5 and longitude 114.3.
            String[] split = location.split(",");
            backSelectCity(hotCityAdapter.getDateSet().get(position).getName(),Double.valueOf(split[0]),Double.valueOf(split[1]),hotCityAdapter.getDateSet().get(position).getCityCode());
        });

        adapter.setOnItemClickListener((itemView, position) -> {
            // With a header present, position 0 is the header and is ignored, so list position 3
            // maps to city index 2.
            if (adapter.getHeaderView() !=null){
                if (position>0){
                    String location = adapter.getDateSet().get(position-1).getLocation();
                    String[] split = location.split(",");
                    backSelectCity(adapter.getDateSet().get(position-1).getName(),Double.valueOf(split[0]),Double.valueOf(split[1]),adapter.getDateSet().get(position-1).getCityCode());
                }
            }else{
                String location = adapter.getDateSet().get(position).getLocation();
                String[] split = location.split(",");
                backSelectCity(adapter.getDateSet().get(position).getName(),Double.valueOf(split[0]),Double.valueOf(split[1]),adapter.getDateSet().get(position).getCityCode());
            }
        });

    }

    /**
     * Each extra is added only when its value is non-empty or non-zero, so the caller must handle
     * missing keys.
     */
    private void backSelectCity(String city,Double latitude,Double longitude, String cityCode) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }
        if (longitude !=0.0){
            intent.putExtra("latitude", latitude);
        }
        if (latitude !=0.0){
            intent.putExtra("longitude", longitude);
        }
        if (!TextUtils.isEmpty(cityCode)){
            intent.putExtra("regionNo", cityCode);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    //获取热门城市列表成功
    @Override
    public void getHotCitySuccess(List<CityBean> data) {
        hotCityAdapter.setData(data);
    }

    //获取热门城市列表失败
    @Override
    public void getHotCityFail(Object api, String message) {

    }

    //获取城市列表成功
    @Override
    public void getCityListSuccess(List<CityBean> data) {
        //先对数据源转译为拼音，再按照ABC排序
        beanList = filledData(data);
        // Equal letters keep their relative order, since the sort is stable; "@" sorts before
        // everything and "#" after everything; other letters sort alphabetically, so "A" comes
        // before "B" before "#".
        Collections.sort(beanList, (lhs, rhs) -> {
            if(lhs.getSortLetters().equals(rhs.getSortLetters())){
                return 0;
            } else if(lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")){
                return -1;
            } else if(lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")){
                return 1;
            } else {
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
        });

        // Each city adds its letter, so three "B" cities add "B" three times, matching the list
        // positions.
        for (CityBean bean : beanList) {
            stringList.add(bean.getSortLetters());
        }
        sidebar.notifyDataChanged();
        adapter.setData(beanList);
    }

    //获取城市列表失败
    @Override
    public void getCityListFail(Object api, String message) {

    }


    // 根据输入框中的值来过滤数据并更新列表
    private void filterData(String filterStr) {
        List<CityBean> filterDateList = new ArrayList<>();

        // An empty query shows the full sorted list itself rather than a copy.
        if(TextUtils.isEmpty(filterStr)){
            if (beanList != null) {
                filterDateList = beanList;
            }
        }else if (beanList != null){
            filterDateList.clear();
            for(CityBean bean : beanList){
                String name = bean.getName();
                // A city matches if its name contains the query, or if its getSelling form starts
                // with the query.
                if(name.contains(filterStr) || CharacterParser.getInstance().getSelling(name).startsWith(filterStr)){
                    filterDateList.add(bean);
                }
            }
        }
        adapter.setData(filterDateList);
    }


    /**
     * Sets each city's sort letter in place and returns them in a new list in the same order.
     */
    private List<CityBean> filledData(List<CityBean> data) {
        List<CityBean> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            CityBean cityBean = data.get(i);
            //汉字转换成拼音
            String pinyin = CharacterParser.getInstance().getSelling(cityBean.getName());
            // Only the first character is kept: a getSelling form starting "bei" gives "B", while
            // one starting with a digit fails the A-Z test and becomes "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                cityBean.setSortLetters(sortString.toUpperCase());
            } else {
                cityBean.setSortLetters("#");
            }

            mSortList.add(cityBean);
        }
        return mSortList;

    }

}
