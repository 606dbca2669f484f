/*
 * Builds a top navigation bar by inflating a fixed layout into itself, caching its root, side
 * areas, icons, texts and title, and styling them from XML attributes. Each constructor runs init,
 * which looks up the views, applies parseStyle, then wires both side areas to one shared click
 * listener. That listener forwards taps on the left or right area to whatever NavigationButton
 * callback is set at the moment of the click. The public setters restyle individual parts after
 * inflation, and the text and icon setters also make their view visible.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TalkScreenUtil;

/**
 * 自定义顶部导航Bar
 */
public class NavigationActionBar extends ConstraintLayout {
    private final static String TAG = "NavigationActionBar";

    private ConstraintLayout constraintLayout;

    private ConstraintLayout leftView;

    private ConstraintLayout rightView;

    private ImageView leftIcon;

    private TextView leftText;

    private TextView navigationTitle;

    private ImageView rightIcon;

    private TextView rightText;

    /**
     * Read at each click rather than captured, so it can be set or replaced at any time after
     * construction; while it is null, taps on either side do nothing.
     */
    private NavigationButton navigationButton;


    /**
     * Delegates with null attributes, so parseStyle applies nothing and the inflated layout's own
     * defaults stay in effect.
     */
    public NavigationActionBar(Context context) {
        this(context, null);
    }

