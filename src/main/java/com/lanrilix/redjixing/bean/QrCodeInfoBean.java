/*
 * Wraps a single UserSelfBean under the name userResDto, null until setUserResDto is called.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

public class QrCodeInfoBean {
    private UserSelfBean userResDto;

    public UserSelfBean getUserResDto() {
        return userResDto;
    }

    public void setUserResDto(UserSelfBean userResDto) {
        this.userResDto = userResDto;
    }
}
