package com.norderel.qiuba.activity.ActivityAndUtil.image.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderel.qiuba.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的图片：第一格可拍照，最多选 max_select_count 张，返回路径列表 select_result
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private boolean showCamera;
    private int max;
    private List<String> images = new ArrayList<String>();
    private ArrayList<String> result = new ArrayList<String>();
    private File cameraFile;
    private TextView mDone;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_image_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        max = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
            result.addAll(intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
        }
        ((TextView) findViewById(R.id.search_title)).setText("选择图片");
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDone = (TextView) findViewById(R.id.search_done);
        mDone.setVisibility(View.VISIBLE);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        updateDone();

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = (GridView) findViewById(R.id.search_grid);
        adapter = new ImageAdapter(this, images, showCamera, result, android.R.drawable.checkbox_on_background);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                if (path == null) {
                    openCamera();
                } else if (result.contains(path)) {
                    result.remove(path);
                } else if (result.size() >= max) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    result.add(path);
                }
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
    }

    private void updateDone() {
        mDone.setText("完成(" + result.size() + "/" + max + ")");
    }

    private void openCamera() {
        if (result.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            result.add(cameraFile.getAbsolutePath());
            done();
        }
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }

    /**
     * 图片格子：可有相机格（getItem 为 null），marked 里的图片显示 mark 图标
     */
    static class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> images;
        private boolean camera;
        private List<String> marked;
        private int mark;

        ImageAdapter(Context context, List<String> images, boolean camera, List<String> marked, int mark) {
            mContext = context;
            this.images = images;
            this.camera = camera;
            this.marked = marked;
            this.mark = mark;
        }

        @Override
        public int getCount() {
            return images.size() + (camera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (camera) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_image_cell, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.search_cell_image);
            ImageView markView = (ImageView) convertView.findViewById(R.id.search_cell_mark);
            String path = (String) getItem(position);
            if (path == null) {
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                markView.setVisibility(View.GONE);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("file://" + path, image);
                markView.setImageResource(mark);
                markView.setVisibility(marked.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
