package com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CameraUtil;

public interface CameraResult {
    void onSuccess(String path);

    void onFail(String msg);
}
