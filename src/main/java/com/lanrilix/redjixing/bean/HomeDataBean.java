package com.lanrilix.redjixing.bean;

/**
 * 每日数据统计
 */
public class HomeDataBean {
}
