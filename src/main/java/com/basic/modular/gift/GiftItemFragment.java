/*
 * Shows one page of gifts in a four-column grid and, on a tap, buys the tapped gift for the
 * recipient cached under the current user's account. The parent GiftListFragment builds each page
 * through getInstance and holds the coin balance. A tap checks the price against that balance, and
 * a successful buy writes the returned value back to the parent and posts it on the "refresh_coin"
 * RxBus event. The server target is contactId plus a target type derived from type and typeEnum.
 */
package com.basic.modular.gift;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.basic.modular.R;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ApiResultChains;
import com.basic.modular.http.HttpHeadersManger;
import com.basic.modular.http.HttpPostParams;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.widget.GridItemDividerDecoration;
import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import java.util.List;

public class GiftItemFragment extends BaseFragment<ModelPresenter> {


    private RecyclerView recycleView;

    private GiftItemAdapter giftItemAdapter;
    private List<GiftItemBean> list;
    private GridItemDividerDecoration mDividerItemDecoration;

    /**
     * Mode flag passed down from the parent: 1 means a chat session whose kind is given by
     * typeEnum, and any other value sends to a chat room.
     */
    private int type;
    private String contactId;
    private SessionTypeEnum typeEnum;
    /**
     * Recipient identifier sent to the server, rewritten on each tap from the cached account.
     */
    private String pin;

    /**
     * Fields are set directly on the new instance, not through fragment arguments; the list is the
     * page slice the parent cut out.
     */
    public static GiftItemFragment getInstance(List<GiftItemBean> list,int type,String contactId,SessionTypeEnum typeEnum) {
        GiftItemFragment giftItemFragment = new GiftItemFragment();
        giftItemFragment.list = list;
        giftItemFragment.type = type;
        giftItemFragment.contactId = contactId;
        giftItemFragment.typeEnum = typeEnum;
        return  giftItemFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_gift_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recycleView = (RecyclerView) findView(R.id.recycleView);

    }

    @Override
    protected void bindEvent() {
        // The adapter is created in intData, so this listener can only be attached after intData
        // has run.
        giftItemAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The recipient comes from the ACache entry keyed "giftUser" plus the logged-in
                // account. With no entry or an empty pin, the tap only shows a select-a-member
                // toast.
                AccountLoginBean accountBdBean = (AccountLoginBean) ACache.get(getActivity())
                        .getAsObject("giftUser"+ Preferences.getUserAccount());
                if (accountBdBean != null && !TextUtils.isEmpty(accountBdBean.getPin())) {
                    GiftListFragment giftListFragment = (GiftListFragment) getParentFragment();
                    // Without a parent the balance check is skipped; otherwise a price above the
                    // balance stops the purchase with a toast. The balance reads 0 until the
                    // parent's setBalance has been called.
                    if(giftListFragment !=null && giftListFragment.getBalance() < giftItemAdapter.getDateSet().get(pos).getPrice()) {
                        ToastUtil.showToast(getContext(),"吉信币余额不足");
                        return;
                    }
                    HttpPostParams params = new HttpPostParams();
                    params.put("count", "1");
                    params.put("giftCode",giftItemAdapter.getDateSet().get(pos).getCode());
                    // A pin containing "bars_" keeps only the part after the first underscore,
                    // e.g. "bars_1024" becomes "1024".
                    if(accountBdBean.getPin().contains("bars_")) {
                        String[] ss = accountBdBean.getPin().split("_");
                        pin = ss[1];
                    }else {
                        pin = accountBdBean.getPin();
                    }
                    params.put("recipientPin",pin);
                    params.put("targetId",contactId);
                    // P2P sessions map to PERSON and any other session kind to TEAM; a type other
                    // than 1, or a null typeEnum, maps to CHATROOM.
                    if(type == 1 && typeEnum != null) {
                        if(typeEnum == SessionTypeEnum.P2P) {
                            params.put("targetType","PERSON");
                        }else{
                            params.put("targetType","TEAM");
                        }
                    }else {
                        params.put("targetType","CHATROOM");
                    }

                    String json = HttpPostParams.putNormalParams(params);
                    EasyHttp.post("sns/gift/buyGift")
                            .removeAllHeaders()//移除到当前请求有效
                            .headers(new HttpHeadersManger(true))//设置与默认配置不同的header
                            .upJson(json)
                            .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                            })
                            .compose(RxSchedulers.<Object>ioMain())
                            .subscribe(new ResultObserver<Object>() {

                                @Override
                                public void onNext(Object response) {
                                    // The response is taken as the new balance: it is broadcast as
                                    // text, then parsed to a double and stored in the parent. A
                                    // non-numeric response or a missing parent raises an exception
                                    // that is caught and only printed.
                                    RxBus.get().post("refresh_coin",response.toString());
                                    try {
                                        GiftListFragment giftListFragment = (GiftListFragment)getParentFragment();
                                        giftListFragment.setBalance(Double.parseDouble(""+response));
                                    }catch (Exception e) {
                                       e.printStackTrace();
                                    }
                                }
                                @Override
                                public void AnalysisWringTips(AnalysisException e) {
                                    showToast(e.getMsg());
                                }
                            });
                } else {
                    showToast("请选择一个成员");
                }
            }
        });


    }

    @Override
    protected void intData() {
        giftItemAdapter = new GiftItemAdapter(mContext);
        giftItemAdapter.setType(type);
        // Four columns, so the parent's eight gifts per page fill two rows.
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycleView.setAdapter(giftItemAdapter);
        giftItemAdapter.setData(list);

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // No presenter is used; the purchase request goes straight through EasyHttp.
        return null;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
