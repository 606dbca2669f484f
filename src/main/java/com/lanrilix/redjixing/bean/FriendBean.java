/*
 * Holds a paged friend list: a total count and a list of ListBean entries. Each entry has profile
 * strings, int codes and two boolean flags. ListBean implements Parcelable so that entries can
 * pass between Android components. Its Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is the static hook the framework uses to rebuild entries.
 * FriendBean itself is not Parcelable, so only the entries, or lists of them, travel this way.
 */
package com.lanrilix.redjixing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FriendBean {
    /**
     * Set independently of list, so it need not match list.size().
     */
    private int totalCount;
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {
        private String pin;
        private String nickName;
        private String icon;
        private int sexType;
        private int age;
        private int userLevel;
        private String wealthIcon;
        private int isRealIconVerify;
        private int online;
        private boolean inCommonTeam;
        /**
         * Written to the parcel, so a selected state survives being passed to another component.
         */
        private boolean select;

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public String getWealthIcon() {
            return wealthIcon;
        }

        public void setWealthIcon(String wealthIcon) {
            this.wealthIcon = wealthIcon;
        }

        public int getIsRealIconVerify() {
            return isRealIconVerify;
        }

        public void setIsRealIconVerify(int isRealIconVerify) {
            this.isRealIconVerify = isRealIconVerify;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public boolean isInCommonTeam() {
            return inCommonTeam;
        }

        public void setInCommonTeam(boolean inCommonTeam) {
            this.inCommonTeam = inCommonTeam;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * explicit no-arg one is what keeps new ListBean() compiling.
         */
        public ListBean() {
        }

        /**
         * Reads must match writeToParcel field for field: nine strings and ints in declaration
         * order, then two bytes. A new field needs its read and write at the same position.
         * Otherwise every later value shifts and is read as the wrong type.
         */
        protected ListBean(Parcel in) {
            pin = in.readString();
            nickName = in.readString();
            icon = in.readString();
            sexType = in.readInt();
            age = in.readInt();
            userLevel = in.readInt();
            wealthIcon = in.readString();
            isRealIconVerify = in.readInt();
            online = in.readInt();
            // Booleans travel as bytes. Any nonzero byte reads as true, which matches the 1
            // written for true.
            inCommonTeam = in.readByte() != 0;
            select = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pin);
            dest.writeString(nickName);
            dest.writeString(icon);
            dest.writeInt(sexType);
            dest.writeInt(age);
            dest.writeInt(userLevel);
            dest.writeString(wealthIcon);
            dest.writeInt(isRealIconVerify);
            dest.writeInt(online);
            dest.writeByte(inCommonTeam ? (byte) 1 : (byte) 0);
            dest.writeByte(select ? (byte) 1 : (byte) 0);
        }

        /**
         * Must be public, static, final and named CREATOR, because Parcelable lookup finds it by
         * that name.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
