package com.norderel.qiuba.activity.ActivityAndUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderel.qiuba.R;

import java.util.ArrayList;

/**
 * 查看帖子的图片：从 image_index 那张开始，左右滑动翻页，单击关闭
 */
public class ImagePagerActivity extends Activity {
    private ArrayList<String> urls;
    private int index;
    private ImageView mImage;
    private TextView mIndex;
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_image_pager);
        mImage = (ImageView) findViewById(R.id.search_image);
        mIndex = (TextView) findViewById(R.id.search_image_index);
        urls = getIntent().getStringArrayListExtra("image_urls");
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                show(velocityX < 0 ? index + 1 : index - 1);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return true;
            }
        });
        show(getIntent().getIntExtra("image_index", 0));
    }

    private void show(int position) {
        if (position < 0 || position >= urls.size()) {
            return;
        }
        index = position;
        ImageLoader.getInstance().displayImage(urls.get(position), mImage);
        mIndex.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
