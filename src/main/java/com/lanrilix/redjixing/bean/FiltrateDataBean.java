/*
 * Holds filter criteria: two age ints, a sex type, an online status code and a boolean switch,
 * each set and read directly.
 */
package com.lanrilix.redjixing.bean;

/**
 * 过滤需要的条件参数
 */
public class FiltrateDataBean {
    private int gteAge;
    /**
     * The two ages are independent fields; nothing here orders them or rejects negative values.
     */
    private int ltAge;
    //(0:性别不限，否则查性别)
    private int sexType;
    //用户状态（0:不限，1：在线, 2：忙碌）
    private int online;
    //豪爽开关 true开 false关
    private boolean showWealthLevel;

    public int getGteAge() {
        return gteAge;
    }

    public void setGteAge(int gteAge) {
        this.gteAge = gteAge;
    }

    public int getLtAge() {
        return ltAge;
    }

    public void setLtAge(int ltAge) {
        this.ltAge = ltAge;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public boolean isShowWealthLevel() {
        return showWealthLevel;
    }

    public void setShowWealthLevel(boolean showWealthLevel) {
        this.showWealthLevel = showWealthLevel;
    }
}
