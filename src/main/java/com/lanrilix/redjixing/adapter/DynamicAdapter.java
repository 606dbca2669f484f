/*
 * Binds a list of posts (AttentionItemBean) to three row layouts in a RecyclerView: plain text, a
 * picture grid, and video. getItemViewType maps each bean's type string to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands off to initTextItem,
 * initPicItem or initVideoItem. Each of these fills the same header and footer (author, badges,
 * chat button, counters, time, like button) and then the body for its kind. The type field, set
 * through setType, switches all three binders between showing a distance and a different chat
 * label. Like toggles and picture taps are passed out through OnFileClickListener, while chat,
 * avatar and video taps start screens directly and send signed-out users to login first.
 */
package com.lanrilix.redjixing.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LocationUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.likebutton.LikeButton;
import com.basic.modular.view.likebutton.OnLikeListener;
import com.basic.modular.view.ninelayout.MultiView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

/**
 * Rows are recycled, so most header checks set the view in both branches (visible and gone, one
 * colour or the other) to overwrite whatever the previously bound post left in the holder.
 */
public class DynamicAdapter extends RecyclerBaseAdapter<AttentionItemBean> {

    /**
     * Receives like toggles and picture taps. It may stay null: every call site checks it first,
     * so the adapter works without one.
     */
    private OnFileClickListener fileClickListener;
    public void setOnFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }
    /**
     * Display mode shared by all three binders. It starts at 0, and only the value 1 shows the
     * distance and switches the chat label to the pulled_the string. Rows already on screen keep
     * their old labels until they are bound again.
     */
    private int type;
    public void setType(int type) {
        this.type = type;
    }

    public DynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so this adapter contributes no item decoration of its own.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match getItemViewType: 0 inflates the text layout, 1 the picture
        // layout, and every other value the video layout.
        if(viewType==0){
            return new ItemTextViewHolder(mInflater.inflate(R.layout.frament_attention_text_item, parent, false));
        }else  if(viewType==1){
            return new ItemPicViewHolder(mInflater.inflate(R.layout.frament_attention_pic_item, parent, false));
        }else  {
            return new ItemVideoViewHolder(mInflater.inflate(R.layout.frament_attention_video_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's type string: "text" to 0, "img" to 1, and anything else, including an
        // unrecognised type, to 2, so such posts are drawn as video rows.
        if(mDataSet.get(position).getType().equals("text")) {
            return 0;
        }else if(mDataSet.get(position).getType().equals("img")){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. Each holder class is created
        // for exactly one view type in onCreateViewHolder, so the two agree. Only the picture
        // binder receives the position, because it reports it with picture taps.
        if(holder instanceof ItemTextViewHolder){
            initTextItem(mDataSet.get(position),((ItemTextViewHolder) holder));
        }else if(holder instanceof ItemPicViewHolder){
            initPicItem(mDataSet.get(position),((ItemPicViewHolder) holder),position);
        }else if(holder instanceof ItemVideoViewHolder){
            initVideoItem(mDataSet.get(position),((ItemVideoViewHolder) holder));
        }
    }

    /**
     * Holds the header and footer views that every row layout shares. They are looked up once when
     * the holder is created, so binding does no findViewById calls.
     */
    class ItemViewHolder extends BaseViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_distance;
        public TextView tv_address;
        public LikeButton likeButton;
        public RollingTextView rollingTextView;
        public TextView tv_comment;
        public TextView tv_chat;
        public ImageView iv_sex;
        public ImageView iv_level;
        public TextView tv_age;
        public TextView tv_vip;
        public LinearLayout linear_sex;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_head = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            likeButton = (LikeButton) itemView.findViewById(R.id.likeButton);
            rollingTextView = (RollingTextView) itemView.findViewById(R.id.rollingTextView);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            linear_sex = (LinearLayout) itemView.findViewById(R.id.linear_sex);
        }
    }

    /**
     * Text rows need nothing beyond the shared views.
     */
    class ItemTextViewHolder extends ItemViewHolder {
        public ItemTextViewHolder(View itemView) {
            super(itemView);

        }
    }

    class ItemPicViewHolder extends ItemViewHolder {
        /**
         * Grid that shows the post's pictures through a PicAdapter that is rebuilt on each bind.
         */
        private MultiView multiView;
        public ItemPicViewHolder(View itemView) {
            super(itemView);
            multiView = (MultiView) itemView.findViewById(R.id.multiView);
        }
    }

    class ItemVideoViewHolder extends ItemViewHolder {
        /**
         * rl_video is the tap target that opens the player; video_thumb shows the still image
         * derived from the video path.
         */
        private RelativeLayout rl_video;
        private ImageView video_thumb;
        public ItemVideoViewHolder(View itemView) {
            super(itemView);
            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            video_thumb = (ImageView) itemView.findViewById(R.id.video_thumb);
        }
    }


    /**
     * A post without a user shows no avatar, name or badges, and its avatar opens nothing, so a
     * recycled row keeps nothing of the previous post's user.
     */
    private void clearUser(ItemViewHolder holder) {
        // Clearing the Glide request cancels any pending load, so a late response for the old
        // user's avatar cannot land in this row.
        Glide.with(mContext).clear(holder.iv_head);
        holder.iv_head.setOnClickListener(null);
        holder.tv_title.setText("");
        holder.iv_level.setVisibility(View.GONE);
        holder.tv_age.setVisibility(View.GONE);
        holder.tv_vip.setVisibility(View.GONE);
    }

    private void initTextItem(AttentionItemBean bean, ItemTextViewHolder holder) {

        // Header setup common to all three binders starts here. With type 1 the row shows the
        // formatted distance and the chat button reads pulled_the. Otherwise the distance is
        // hidden and the button reads a_chat.
        if(type==1){
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.pulled_the));
            holder.tv_distance.setText(LocationUtil.distanceKMFormat(bean.getDistance()));
        }else{
            holder.tv_distance.setVisibility(View.GONE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.a_chat));
        }

        // The chat button is hidden on the signed-in user's own posts, found by comparing the
        // post's pin with the stored user pin. Both branches set visibility because the holder may
        // be reused.
        if(bean.getPin().equals(MyApplication.getApplication().getUserPin())){
            holder.tv_chat.setVisibility(View.GONE);
        }else{
            holder.tv_chat.setVisibility(View.VISIBLE);
        }

        //私聊
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs at tap time, not bind time, so signing in or out after the list
                // is drawn still counts. With no user object the app goes to login. Otherwise a
                // peer-to-peer session opens with the account id formed by prefixing "bars_" to
                // the post's pin.
                if( MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    NimUIKit.startP2PSession(mContext,"bars_"+bean.getPin());
                }
            }
        });

        if(bean.getUser()!=null){
            // The avatar path is the media host plus a 400x400 size segment plus the user's icon
            // path. If the load fails the view shows the color_ededed fill instead.
            Glide.with(mContext).load("https://media.example/400x400" + bean.getUser().getIcon())
                    .apply(RequestOptions.errorOf(R.color.color_ededed))
                    .into(holder.iv_head);
            holder.tv_title.setText(bean.getUser().getNickName());
            // A real-icon verification value of 1 shows the badge and any other value hides it.
            // The badge image is loaded on every bind regardless of visibility.
            holder.iv_level.setVisibility((bean.getUser().getIsRealIconVerify()==1)?View.VISIBLE:View.GONE);

            Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(holder.iv_level);

            // User levels 2 and 3 get the color_fd033a name colour. Every other level, including
            // 0, falls back to color_333333.
            if(bean.getUser().getUserLevel()==2||bean.getUser().getUserLevel()==3){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }

            // Sex type 1 selects the icon_male image with its background shape. Every other value,
            // including an unset 0, selects icon_female.
            if(bean.getUser().getSexType()==1){
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                holder.iv_sex.setImageResource(R.mipmap.icon_male);
            }else{
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
                holder.iv_sex.setImageResource(R.mipmap.icon_female);
            }

            // An age of 0 is treated as unknown and hides the label.
            if(bean.getUser().getAge()!=0){
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(String.valueOf(bean.getUser().getAge()));
            }else{
                holder.tv_age.setVisibility(View.GONE);
            }

            // Level 2 shows the vip string and level 3 the svip string, each on its own
            // background, and other levels hide the label. The name colour rule above singles out
            // the same two levels, so the two checks must change together.
            if(bean.getUser().getUserLevel() == 2){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
            }else if(bean.getUser().getUserLevel() == 3){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
            }else{
                holder.tv_vip.setVisibility(View.GONE);
            }

            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap within 1000 ms of the previous tap on this view is dropped, so a
                    // double tap does not open the profile twice. The profile screen receives the
                    // post's pin under the "pin" key.
                    if(OnFastClickUtil.isFastDoubleClick(view,1000))return;
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin",bean.getPin()));
                }
            });
        }else{
            clearUser(holder);
        }
        // Null or empty content hides the text block instead of leaving a blank gap;
        // TextUtils.isEmpty covers both cases.
        if(!TextUtils.isEmpty(bean.getContent())){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }

        holder.tv_address.setText(bean.getAddress());
        // A negative like count is shown as 0. The false flag sets the counter without the rolling
        // animation, so a freshly bound row shows its number at once.
        holder.rollingTextView.setText(String.valueOf(Math.max(bean.getThumbsupCount(),0)),false);
        holder.tv_comment.setText(String.valueOf(bean.getCommentCount()));
        holder.tv_time.setText(TimeTransform.formatTime(mContext,TimeTransform.stringToTimeMsg(bean.getCreateTime()),false));

        // Only the exact string "YES" marks the post as liked. Any other value, including a
        // lowercase "yes", shows it as not liked.
        if(bean.getIsLike().equals("YES")){
            holder.likeButton.setLiked(true);
        }else{
            holder.likeButton.setLiked(false);
        }
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // Liking also needs a signed-in user. With none, the app goes to login and the
                // counter text is left as it was.
                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // The button is disabled until the counter animation ends, so a second tap
                    // cannot start an overlapping change. The animator listener below re-enables
                    // it.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        // The caller gets the holder's layout position at tap time, which stays
                        // correct even if rows were inserted above after binding. Like and unlike
                        // both report through praise, so the direction is not part of the call.
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }

                    // Sets up an upward roll: 300 ms, with the digits ordered 0 to 9 so each
                    // changing character scrolls through that sequence, and an ease-in-out curve.
                    holder.rollingTextView.setAnimationDuration(300L);
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    // This one-shot listener re-enables the button and then removes itself, so
                    // listeners do not pile up on the recycled counter over repeated taps.
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // The new count is read from the displayed text, not from the bean. With "5"
                    // showing, this rolls up to "6".
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) + 1,0)));
                }


            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking has the same sign-in check as liking.
                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // The button is disabled for the same reason as in liked, and praise is sent
                    // before the counter changes.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }
                    holder.rollingTextView.setAnimationDuration(300L);
                    // Uses the same counter settings as liked, but scrolls down so the digits move
                    // the opposite way.
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Re-enables the button and detaches this listener, as in liked.
                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // The max with 0 keeps the count from going negative: "3" becomes "2", and "0"
                    // stays "0".
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) - 1,0)));
                }

            }
        });

    }

    /**
     * Binds a picture post. The header, chat, counters and like handling follow the same rules as
     * initTextItem, plus a picture grid. position is the adapter position at bind time and is the
     * value later reported for picture taps.
     */
    private void initPicItem(AttentionItemBean bean, ItemPicViewHolder holder, int position) {

        // Same type switch as the text binder. Changes to the header rules have to be made in all
        // three binders to keep rows consistent.
        if(type==1){
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.pulled_the));
            holder.tv_distance.setText(LocationUtil.distanceKMFormat(bean.getDistance()));
        }else{
            holder.tv_distance.setVisibility(View.GONE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.a_chat));
        }

        // Hides chat on the signed-in user's own posts, as in the text row.
        if(bean.getPin().equals(MyApplication.getApplication().getUserPin())){
            holder.tv_chat.setVisibility(View.GONE);
        }else{
            holder.tv_chat.setVisibility(View.VISIBLE);
        }

        //私聊
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to login when signed out at tap time; otherwise opens the chat under the
                // "bars_" plus pin account id.
                if( MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    NimUIKit.startP2PSession(mContext,"bars_"+bean.getPin());
                }
            }
        });

        if(bean.getUser()!=null){

            // Same avatar source and error fill as the text binder.
            Glide.with(mContext).load("https://media.example/400x400" + bean.getUser().getIcon())
                    .apply(RequestOptions.errorOf(R.color.color_ededed))
                    .into(holder.iv_head);
            holder.tv_title.setText(bean.getUser().getNickName());
            holder.iv_level.setVisibility((bean.getUser().getIsRealIconVerify()==1)?View.VISIBLE:View.GONE);

            Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(holder.iv_level);

            // Name colour, sex icon, age and VIP label below follow the same value rules as the
            // text row.
            if(bean.getUser().getUserLevel()==2||bean.getUser().getUserLevel()==3){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }

            if(bean.getUser().getSexType()==1){
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                holder.iv_sex.setImageResource(R.mipmap.icon_male);
            }else{
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
                holder.iv_sex.setImageResource(R.mipmap.icon_female);
            }

            if(bean.getUser().getAge()!=0){
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(String.valueOf(bean.getUser().getAge()));
            }else{
                holder.tv_age.setVisibility(View.GONE);
            }

            if(bean.getUser().getUserLevel() == 2){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
            }else if(bean.getUser().getUserLevel() == 3){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
            }else{
                holder.tv_vip.setVisibility(View.GONE);
            }

            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same 1000 ms double-tap guard and profile launch as the text row.
                    if(OnFastClickUtil.isFastDoubleClick(view,1000))return;
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin",bean.getPin()));
                }
            });
        }else{
            clearUser(holder);
        }
        if(!TextUtils.isEmpty(bean.getContent())){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }

        holder.tv_address.setText(bean.getAddress());
        // Clamped to 0 and set without animation, as in the text row.
        holder.rollingTextView.setText(String.valueOf(Math.max(bean.getThumbsupCount(),0)),false);
        holder.tv_comment.setText(String.valueOf(bean.getCommentCount()));
        holder.tv_time.setText(TimeTransform.formatTime(mContext,TimeTransform.stringToTimeMsg(bean.getCreateTime()),false));

        // A fresh PicAdapter is built on every bind, so no picture list or click listener carries
        // over from the post this holder showed before.
        PicAdapter adapter = new PicAdapter(mContext);
        adapter.setOnPicClickListener(new PicAdapter.onPicClickListener() {
            @Override
            public void onPicClicked(View view, int bindPosition) {
                // Here bindPosition is the tapped picture's index from PicAdapter. It is passed on
                // as the third argument, while the second is the row position captured when this
                // row was bound.
                if (fileClickListener != null) {
                    fileClickListener.onItemPicClick(holder.multiView,position,bindPosition);
                }
            }
        });
        // The adapter is attached before it is filled. When the post has no resources list, the
        // adapter stays empty and the grid shows nothing.
        holder.multiView.setAdapter(adapter);
        if (bean.getResources() != null) {
            adapter.addAll(bean.getResources());
        }

        // Only "YES" counts as liked, as in the text row.
        if(bean.getIsLike().equals("YES")){
            holder.likeButton.setLiked(true);
        }else{
            holder.likeButton.setLiked(false);
        }
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // Disabled until the upward roll finishes, as in the text row.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        // Sends the current layout position, not the bind-time position used for
                        // picture taps.
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }

                    holder.rollingTextView.setAnimationDuration(300L);
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // The displayed count goes up by one, with the same read-and-add step as the
                    // text row.
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) + 1,0)));
                }


            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // Disabled until the downward roll finishes.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }
                    holder.rollingTextView.setAnimationDuration(300L);
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // Goes down by one and stops at 0.
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) - 1,0)));
                }

            }
        });
    }

    /**
     * Binds a video post. The header, counters and like handling follow the same rules as the
     * other binders, plus a thumbnail and a tap that opens the player on the first resource.
     */
    private void initVideoItem(AttentionItemBean bean, ItemVideoViewHolder holder) {

        // Same type switch for distance and chat label as the other binders.
        if(type==1){
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.pulled_the));
            holder.tv_distance.setText(LocationUtil.distanceKMFormat(bean.getDistance()));
        }else{
            holder.tv_distance.setVisibility(View.GONE);
            holder.tv_chat.setText(mContext.getResources().getString(R.string.a_chat));
        }

        // Chat is hidden on the signed-in user's own posts.
        if(bean.getPin().equals(MyApplication.getApplication().getUserPin())){
            holder.tv_chat.setVisibility(View.GONE);
        }else{
            holder.tv_chat.setVisibility(View.VISIBLE);
        }

        //私聊
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same tap-time login check and "bars_" plus pin chat session.
                if( MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    NimUIKit.startP2PSession(mContext,"bars_"+bean.getPin());
                }
            }
        });

        // Thumbnail path: the video path with its extension replaced by ".jpeg"
        String videoUrl = "";
        if(bean.getResources()!=null&&!bean.getResources().isEmpty()){
            // split takes a regular expression, hence the escaped dot, and only the part before
            // the first dot is kept. "/v/clip.mp4" becomes "/v/clip.jpeg", and "/v/a.b.mp4"
            // becomes "/v/a.jpeg". Only the first resource is used.
            videoUrl = bean.getResources().get(0).getContent().split("\\.")[0] + ".jpeg";
            // The thumbnail loads from the media host without the 400x400 segment that avatars
            // use, and falls back to the same grey fill.
            Glide.with(mContext).load("https://media.example" + videoUrl)
                    .apply(RequestOptions.errorOf(R.color.color_ededed))
                    .into(holder.video_thumb);
        }

        if(bean.getUser()!=null){
            // Same avatar source and error fill as the other binders.
            Glide.with(mContext).load("https://media.example/400x400" + bean.getUser().getIcon())
                    .apply(RequestOptions.errorOf(R.color.color_ededed))
                    .into(holder.iv_head);
            holder.tv_title.setText(bean.getUser().getNickName());
            holder.iv_level.setVisibility((bean.getUser().getIsRealIconVerify()==1)?View.VISIBLE:View.GONE);

            Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(holder.iv_level);

            if(bean.getUser().getUserLevel()==2||bean.getUser().getUserLevel()==3){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }

            if(bean.getUser().getSexType()==1){
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                holder.iv_sex.setImageResource(R.mipmap.icon_male);
            }else{
                holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
                holder.iv_sex.setImageResource(R.mipmap.icon_female);
            }

            if(bean.getUser().getAge()!=0){
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(String.valueOf(bean.getUser().getAge()));
            }else{
                holder.tv_age.setVisibility(View.GONE);
            }

            if(bean.getUser().getUserLevel() == 2){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
            }else if(bean.getUser().getUserLevel() == 3){
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
            }else{
                holder.tv_vip.setVisibility(View.GONE);
            }

            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same 1000 ms double-tap guard and profile launch as the other binders.
                    if(OnFastClickUtil.isFastDoubleClick(view,1000))return;
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin",bean.getPin()));
                }
            });
        }else{
            clearUser(holder);
        }
        if(!TextUtils.isEmpty(bean.getContent())){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }

        holder.tv_address.setText(bean.getAddress());
        // Clamped to 0 and set without animation, as in the other binders.
        holder.rollingTextView.setText(String.valueOf(Math.max(bean.getThumbsupCount(),0)),false);
        holder.tv_comment.setText(String.valueOf(bean.getCommentCount()));
        holder.tv_time.setText(TimeTransform.formatTime(mContext,TimeTransform.stringToTimeMsg(bean.getCreateTime()),false));

        // Copied into a separate local because videoUrl is reassigned above, and a lambda may
        // capture only effectively final variables.
        String finalVideoUrl = videoUrl;
        holder.rl_video.setOnClickListener(view -> {
            // Taps within 1000 ms of the previous one are ignored.
            if(OnFastClickUtil.isFastDoubleClick(view,1000))return;
            // A post with no resources opens nothing. In that case finalVideoUrl would still be
            // empty, so no player starts without a video path.
            if(bean.getResources()==null||bean.getResources().isEmpty())return;
            // The player gets the full path of the first resource as "url", the derived thumbnail
            // as "picUrl", and "isShowCommit" set to false.
            mContext.startActivity(new Intent(mContext, WatchFriendCircleVideoActivity.class)
                    .putExtra("url","https://media.example"+ bean.getResources().get(0).getContent())
                    .putExtra("isShowCommit",false)
                    .putExtra("picUrl","https://media.example"+ finalVideoUrl)
            );
        });


        // Only "YES" counts as liked, as in the other rows.
        if(bean.getIsLike().equals("YES")){
            holder.likeButton.setLiked(true);
        }else{
            holder.likeButton.setLiked(false);
        }
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // Liking needs a signed-in user, as in the other rows.
                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // Disabled until the upward roll ends, so taps cannot overlap.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }

                    holder.rollingTextView.setAnimationDuration(300L);
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // Counts up from the displayed text by one.
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) + 1,0)));
                }


            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking needs a signed-in user too.
                if(MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }else{
                    // Disabled until the downward roll ends.
                    holder.likeButton.setEnabled(false);
                    if (fileClickListener != null) {
                        fileClickListener.praise(likeButton, holder.getLayoutPosition());
                    }
                    holder.rollingTextView.setAnimationDuration(300L);
                    holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                    holder.rollingTextView.addCharOrder("0123456789");
                    holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                    holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            holder.likeButton.setEnabled(true);
                            holder.rollingTextView.removeAnimatorListener(this);
                        }
                    });
                    // Counts down by one and never below 0.
                    holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) - 1,0)));
                }

            }
        });
    }

    /**
     * Callbacks the hosting screen implements. praise fires on both like and unlike, with the
     * button and its layout position at tap time. onItemPicClick receives the picture grid, the
     * row position as bindPosition and the tapped picture's index as itemPosition.
     */
    public interface OnFileClickListener {
        void praise(View view, int position);

        void onItemPicClick(View view, int bindPosition, int itemPosition);

        void onItemVideoClick(View view, int bindPosition);
    }
}
