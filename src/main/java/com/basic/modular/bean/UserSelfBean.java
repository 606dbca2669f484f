/*
 * Profile holder with identity, level, verification, relation and link fields, plus a photo list,
 * each with a plain getter and setter and no checks. Equality and hashing use pin alone, so two
 * instances with different nicknames but the same pin count as equal and collapse into one entry
 * in a HashSet or HashMap. The class and PhotosBean are Serializable with no declared
 * serialVersionUID, so the default one is derived from the class shape, and adding or removing a
 * field makes previously serialized copies unreadable.
 */
package com.basic.modular.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UserSelfBean implements Serializable {
    /**
     * Sole identity key: equals and hashCode read only this field.
     */
    private String pin;
    private String account;
    private String nickName;
    private String alias;
    private String icon;
    private int sexType;
    private int age;
    private String birthday;
    private String sign;
    private String phone;
    private String city;
    private String curArea;
    /**
     * double, 0.0 when unset; whether 0.0 means nearby or unknown cannot be told from this class.
     */
    private double distance;
    /**
     * These int fields default to 0 when unset, so 0 cannot be told apart from missing.
     */
    private int userLevel;
    private String memberDeadline;
    private int wealthLevel;
    private String wealthIcon;
    private int charmLevel;
    private String charmIcon;
    private int activityLevel;
    private String activityIcon;
    /**
     * The is* and verify markers here are int-typed, while isConcern, isBlack, isHide and
     * isSeeCircle below are String-typed, so compare each by its own type.
     */
    private int isRealIconVerify;
    private int isRealNameAuth;
    private int idVerify;
    private int isCarVerify;
    private int isShowCar;
    private int avatarVerifyLeftNum;
    private int remainModifyAccountNum;
    private int isInitPass;
    private int isInitPayPass;
    /**
     * String-typed marker: compare with equals, not ==, and expect null when unset.
     */
    private String isConcern;
    private String isBlack;
    private String isHide;
    private String isSeeCircle;
    private boolean phoneSearch;
    private int online;
    private String barName;
    private String barIcon;
    /**
     * Null until set; getPhotos returns the stored list itself, not a copy.
     */
    private List<PhotosBean> photos;
    private int linkStatues;
    private int linkType;
    private int linkPosition;
    /**
     * Plain booleans default to false when unset.
     */
    private boolean link;
    private boolean table;
    private int order;

    public String getPin() {
        return pin;
    }

    /**
     * Changing pin changes hashCode, so doing it while the object sits in a HashSet or is a
     * HashMap key strands that entry where lookups no longer find it.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurArea() {
        return curArea;
    }

    public void setCurArea(String curArea) {
        this.curArea = curArea;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getMemberDeadline() {
        return memberDeadline;
    }

    public void setMemberDeadline(String memberDeadline) {
        this.memberDeadline = memberDeadline;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getWealthIcon() {
        return wealthIcon;
    }

    public void setWealthIcon(String wealthIcon) {
        this.wealthIcon = wealthIcon;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getCharmIcon() {
        return charmIcon;
    }

    public void setCharmIcon(String charmIcon) {
        this.charmIcon = charmIcon;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public int getIsRealIconVerify() {
        return isRealIconVerify;
    }

    public void setIsRealIconVerify(int isRealIconVerify) {
        this.isRealIconVerify = isRealIconVerify;
    }

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public int getIdVerify() {
        return idVerify;
    }

    public void setIdVerify(int idVerify) {
        this.idVerify = idVerify;
    }

    public int getIsCarVerify() {
        return isCarVerify;
    }

    public void setIsCarVerify(int isCarVerify) {
        this.isCarVerify = isCarVerify;
    }

    public int getIsShowCar() {
        return isShowCar;
    }

    public void setIsShowCar(int isShowCar) {
        this.isShowCar = isShowCar;
    }

    public int getAvatarVerifyLeftNum() {
        return avatarVerifyLeftNum;
    }

    public void setAvatarVerifyLeftNum(int avatarVerifyLeftNum) {
        this.avatarVerifyLeftNum = avatarVerifyLeftNum;
    }

    public int getRemainModifyAccountNum() {
        return remainModifyAccountNum;
    }

    public void setRemainModifyAccountNum(int remainModifyAccountNum) {
        this.remainModifyAccountNum = remainModifyAccountNum;
    }

    public int getIsInitPass() {
        return isInitPass;
    }

    public void setIsInitPass(int isInitPass) {
        this.isInitPass = isInitPass;
    }

    public int getIsInitPayPass() {
        return isInitPayPass;
    }

    public void setIsInitPayPass(int isInitPayPass) {
        this.isInitPayPass = isInitPayPass;
    }

    public String getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(String isConcern) {
        this.isConcern = isConcern;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getIsSeeCircle() {
        return isSeeCircle;
    }

    public void setIsSeeCircle(String isSeeCircle) {
        this.isSeeCircle = isSeeCircle;
    }

    public boolean isPhoneSearch() {
        return phoneSearch;
    }

    public void setPhoneSearch(boolean phoneSearch) {
        this.phoneSearch = phoneSearch;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getBarIcon() {
        return barIcon;
    }

    public void setBarIcon(String barIcon) {
        this.barIcon = barIcon;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public int getLinkStatues() {
        return linkStatues;
    }

    public void setLinkStatues(int linkStatues) {
        this.linkStatues = linkStatues;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkPosition() {
        return linkPosition;
    }

    public void setLinkPosition(int linkPosition) {
        this.linkPosition = linkPosition;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public boolean isTable() {
        return table;
    }

    public void setTable(boolean table) {
        this.table = table;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses, and Objects.equals treats two null pins as equal, so
        // any two instances without a pin compare equal.
        return o instanceof UserSelfBean && Objects.equals(pin, ((UserSelfBean) o).pin);
    }

    @Override
    public int hashCode() {
        // Matches equals: Objects.hashCode gives 0 for a null pin, so all pin-less instances share
        // one hash bucket.
        return Objects.hashCode(pin);
    }

    /**
     * Must stay Serializable, or serializing a UserSelfBean with a non-empty photos list throws
     * NotSerializableException.
     */
    public static class PhotosBean implements Serializable {
        private String id;
        private String pin;
        private String content;
        private int type;
        private int seq;
        /**
         * Boxed, so it can be null; assigning it to an int when it is null throws
         * NullPointerException.
         */
        private Integer verify;
        private String operateType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public Integer getVerify() {
            return verify;
        }

        public void setVerify(Integer verify) {
            this.verify = verify;
        }

        public String getOperateType() {
            return operateType;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        /**
         * Returns content itself, so setContent changes it too; there is no separate field behind
         * it.
         */
        public String getXBannerUrl() {
            return content;
        }
    }
}
