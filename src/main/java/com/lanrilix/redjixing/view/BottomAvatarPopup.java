/*
 * Shows a bottom sheet with a user's avatar, name and real-avatar verification state. The sheet is
 * built on the first show and reused after that. showPopupWindow inflates the layout, calls
 * initView to bind the widgets and then initData to fill them from the UserSelfBean given at
 * construction, so the sheet reflects the bean only as it was on that first show. Each show adds
 * FLAG_DIM_BEHIND and sets the host window's alpha to 0.5; the dismiss listener sets the alpha
 * back to full.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.util.ScreenUtils;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.ProfileEditActivity;
import com.lanrilix.redjixing.activity.mine.realavatarverify.DeclarationActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;

import java.util.Objects;

/**
 * 头像弹窗
 */

public class BottomAvatarPopup {

    /**
     * Host activity: it inflates the layout, owns the window whose alpha is changed, and starts
     * the edit and declaration screens.
     */
    private Activity context;
    private View view;

    private PopupWindow popupWindow;
    /**
     * Screen position of the content view, read once right after inflation; its y value, negated,
     * is the vertical offset in every showAtLocation call.
     */
    private int[] location;

    private ImageView ivClose;

    private AutoSplitTextView tvName;
    private ImageView imgCertification;
    private AutoSplitTextView tvDeclaration;
    private AutoSplitTextView tvChange;

    private RelativeLayout rlHaveNot;
    private AutoSplitTextView tvBadge, socialWeapon, otherPrivileges;

    private RelativeLayout rlHave;
    private RoundedImageView ivHead;
    private TextView tvCertificationFlag;

    /**
     * Profile shown in the sheet; its pin decides whether the own-profile rules in initData apply.
     */
    UserSelfBean bean;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BottomAvatarPopup(Activity context, UserSelfBean bean) {
        this(context, bean, null);
    }

    public BottomAvatarPopup(Activity context, UserSelfBean bean, OnItemClickListener listener) {
        this.context = context;
        this.bean = bean;
        this.listener = listener;
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    public void showPopupWindow(OnItemClickListener listener) {
        // The listener is replaced on every call, so the no-argument overload clears one passed to
        // the constructor or the setter.
        this.listener = listener;
        // The popup, view and widget bindings are created only once; later calls just dim the
        // window and show the same instance.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_avatar_layout, null);
            popupWindow.setContentView(view);
            // Focusable so the popup takes key input; the empty BitmapDrawable gives it a
            // background.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            location = new int[2];
            view.getLocationOnScreen(location);

            // Restores full window alpha whenever the sheet closes, whichever way it is closed.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            });

            // initView must run before initData, because initData writes to the widgets that
            // initView looks up.
            initView();

            initData();
        }

        // Runs on every show, after the dismiss listener reset the alpha, so each opening dims the
        // window again.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);

        // Anchored at the bottom-left, with x 0 and y equal to the negated y read when the popup
        // was created.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    private void initData() {
        String content = "";
        // Takes the content of the first photo whose verify flag is 1; if no photo matches,
        // content keeps its initial value.
        for (UserSelfBean.PhotosBean b : bean.getPhotos())
            if (b.getVerify() != null && b.getVerify() == 1) {
                content = b.getContent();
                break;
            }

        tvName.setText(bean.getNickName());
        // An isRealIconVerify of 1 picks the certified icon; any other value picks the
        // not-certified one.
        imgCertification.setImageResource(bean.getIsRealIconVerify() == 1 ? R.mipmap.user_mine_certification : R.mipmap.user_mine_certification_not);
        // The avatar URL is a fixed prefix plus the chosen photo content; both placeholder and
        // error show the same grey colour.
        Glide.with(context).load("https://upload.example" + content).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(ivHead);

        // The profile counts as the user's own when the app's stored user pin equals the bean's
        // pin.
        if (MyApplication.getApplication().getUserPin().equals(bean.getPin())) {
            // For the own profile, 1 shows the verified block, while 2 shows the unverified block
            // and disables the avatar so its preview cannot open; any other value keeps the
            // layout's default visibility.
            if (bean.getIsRealIconVerify() == 1) {
                rlHave.setVisibility(View.VISIBLE);
                rlHaveNot.setVisibility(View.GONE);
            } else if (bean.getIsRealIconVerify() == 2) {
                rlHave.setVisibility(View.GONE);
                rlHaveNot.setVisibility(View.VISIBLE);
                ivHead.setEnabled(false);
            }
        } else {
            // Other users' profiles always show the verified block, whatever their verification
            // value.
            rlHave.setVisibility(View.VISIBLE);
            rlHaveNot.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(v -> popupWindow.dismiss());
        // Opens the declaration screen but leaves the sheet open, unlike the edit button below.
        tvDeclaration.setOnClickListener(v -> context.startActivity(new Intent(context, DeclarationActivity.class)));
        // Passes the whole bean to the edit screen, then closes the sheet.
        tvChange.setOnClickListener(v -> {
            context.startActivity(new Intent(context, ProfileEditActivity.class).putExtra("userBean", bean));
            popupWindow.dismiss();
        });

        int[] size = ScreenUtils.getScreenSize(context);
        // top estimates where the sheet's content starts on screen: the second value from
        // getScreenSize minus 315 mm in pixels, minus the navigation bar when there is one.
        // Example: 2340 with 315 mm as 1800 px and a 120 px bar gives 2340 - 1800 - 120 = 420.
        int top = size[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 315, context.getResources().getDisplayMetrics());
        if (ImmersionBar.hasNavigationBar(context)) top -= ImmersionBar.getNavigationBarHeight(context);

        // Final copies so that the click lambda can capture them.
        int finalTop = top;
        String finalContent = content;
        // Opens a full-screen preview of the chosen photo, starting from the avatar's bounds.
        ivHead.setOnClickListener(v -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // Both edges of the visible rect are shifted by top, so the start bounds match where
            // the sheet sits on screen.
            rect.top += finalTop;
            rect.bottom += finalTop;

            // This local bean shadows the field; it only carries the image URL and the start
            // bounds for the preview.
            FilesBean bean = new FilesBean();
            bean.setUrl("https://upload.example" + finalContent);
            bean.setmBounds(rect);

            // Single-image preview at index 0, shown with PhotoFragment, with drag off, a dot
            // indicator and scaling on.
            GPreviewBuilder.from(Objects.requireNonNull(context)).setSingleData(bean).setCurrentIndex(0).setUserFragment(PhotoFragment.class).setDrag(false, 0.3f).setType(GPreviewBuilder.IndicatorType.Dot).setIsScale(true).start();
        });
    }

    private void initView() {
        ivClose = view.findViewById(R.id.iv_close);
        tvName = view.findViewById(R.id.tv_name);
        imgCertification = view.findViewById(R.id.img_certification);
        tvDeclaration = view.findViewById(R.id.tv_declaration);
        tvChange = view.findViewById(R.id.tv_change);

        rlHaveNot = view.findViewById(R.id.rl_have_not);
        tvBadge = view.findViewById(R.id.tv_badge);
        socialWeapon = view.findViewById(R.id.social_weapon);
        otherPrivileges = view.findViewById(R.id.other_privileges);

        rlHave = view.findViewById(R.id.rl_have);
        ivHead = view.findViewById(R.id.iv_head);
        tvCertificationFlag = view.findViewById(R.id.tv_certification_flag);
    }

    /**
     * Has the same effect as the listener argument of showPopupWindow, which overwrites it on the
     * next show.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
