/*
 * Parcelable bundle of login inputs: a mode int, phone, password, a code string and wechat_id. The
 * full constructor sets every field, while the no-argument constructor leaves type at 0 and the
 * strings null. writeToParcel and the Parcel constructor move the five fields in the same order,
 * so the object comes back intact after parcelling.
 */
package com.lanrilix.redjixing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParam implements Parcelable {
    private int type = 0; //0账号密码登录 1一键登录
    private String phone;
    private String password;
    private String code;//极光推送id
    private String wechat_id = null;//微信id

    public LoginParam(int type, String phone, String password, String code,
                      String wechat_id) {
        this.type = type;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.wechat_id = wechat_id;
    }

    /**
     * Any type other than 1 counts as account-and-password, so 0 gives true, 1 gives false, and an
     * unexpected 2 also gives true.
     */
    public boolean isAccountPassType() {
        return type != 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one int, then four Strings, and it must match the Parcel constructor
        // exactly; otherwise the fields shift, for example phone would be read back as password.
        dest.writeInt(this.type);
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeString(this.code);
        dest.writeString(this.wechat_id);
    }

    public LoginParam() {
    }

    protected LoginParam(Parcel in) {
        this.type = in.readInt();
        this.phone = in.readString();
        this.password = in.readString();
        this.code = in.readString();
        this.wechat_id = in.readString();
    }

    public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel source) {
            return new LoginParam(source);
        }

        @Override
        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };
}
