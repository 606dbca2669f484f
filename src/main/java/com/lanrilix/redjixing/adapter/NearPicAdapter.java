/*
 * Backs a list of nearby users in which each UserSelfBean in the in-memory list becomes one card.
 * A card shows a square avatar, up to three photos, the nickname, a membership badge, the user's
 * bar, sex, a wealth badge, a verification badge, age, distance and area. The owner must call
 * setParam before rows are laid out, because getView sizes the card, avatar and text block from
 * those pixel values on every bind. Data enters through addAll, remove and clear, which change the
 * shared list and notify the host view. getView reuses inflated rows through a ViewHolder kept in
 * the view tag and sets each widget's visibility both ways, so a recycled row never keeps the
 * state of the previous user.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.util.LocationUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.level.LevelWealthActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NearPicAdapter extends BaseAdapter {

	private List<UserSelfBean> list;
	private Context context;
	/**
	 * Pixel side of the square avatar, and also the base of the card's width and height; it stays
	 * 0 until setParam runs.
	 */
	private int picHeight;
	private int contentHeight;
	private int buttonContentHeight;

	private boolean showWealthLevel;//显示财富等级


	public void setParam(int picHeight, int contentHeight, int buttonContentHeight) {
		this.picHeight = picHeight;
		this.contentHeight = contentHeight;
		this.buttonContentHeight = buttonContentHeight;
	}

	public NearPicAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
	}

	/**
	 * Appends the given users and replaces showWealthLevel for every row, old and new.
	 * notifyDataSetChanged is called only when the list was empty before this call; appending to a
	 * non-empty list does not notify here.
	 */
	public void addAll(Collection<UserSelfBean> collection, boolean showWealthLevel) {
		this.showWealthLevel = showWealthLevel;
		if (isEmpty()) {
			list.addAll(collection);
			notifyDataSetChanged();
		} else {
			list.addAll(collection);
		}
	}

	/**
	 * Returns the adapter's own list rather than a copy, so edits made through it change what
	 * getView shows, without any notify.
	 */
	public List<UserSelfBean> getDataSet() {
		return list;
	}

	/**
	 * Out-of-range positions, including -1, are ignored instead of throwing.
	 */
	public void remove(int position) {
		if (position > -1 && position < list.size()) {
			this.list.remove(position);
			notifyDataSetChanged();
		}
	}


	public boolean isEmpty() {
		return list.isEmpty();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when remove deletes an earlier row.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserSelfBean itemBean = list.get(position);
		ViewHolder viewHolder = null;
		View view = null;
		// Child views are looked up only when a row is newly inflated; a recycled convertView
		// brings back its holder through the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.fragment_near_pic_item, parent, false);

			viewHolder.imageView = view.findViewById(R.id.imageView);
			viewHolder.ll_all_content = view.findViewById(R.id.ll_all_content);
			viewHolder.rl_content = view.findViewById(R.id.rl_content);
			viewHolder.tv_name = view.findViewById(R.id.tv_name);
			viewHolder.tv_age = view.findViewById(R.id.tv_age);
			viewHolder.tv_distance = view.findViewById(R.id.tv_distance);
			viewHolder.tv_address = view.findViewById(R.id.tv_address);
			viewHolder.tv_bar = view.findViewById(R.id.tv_bar);
			viewHolder.iv_sex = view.findViewById(R.id.iv_sex);

			viewHolder.pic_one = view.findViewById(R.id.pic_one);
			viewHolder.pic_two = view.findViewById(R.id.pic_two);
			viewHolder.pic_three = view.findViewById(R.id.pic_three);
			viewHolder.pic_wealth = view.findViewById(R.id.pic_wealth);
			viewHolder.pic_bar = view.findViewById(R.id.pic_bar);
			viewHolder.linear_sex = view.findViewById(R.id.linear_sex);
			viewHolder.pic_certification = view.findViewById(R.id.pic_certification);
			viewHolder.pic_vip = view.findViewById(R.id.pic_vip);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// The card size is recomputed on every bind from the setParam values plus the mm_18
		// dimension. For example, picHeight 300 and contentHeight 120, with mm_18 resolving to 18
		// px, give a card 318 px wide and 438 px tall. The casts require ll_all_content to sit in
		// a FrameLayout, and the avatar and content block to sit in a LinearLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.ll_all_content.getLayoutParams();
		layoutParams.width = picHeight + context.getResources().getDimensionPixelSize(R.dimen.mm_18);
		layoutParams.height = picHeight + contentHeight + context.getResources().getDimensionPixelSize(R.dimen.mm_18);
		viewHolder.ll_all_content.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
		params1.width = params1.height = picHeight;
		viewHolder.imageView.setLayoutParams(params1);

		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder.rl_content.getLayoutParams();
		params2.height = contentHeight;
		viewHolder.rl_content.setLayoutParams(params2);

		// The avatar path from getIcon is appended directly to a fixed image-host prefix; the
		// photos below use the same host with a 400x400 path segment.
		Glide.with(context).load("https://upload.photos.example" + itemBean.getIcon()).into(viewHolder.imageView);
		// A null or empty photo list hides all three slots. One or two photos show that many
		// slots. Three or more show all three slots and load only the first three photos, so a
		// fourth photo is never displayed.
		if (itemBean.getPhotos() != null && !itemBean.getPhotos().isEmpty()) {
			if (itemBean.getPhotos().size() == 1) {
				viewHolder.pic_one.setVisibility(View.VISIBLE);
				viewHolder.pic_two.setVisibility(View.GONE);
				viewHolder.pic_three.setVisibility(View.GONE);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(0).getContent()).into(viewHolder.pic_one);
			} else if (itemBean.getPhotos().size() == 2) {
				viewHolder.pic_one.setVisibility(View.VISIBLE);
				viewHolder.pic_two.setVisibility(View.VISIBLE);
				viewHolder.pic_three.setVisibility(View.GONE);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(0).getContent()).into(viewHolder.pic_one);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(1).getContent()).into(viewHolder.pic_two);
			} else {
				viewHolder.pic_one.setVisibility(View.VISIBLE);
				viewHolder.pic_two.setVisibility(View.VISIBLE);
				viewHolder.pic_three.setVisibility(View.VISIBLE);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(0).getContent()).into(viewHolder.pic_one);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(1).getContent()).into(viewHolder.pic_two);
				Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getPhotos().get(2).getContent()).into(viewHolder.pic_three);
			}
		} else {
			viewHolder.pic_one.setVisibility(View.GONE);
			viewHolder.pic_two.setVisibility(View.GONE);
			viewHolder.pic_three.setVisibility(View.GONE);
		}

		viewHolder.tv_name.setText(itemBean.getNickName());

		// Level 2 shows the VIP badge and level 3 the SVIP badge, both with a red name. Any other
		// level hides the badge and resets the name to black, which matters when a recycled row
		// last showed a member.
		if (itemBean.getUserLevel() == 2 || itemBean.getUserLevel() == 3) {
			viewHolder.pic_vip.setVisibility(View.VISIBLE);
			if (itemBean.getUserLevel() == 2){
				viewHolder.pic_vip.setImageResource(R.mipmap.user_mine_vip);
			}else if (itemBean.getUserLevel() == 3){
				viewHolder.pic_vip.setImageResource(R.mipmap.user_mine_svip);
			}
			viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_fd033a));
		} else {
			viewHolder.pic_vip.setVisibility(View.GONE);
			viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (!TextUtils.isEmpty(itemBean.getBarIcon())) {
			viewHolder.pic_bar.setVisibility(View.VISIBLE);
			Glide.with(context).load("https://upload.photos.example/400x400" + itemBean.getBarIcon()).error(R.color.color_eeeeee).into(viewHolder.pic_bar);
		} else {
			viewHolder.pic_bar.setVisibility(View.GONE);
		}
		viewHolder.tv_bar.setText(itemBean.getBarName());

		// Only sexType 1 gets the male style; 0 or any other value gets the female style.
		if (itemBean.getSexType() == 1) {
			viewHolder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
			viewHolder.iv_sex.setImageResource(R.mipmap.icon_male);
		} else {
			viewHolder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
			viewHolder.iv_sex.setImageResource(R.mipmap.icon_female);
		}

		// The badge needs both the adapter-wide flag from addAll and a positive level. A fresh
		// listener is attached on every bind so that it captures this row's itemBean. It opens
		// LevelWealthActivity only when the logged-in user's pin equals this row's pin, so tapping
		// another user's badge does nothing.
		if (showWealthLevel && itemBean.getWealthLevel() > 0) {
			viewHolder.pic_wealth.setVisibility(View.VISIBLE);
			Glide.with(context).load("https://upload.photos.example" + itemBean.getWealthIcon()).error(R.color.color_eeeeee).into(viewHolder.pic_wealth);
			viewHolder.pic_wealth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.getApplication().getUserPin().equals(itemBean.getPin())) {
						context.startActivity(new Intent(context, LevelWealthActivity.class).putExtra("pin", itemBean.getPin()));
					}
				}
			});

		} else {
			viewHolder.pic_wealth.setVisibility(View.GONE);
		}

		if (itemBean.getIsRealIconVerify() == 1) {
			viewHolder.pic_certification.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pic_certification.setVisibility(View.GONE);
		}
		// The verification icon is loaded on every bind, whatever visibility was chosen above.
		Glide.with(context).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(viewHolder.pic_certification);

		// An age of 0 hides the age field.
		if (itemBean.getAge() != 0) {
			viewHolder.tv_age.setVisibility(View.VISIBLE);
			viewHolder.tv_age.setText(String.valueOf(itemBean.getAge()));
		} else {
			viewHolder.tv_age.setVisibility(View.GONE);
		}

		viewHolder.tv_distance.setText(LocationUtil.distanceKMFormat(itemBean.getDistance()));

		// A null or empty area writes an empty string, so a recycled row does not keep the
		// previous user's area.
		if (!TextUtils.isEmpty(itemBean.getCurArea())) {
			viewHolder.tv_address.setText(itemBean.getCurArea());
		} else {
			viewHolder.tv_address.setText("");
		}

		return view;
	}

	/**
	 * Holds the row's child views, found once in getView and stored as the row's tag.
	 */
	private class ViewHolder {
		private RoundedImageView imageView;
		private LinearLayout ll_all_content;
		private RelativeLayout rl_content;
		private TextView tv_name;
		private TextView tv_age;
		private TextView tv_distance;
		private TextView tv_address;
		private TextView tv_bar;
		private ImageView iv_sex;

		private ImageView pic_one;
		private ImageView pic_two;
		private ImageView pic_three;
		private ImageView pic_wealth;
		private ImageView pic_bar;
		private LinearLayout linear_sex;
		private ImageView pic_certification;
		private ImageView pic_vip;
	}
}
