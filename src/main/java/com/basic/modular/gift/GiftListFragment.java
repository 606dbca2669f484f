/*
 * Splits the full gift list into pages of eight and shows each page as a GiftItemFragment in a
 * ViewPager with a dot indicator. It also keeps the user's coin balance, which child pages read
 * before buying and overwrite after a successful buy.
 */
package com.basic.modular.gift;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.basic.modular.R;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.PageIndicator;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends BaseFragment<ModelPresenter> {

    private ViewPager viewPager;
    private LinearLayout dot_horizontal;

    private MyPagerAdapter pagerAdapter;
    private List<GiftItemFragment> fragmentList = new ArrayList<>();

    private List<GiftItemBean> list;
    /**
     * Number of gifts per page.
     */
    private int maxCount = 8;
    private int type;
    private String contactId;
    private SessionTypeEnum typeEnum;

    /**
     * Boxed so that a balance never set stays null; getBalance turns that null into 0.
     */
    private Double balance ;

    public static GiftListFragment getInstance(List<GiftItemBean> list,int type,String contactId,SessionTypeEnum typeEnum) {
        GiftListFragment giftListFragment = new GiftListFragment();
        giftListFragment.list = list;
        giftListFragment.type = type;
        giftListFragment.contactId = contactId;
        giftListFragment.typeEnum = typeEnum;
        return giftListFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_gift_layout;
    }

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager) findView(R.id.viewPager);
        dot_horizontal = (LinearLayout) findView(R.id.dot_horizontal);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void intData() {
        // Cleared first so a repeated call does not append a second set of pages.
        fragmentList.clear();
        // Float division before ceil rounds a partial page up: 19 gifts give ceil(2.375) = 3 pages
        // covering 0–8, 8–16 and 16–19. An empty list gives no pages.
        int pageCount = (int) Math.ceil((float)list.size()/maxCount);
        for (int i =0;i<pageCount;i++) {
            if(i< pageCount-1) {
                // subList returns views on the same list, so the pages share its items rather than
                // copying them.
                fragmentList.add(GiftItemFragment.getInstance(list.subList(i*maxCount,(i+1)*maxCount),type,contactId,typeEnum));
            }else{
                fragmentList.add(GiftItemFragment.getInstance(list.subList(i*maxCount,list.size()),type,contactId,typeEnum));
            }
        }

        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageIndicator(mContext, dot_horizontal,pageCount, type));

    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance == null ? 0 : balance;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return null;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter
    {

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return (Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }


        @Override
        public long getItemId(int position)
        {
            // Each fragment instance's hashCode serves as its item ID, which FragmentPagerAdapter
            // uses to tag the fragment it adds.
            return fragmentList.get(position).hashCode();
        }
    }


}
