// Stand-in for the Hyphenate (Easemob) chat SDK's callback (com.hyphenate.EMCallBack), which no
// package registry serves.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
