// Stand-in for Shumei SmAntiFraud (device fingerprint). No device id is made here: getDeviceId
// answers "" and the server id callback hears an error.
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {
    public static final int ERROR_NO_DEVICE_ID = -1;

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int errorCode);
    }

    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setAinfoKey(String ainfoKey) {
        }
    }

    public static boolean create(Context context, SmOption option) {
        return true;
    }

    public static String getDeviceId() {
        return "";
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        callback.onError(ERROR_NO_DEVICE_ID);
    }
}
