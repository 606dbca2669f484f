package com.lanrilix.redjixing.presentModel;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AddFriendBean;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.AttentionFriendBean;
import com.lanrilix.redjixing.bean.BarDetailBean;
import com.lanrilix.redjixing.bean.CityDataBean;
import com.lanrilix.redjixing.bean.FavourableActivityBean;
import com.lanrilix.redjixing.bean.FavourableListBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBarData;
import com.lanrilix.redjixing.bean.HomeDataBean;
import com.lanrilix.redjixing.bean.HotBarBean;
import com.lanrilix.redjixing.bean.RedCardBean;
import com.lanrilix.redjixing.bean.TeamListBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Most request methods cast mView to the PresenterView sub-interface that matches the call, so the
 * attached view must implement that interface or the callback throws ClassCastException. Each
 * callback checks checkView() first so a detached view is never touched. Callbacks that take a
 * code and a message use code 0 with a null message for success, and a null response with the
 * exception's code and message for failure.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    @Override
    public void getHomeData() {
        // Only the last observeOn decides where onNext and AnalysisWringTips run, so both run on
        // the main thread and the observeOn(io) before it does not change that. The request itself
        // is subscribed on a new thread. mView must be non-null when this is called, and
        // mView.getContext() must be a BaseActivity or the cast throws before anything is
        // subscribed. The subscription is disposed when that activity reaches DESTROY, so no
        // callback arrives after it.
        EasyHttpManager.getHomeData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeDataBean>() {
                    @Override
                    public void onNext(HomeDataBean response) {

                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        Log.e("ABCD", exception.getMsg() + "--" + exception.getCode());

                    }
                });

    }

    @Override
    public void getHomeBanner() {
        EasyHttpManager.getHomeBanner()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeBannerBean>() {
                    @Override
                    public void onNext(HomeBannerBean response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getBannerSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getBannerFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getActivityTag() {
        EasyHttpManager.getActivityTag()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeActivityTagBean>() {
                    @Override
                    public void onNext(HomeActivityTagBean response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getTagSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getTagFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getHomeBarList(String cityName) {
        // cityName goes to the request unchanged. The same thread and lifecycle rules as
        // getHomeData apply to every request built this way.
        EasyHttpManager.getHomeBarList(cityName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeBarData>() {
                    @Override
                    public void onNext(HomeBarData response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getHomeBarListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getHomeBarListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getBarDetail(String barId) {
        EasyHttpManager.getBarDetail(barId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<BarDetailBean>() {
                    @Override
                    public void onNext(BarDetailBean response) {
                        // Unlike the list requests, the whole bean is handed to the view, not
                        // response.getList().
                        if (checkView()) {
                            ((PresenterView.BarDetailView) mView).getBarDetailSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.BarDetailView) mView).getBarDetailFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getCityList() {
        EasyHttpManager.getCityList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CityDataBean>() {
                    @Override
                    public void onNext(CityDataBean response) {
                        // getCityList and getHotCityList both report to CityView through separate
                        // callbacks, so one view can issue both without the results mixing.
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getCityListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getCityListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getHotCityList() {
        EasyHttpManager.getHotCity()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CityDataBean>() {
                    @Override
                    public void onNext(CityDataBean response) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getHotCitySuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getHotCityFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getHotBarList() {
        EasyHttpManager.getHotBarList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HotBarBean>() {
                    @Override
                    public void onNext(HotBarBean response) {
                        if (checkView()) {
                            ((PresenterView.HotBarView) mView).getHotBarListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HotBarView) mView).getHotBarListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void setLocation(String cityName, double newlat, double newlng) {
        EasyHttpManager.setLocation(cityName, newlat, newlng)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                    }
                });
    }

    /**
     * amapLocation must be non-null because its city, latitude and longitude are read before the
     * search starts. This search does not go through Rx, so there is no lifecycle binding;
     * checkView() in the listener is the only guard against a detached view.
     */
    @Override
    public void getLocationList(int page, int pageSize, String query, String type, final AMapLocation amapLocation) {
        PoiSearch.Query da = new PoiSearch.Query(query, type, amapLocation.getCity());//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        da.setPageSize(pageSize);//设置每页最多返回多少条poiitem
        da.setPageNum(page);//设置查询页码
        // The same point is both the query's location and the centre of the search bound set
        // below.
        LatLonPoint lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        da.setLocation(lp);
        // This takes mView.getContext() as it is, without the BaseActivity cast the Rx requests
        // need.
        PoiSearch poiSearch = new PoiSearch(mView.getContext(), da);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000));//圆心点
//设置搜索区域为以lp点为圆心，其周围1000米范围
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only rCode 1000 reaches the view. Any other code is dropped, so the view gets no
                // failure callback from this search. This 1000 is a result code and has nothing to
                // do with the 1000-metre radius above.
                if (checkView() && rCode == 1000) {
                    ((PresenterView.LocationListView) mView).getLocationListSuccess(result);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // This returns at once, and the result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }


    /**
     * 获取红卡列表
     */
    @Override
    public void getRedCardList() {
        // The whole RedCardBean is passed to the view, not a list taken from it.
        EasyHttpManager.getRedCardList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<RedCardBean>() {
                    @Override
                    public void onNext(RedCardBean response) {
                        if (checkView()) {
                            ((PresenterView.RedCardView) mView).getRedCardListSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.RedCardView) mView).getRedCardListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 领取优惠券
     */
    @Override
    public void receiveRedCard(final String coupon_id, String user_id, String tip, final String yesOrno) {
        // coupon_id is final so the anonymous observer can hand it back on both paths, which lets
        // the view match a result to the coupon it asked for.
        EasyHttpManager.receiveRedCard(coupon_id, user_id, tip, yesOrno)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.ReceiveCouponsView) mView).receiveCouponsResult(response, coupon_id, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.ReceiveCouponsView) mView).receiveCouponsResult(null, coupon_id, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }


    /**
     * 优惠活动
     */
    @Override
    public void getFavourableActivity() {
        // The whole bean is passed on success, and failures go to a separate callback instead of a
        // shared result method.
        EasyHttpManager.getFavourableActivity()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<FavourableActivityBean>() {
                    @Override
                    public void onNext(FavourableActivityBean response) {
                        if (checkView()) {
                            ((PresenterView.FavourableActivityView) mView).getFavourableActivitySuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FavourableActivityView) mView).getFavourableActivityFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 优惠活动列表
     */
    @Override
    public void getFavourableActivityList(int userId, int type) {
        // userId and type go to the request unchanged.
        EasyHttpManager.getFavourableActivityList(userId, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<FavourableListBean>() {
                    @Override
                    public void onNext(FavourableListBean response) {
                        if (checkView()) {
                            ((PresenterView.FavourableListView) mView).getFavourableListSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FavourableListView) mView).getFavourableListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 查询好友
     */
    @Override
    public void friend(String uid, String reason, int status_code, int friend_type) {
        // friend and queryNotGroupFriend both report through FriendView.friendResult with the same
        // arguments, so the callback alone cannot tell which request answered. This request uses
        // the RxSchedulers helpers and bindToLifecycle(mView) instead of casting the context to
        // BaseActivity.
        EasyHttpManager.friend(uid, reason, status_code, friend_type)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<FriendBean>() {
                    @Override
                    public void onNext(FriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取用户未分组好友
     */
    @Override
    public void queryNotGroupFriend(List<String> uids, String endtime, int pagegaesize, int pageidx) {
        // uids, endtime and the paging values go to the request unchanged. The paging is not
        // checked here.
        EasyHttpManager.queryNotGroupFriend(uids, endtime, pagegaesize, pageidx)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<FriendBean>() {
                    @Override
                    public void onNext(FriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 分页查询关注的人
     */
    @Override
    public void attentionPage(String u_id, int pagegaesize, int pageidx) {
        // attentionPage and fansPage both return AttentionFriendBean but report to different
        // views, so a screen showing both lists needs both interfaces.
        EasyHttpManager.attentionPage(u_id, pagegaesize, pageidx)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AttentionFriendBean>() {
                    @Override
                    public void onNext(AttentionFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.AttentionPageView) mView).getAttentionPageResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.AttentionPageView) mView).getAttentionPageResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 分页查询粉丝的人
     */
    @Override
    public void fansPage(String u_id, int pagegaesize, int pageidx) {
        EasyHttpManager.fansPage(u_id, pagegaesize, pageidx)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AttentionFriendBean>() {
                    @Override
                    public void onNext(AttentionFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FansPageView) mView).getFansPageResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FansPageView) mView).getFansPageResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取群组列表
     */
    @Override
    public void queryTeamList() {
        EasyHttpManager.queryTeamList()
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<TeamListBean>() {
                    @Override
                    public void onNext(TeamListBean response) {
                        if (checkView()) {
                            ((PresenterView.QueryTeamListView) mView).getQueryTeamListResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.QueryTeamListView) mView).getQueryTeamListResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 根据id/手机号搜索用戶
     */
    @Override
    public void findUserByAccountOrPhone(String data) {
        EasyHttpManager.findUserByAccountOrPhone(data)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AddFriendBean>() {
                    @Override
                    public void onNext(AddFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FindUserByAccountOrPhoneView) mView).findUserByAccountOrPhoneResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FindUserByAccountOrPhoneView) mView).findUserByAccountOrPhoneResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 是否参与手机号搜索
     */
    @Override
    public void phoneSearch(boolean ps) {
        // ps is passed back on both paths so the view knows which setting the result refers to.
        // The anonymous observer captures it, so it has to stay effectively final.
        EasyHttpManager.phoneSearch(ps)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.PhoneSearchView) mView).phoneSearchResult(response, ps, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.PhoneSearchView) mView).phoneSearchResult(null, ps, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 修改账号
     */
    @Override
    public void updateAccount(String account) {
        // account is passed back on both paths for the same reason as ps above, and it also has to
        // stay effectively final.
        EasyHttpManager.updateAccount(account)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.UpdateAccountView) mView).updateAccountResult(response, account, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.UpdateAccountView) mView).updateAccountResult(null, account, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取关注列表
     */
    @Override
    public void getAttentionList(String uid) {
        // Only response.getList() reaches the view on success.
        EasyHttpManager.getAttentionList(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AttentionBean>() {
                    @Override
                    public void onNext(AttentionBean response) {
                        if (checkView()) {
                            ((PresenterView.AttentionView) mView).getAttentionListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.AttentionView) mView).getAttentionListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }


    /**
     * 点赞功能接口
     */
    @Override
    public void praise(String replyIds) {
        // A successful praise carries no data to the view. A failure goes to PraiseView.fail with
        // the code and message.
        EasyHttpManager.praise(replyIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).praiseSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).fail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }
}
