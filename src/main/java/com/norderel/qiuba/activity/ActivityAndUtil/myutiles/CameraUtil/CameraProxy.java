package com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CameraUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** 相册选图或拍照，裁剪到指定路径后回调 */
public class CameraProxy {
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_CAMERA = 102;
    private static final int REQUEST_CROP = 103;
    private Activity activity;
    private CameraResult result;
    private String path;

    public CameraProxy(Activity activity, CameraResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void getPhoto2AlbumCrop(String path) {
        this.path = path;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void getPhoto2CameraCrop(String path) {
        this.path = path;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            result.onFail("已取消");
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null) {
                result.onFail("没有选中图片");
            } else {
                crop(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            crop(Uri.fromFile(new File(path)));
        } else if (new File(path).exists()) {
            result.onSuccess(path);
        } else {
            result.onFail("裁剪失败");
        }
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
