/*
 * Shows merchant order alerts in two ways: a system notification built from a JSON order message,
 * and a sliding overlay button added straight to the window manager. Everything runs from the
 * application context obtained through BaseApplication, so activity launches carry
 * FLAG_ACTIVITY_NEW_TASK. The overlay path needs initWindowManager to fill wm and params before
 * createFloatView runs, and it needs the overlay permission that showNotificationView asks for.
 * The static button and wmTag decide whether the view is added fresh or only re-laid out.
 * sendStatusNotice and cancelChatMsg share notification id 1 and channel "yetan".
 */
package com.lanrilix.redjixing.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.basic.modular.BaseApplication;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantOrderDetailActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantOrderSeatDetailActivity;
import com.lanrilix.redjixing.bean.MerchantOrderMessageBean;

public class NotificationUtil {
    /**
     * Lazily created single instance; getInstance checks it once outside and once inside the class
     * lock before constructing it.
     */
    private static NotificationUtil instance = null;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    /**
     * Static overlay button; null means no banner is on screen, and both removal paths reset it to
     * null.
     */
    private static Button btn_floatView = null;
    /**
     * True only between creating a new button and adding it, so createFloatView calls addView once
     * per button and updateViewLayout for a reused one.
     */
    private static boolean wmTag;

    private NotificationUtil() {
    }

    public static NotificationUtil getInstance() {
        if (instance == null) {
            synchronized (NotificationUtil.class) {
                if (instance == null) {
                    instance = new NotificationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * On API 23 and above, if overlay drawing is not allowed, this opens the system
     * overlay-permission screen; it does not wait for or report the user's choice, and below API
     * 23 it does nothing.
     */
    public void showNotificationView() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(BaseApplication.getApplication()) == false) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getApplication().startActivity(intent);
            }
        }
    }

    //悬浮通知
    private void initWindowManager() {
        // Must run before createFloatView, which uses wm and params without checking them. The
        // window type is TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT below it,
        // because app overlays on newer releases must use the newer type.
        wm = (WindowManager) BaseApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//设置悬浮窗
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;//设置顶层View
        }
        params.format = PixelFormat.TRANSPARENT;//设置窗口透明
        // FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the windows behind it, and
        // FLAG_LAYOUT_IN_SCREEN places the banner relative to the whole screen.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // This later assignment overrides the TRANSPARENT format set above, so the window ends up
        // RGBA_8888.
        params.format = PixelFormat.RGBA_8888;   //设置透明模式
        // Full display width by 200 pixels high, pinned to the top-left corner.
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = 200;
        params.gravity = Gravity.LEFT|Gravity.TOP;
    }

    private void createFloatView(String msg) {
        // Reuses the button when an earlier banner is still showing, only replacing its text and
        // restarting the slide.
        if (btn_floatView == null) {
            btn_floatView = new Button(BaseApplication.getApplication());
            wmTag = true;
        }
        btn_floatView.setText(msg);
        // Slides the banner in from 500 pixels above its resting place over 300 ms; the listener
        // is attached after start, and the end callback still fires later.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(btn_floatView, "translationY", -500, 0);
        animator1.setDuration(300);
        animator1.start();
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A Handler built with no looper argument binds to the calling thread, so
                // createFloatView must run on a thread with a Looper, such as the main thread.
                // After 3 seconds the banner slides back up and is removed once that animation
                // ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn_floatView, "translationY", 0, -500);
                        animator2.setDuration(300);
                        animator2.start();
                        animator2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Removing the view and then nulling the static field lets the
                                // next call build and add a fresh button.
                                wm.removeViewImmediate(btn_floatView);
                                btn_floatView = null;
                            }
                        });
                    }
                },3000);
            }
        });

        btn_floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press opens the phone login screen and removes the banner at once. Returning
                // true consumes every touch event, so no click handling follows.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(BaseApplication.getApplication(), LoginPhoneNormalActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getApplication().startActivity(intent);
                    wm.removeViewImmediate(btn_floatView);
                    btn_floatView = null;
                }
                return true;
            }
        });

        // A freshly created button still has to be added, while a reused one is already attached
        // and only needs its layout updated.
        if (wmTag) {
            wm.addView(btn_floatView, params);
            wmTag = false;
        } else {
            wm.updateViewLayout(btn_floatView, params);
        }
    }

    public void sendStatusNotice(String data){
        // Parses the JSON into the order message bean; getOrderPayType is compared with equals, so
        // it must not be null.
        MerchantOrderMessageBean messageBean = JSON.parseObject(data, MerchantOrderMessageBean.class);
        NotificationManager manager = (NotificationManager) BaseApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above, posting needs a channel; recreating channel "yetan" on each call is
        // harmless when it already exists, and the builder below uses the same id.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "yetan";
            String description = "商家订单消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            NotificationManager notificationManager = (NotificationManager) BaseApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            mChannel.setShowBadge(true);
        }
        Intent intent ;
        // Picks the target screen: "product" orders, and other orders whose details count is above
        // zero, open the order detail screen, and the rest open the seat detail screen. For
        // example, a "reserve" message with details 0 goes to MerchantOrderSeatDetailActivity.
        if (messageBean.getOrderPayType().equals("product")){
            intent = new Intent(BaseApplication.getApplication(), MerchantOrderDetailActivity.class);
        }else {
            if (messageBean.getDetails() > 0) {
                intent = new Intent(BaseApplication.getApplication(), MerchantOrderDetailActivity.class);
            }else {
                intent = new Intent(BaseApplication.getApplication(), MerchantOrderSeatDetailActivity.class);
            }
        }
        intent.putExtra("orderId",messageBean.getOrderPayId());
        // Request code 1 with FLAG_UPDATE_CURRENT means every notice shares one PendingIntent,
        // whose orderId extra is replaced by the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getApplication(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getApplication(),"yetan");

        // Title and text depend on the pay type: "reserve" gets the seat-booking wording,
        // "product" the ordering wording, and any other value the shared-table wording, each
        // quoting the seat id.
        if (messageBean.getOrderPayType().equals("reserve")){
            builder.setContentTitle("订座消息");
            builder.setContentText("【"+messageBean.getSeatId()+"】 订座付款成功，点击查看。");
        }else if (messageBean.getOrderPayType().equals("product")){
            builder.setContentTitle("点单消息");
            builder.setContentText("【"+messageBean.getSeatId()+"】 点单付款成功，点击查看。");
        }else {
            builder.setContentTitle("拼桌消息");
            builder.setContentText("【"+messageBean.getSeatId()+"】 拼桌付款成功，点击查看。");
        }
        Notification notification = builder.setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setAutoCancel(true).build();
        // The fixed id 1 makes each new order notice replace the previous one rather than
        // stacking.
        manager.notify(1, notification);
    }

    public void cancelChatMsg(View v) {
        // Cancels the id-1 order notice and, on API 26 and above, deletes channel "yetan";
        // sendStatusNotice recreates the channel on its next call.
        NotificationManager manager = (NotificationManager) BaseApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.deleteNotificationChannel("yetan");
        }
    }
}