    public NavigationActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views under the bar and returns the
        // bar itself, so the lookups below search its own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_navigation_action_bar, this);
        // 根布局背景颜色
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);
        // 左侧布局  包括图片和文本
        leftView = (ConstraintLayout) view.findViewById(R.id.navigation_bar_left_view);
        // 右侧布局
        rightView = (ConstraintLayout) view.findViewById(R.id.navigation_bar_right_view);
        // 左侧图片
        leftIcon = (ImageView) view.findViewById(R.id.navigation_bar_left_icon);
        // 左侧文本
        leftText = (TextView) view.findViewById(R.id.navigation_bar_left_text);
        // 标题
        navigationTitle = (TextView) view.findViewById(R.id.navigation_bar_title);
        // 右侧图片
        rightIcon = (ImageView) view.findViewById(R.id.navigation_bar_right_icon);
        // 右侧文本
        rightText = (TextView) view.findViewById(R.id.navigation_bar_right_text);
        // Styling has to come after the lookups above, because parseStyle writes to the cached
        // views.
        parseStyle(context, attrs);
        clickEvent();
    }

    /**
     * 点击回调
     */
    private View.OnClickListener buttonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id; only the two side containers carry this
            // listener, so no other id reaches a callback.
            int id = v.getId();
            if (id == R.id.navigation_bar_left_view) {
                if (null != navigationButton) {
                    navigationButton.leftViewClick(v);
                }
            } else if (id == R.id.navigation_bar_right_view) {
                if (null != navigationButton) {
                    navigationButton.rightViewClick(v);
                }
            }
        }
    };


    /**
     * 左右点击事件
     */
    private void clickEvent() {
        // buttonListener is an instance field initialized before the constructor body calls init,
        // so it is already non-null here; the listener goes on the side containers, not on the
        // icons or texts inside them.
        leftView.setOnClickListener(buttonListener);
        rightView.setOnClickListener(buttonListener);
    }

    /**
     * 为视图设置属性
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        // attrs is null when the bar is built through the one-argument constructor; then nothing
        // here runs and no TypedArray is obtained.
        if (null != attrs) {
            // 获取styleable属性类
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationActionBar);
            //navigialtionbar背景
            int background = array.getResourceId(R.styleable.NavigationActionBar_barBackground, R.color.white);
            // getResourceId gives the referenced color resource and falls back to white when
            // barBackground is absent or is not a resource reference; the id is then resolved to a
            // color value.
            constraintLayout.setBackgroundColor(getResources().getColor(background));
            String text = array.getString(R.styleable.NavigationActionBar_uiTitle);
            if (!StringUtils.isEmpty(text)) {
                navigationTitle.setText(text);
            }
            //navigialtionbar标题大小
            float size = array.getInteger(R.styleable.NavigationActionBar_titleSize, 0);
            // 0 is the default for a missing attribute, so an explicit titleSize of 0 is treated
            // as unset and skipped; for example, titleSize 36 reaches TalkScreenUtil.px2sp as 36.0
            // together with the title view.
            if (0 != size) {
                Log.i(TAG, "parseStyle: titleSize =" + size + "  size = " + size);
                TalkScreenUtil.px2sp(navigationTitle, size);
            }
            //navigialtionbar标题字体颜色
            int color = array.getColor(R.styleable.NavigationActionBar_titleColor,
                    getResources().getColor(R.color.color_333333));
            // Applied unconditionally, so a bar inflated with attributes always gets a title
            // color, color_333333 when titleColor is absent.
            navigationTitle.setTextColor(color);
            //navigialtionbar标题字体加粗
            int bold = array.getInt(R.styleable.NavigationActionBar_titleBold, 1);
            // The title's bold value defaults to 1, so the title is bold unless titleBold is
            // exactly 0; any nonzero value selects bold.
            if (bold == 0) {
                navigationTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                navigationTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            //navigialtionbar左边图片
            Drawable drawable = array.getDrawable(R.styleable.NavigationActionBar_iconLeft);
            // The icon is shown only when a drawable is given; otherwise it keeps the visibility
            // from the inflated layout.
            if (null != drawable) {
                leftIcon.setImageDrawable(drawable);
                leftIcon.setVisibility(VISIBLE);
            }
            //navigialtionbar左边图片宽度
            int iconLeftWidth = array.getInteger(R.styleable.NavigationActionBar_iconLeftWidth, 0);
            //navigialtionbar左边图片高度
            int iconLeftHeight = array.getInteger(R.styleable.NavigationActionBar_iconLeftHeight, 0);
            // The size is applied only with an icon and both dimensions nonzero, each passed
            // through TalkScreenUtil.px2mm; the new LayoutParams replace the icon's existing
            // params entirely, so margins or constraints set in the layout file are not kept.
            if (null != drawable && 0 != iconLeftWidth && 0 != iconLeftHeight) {
                LayoutParams layoutParams = new LayoutParams(TalkScreenUtil.px2mm(iconLeftWidth),
                        TalkScreenUtil.px2mm(iconLeftHeight));
                leftIcon.setLayoutParams(layoutParams);
            }
            // Reusing the drawable variable means the right-icon size check below tests the right
            // drawable, not the left one.
            drawable = array.getDrawable(R.styleable.NavigationActionBar_iconRight);
            //navigialtionbar右边图片
            if (null != drawable) {
                rightIcon.setImageDrawable(drawable);
                rightIcon.setVisibility(VISIBLE);
            }
            //navigialtionbar右边图片宽度
            int iconRightWidth = array.getInteger(R.styleable.NavigationActionBar_iconRightWidth, 0);
            //navigialtionbar右边图片高度
            int iconRightHeight = array.getInteger(R.styleable.NavigationActionBar_iconRightHeight, 0);
            if (null != drawable && 0 != iconRightWidth && 0 != iconRightHeight) {
                LayoutParams layoutParams = new LayoutParams(TalkScreenUtil.px2mm(iconRightWidth),
                        TalkScreenUtil.px2mm(iconRightHeight));
                rightIcon.setLayoutParams(layoutParams);
            }
            // The left text is shown only when the attribute is non-empty according to
            // StringUtils.isEmpty; its color and weight below are applied either way.
            String leftMessage = array.getString(R.styleable.NavigationActionBar_textLeft);
            // 设置左边文本
            if (!StringUtils.isEmpty(leftMessage)) {
                leftText.setText(leftMessage);
                leftText.setVisibility(VISIBLE);
            }
            //navigialtionbar左边文字大小
            size = array.getInteger(R.styleable.NavigationActionBar_textLeftSize, 0);
            if (0 != size) {
                Log.i(TAG, "parseStyle: textLeftSize =" + size + "  size = " + size);
                TalkScreenUtil.px2sp(leftText, size);
            }
            //navigialtionbar左边文字颜色
            color = array.getColor(R.styleable.NavigationActionBar_textLeftColor,
                    getResources().getColor(R.color.color_333333));
            leftText.setTextColor(color);
            //navigialtionbar左边文字加粗
            bold = array.getInt(R.styleable.NavigationActionBar_textLeftBold, 0);
            // Unlike the title, the side texts default to 0, so they are normal weight unless
            // their bold attribute is nonzero.
            if (bold == 0) {
                leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            String rightMessage = array.getString(R.styleable.NavigationActionBar_textRight);
            // 设置右边文本
            if (!StringUtils.isEmpty(rightMessage)) {
                rightText.setText(rightMessage);
                rightText.setVisibility(VISIBLE);
            }
            // navigialtionbar右边文字大小
            size = array.getInteger(R.styleable.NavigationActionBar_textRightSize, 0);
            if (0 != size) {
                Log.i(TAG, "parseStyle: textRightSize =" + size + "  size = " + size);
                TalkScreenUtil.px2sp(rightText, size);
            }
            //navigialtionbar右边文字颜色
            color = array.getColor(R.styleable.NavigationActionBar_textRightColor,
                    getResources().getColor(R.color.color_333333));
            rightText.setTextColor(color);
            //navigialtionbar右边文字加粗
            bold = array.getInt(R.styleable.NavigationActionBar_textRightBold, 0);
            if (bold == 0) {
                rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Returns the TypedArray to the framework for reuse; it must not be read after this
            // call.
            array.recycle();
        }
    }

    /**
     * 设置左边文本
     */
    public void setLeftText(int leftRes) {
        // Takes a string resource id and forces the text visible, because parseStyle shows it only
        // when textLeft is set.
        leftText.setText(leftRes);
        leftText.setVisibility(VISIBLE);
    }

    /**
     * 设置navigialtionbar左边文字颜色
     */
    public void setLeftTextColor(int leftTextColor) {
        leftText.setTextColor(leftTextColor);
    }

    /**
     * 设置navigialtionbar左边文字大小
     */
    public void setLeftTextSize(int rLeftTextSize) {
        Log.i(TAG, " setLeftTextSize  rLeftTextSize=" + rLeftTextSize + "  size = " + rLeftTextSize);
        // Passes the int size through TalkScreenUtil.px2sp the same way as textLeftSize, except
        // that 0 is not filtered out here.
        TalkScreenUtil.px2sp(leftText, rLeftTextSize);
    }

    /**
     * 设置navigialtionbar左边文字加粗
     */
    public void setrLeftBold(boolean leftBold) {
        if (leftBold) {
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 设置右边文本
     */
    public void setRightText(int rightRes) {
        rightText.setText(rightRes);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * 设置右边文本
     */
    public void setRightText(String rightRes) {
        rightText.setText(rightRes);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * 设置navigialtionbar右边文字颜色
     */
    public void setrRightTextColor(int rRightTextColor) {
        rightText.setTextColor(rRightTextColor);
    }

    /**
     * 设置navigialtionbar右边文字大小
     */
    public void setRightTextSize(int rRightTextSize) {
        Log.i(TAG, " setLeftTextSize  rRightTextSize=" + rRightTextSize + "  size = " + rRightTextSize);
        TalkScreenUtil.px2sp(rightText, rRightTextSize);
    }

    /**
     * 设置navigialtionbar右边文字加粗
     */
    public void setrRightBold(boolean rightBold) {
        if (rightBold) {
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    /**
     * 设置左边图片
     */
    public void setrLeftIcon(int leftIconRes) {
        leftIcon.setImageResource(leftIconRes);
        leftIcon.setVisibility(VISIBLE);
    }
    /**
     * 隐藏左边图片
     */
    public void hideLeftIcon() {
        // Hides only the icon; the left text and the left click area stay.
        leftIcon.setVisibility(GONE);
    }
    /**
     * 设置右边图片
     */
    public void setRightIcon(int rightIconRes) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(rightIconRes);
    }
    /**
     * 隐藏右侧布局
     */
    public void hideRightIcon() {
        // Hides the whole right container, including the right text and click area; setRightIcon
        // does not restore the container's visibility.
        rightView.setVisibility(GONE);
    }
    /**
     * 设置navigialtionbar的标题
     */
    public void setTitle(int title) {
        navigationTitle.setText(title);
        navigationTitle.setVisibility(VISIBLE);
    }
    /**
     * 设置navigialtionbar的标题
     */
    public void setTitle(String title) {
        navigationTitle.setText(title);
        navigationTitle.setVisibility(VISIBLE);
    }
    /**
     * 设置navigialtionbar的标题加粗
     */
    public void setTitleBold(boolean titleBold) {
        if (titleBold) {
            navigationTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            navigationTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    /**
     * 回调
     */
    public void setNavigationButton(NavigationButton navigationButton) {
        this.navigationButton = navigationButton;
    }

    /**
     * 给外部使用的接口
     */
    public interface NavigationButton {
        /**
         * Receives the tapped left container, not the icon or text inside it.
         */
        void leftViewClick(View view);

        /**
         * Receives the tapped right container.
         */
        void rightViewClick(View view);
    }
}
