package com.lanrilix.redjixing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

/**
 * 订单服务：保存订单详情页最近一次加载的订单（extra "data"）
 */
public class MessageOrderService extends Service {

    private Serializable order;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("data")) {
            order = intent.getSerializableExtra("data");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
