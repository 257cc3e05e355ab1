package com.norderel.qiuba.activity.ActivityAndUtil.image.select;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norderel.qiuba.R;

import java.util.ArrayList;

/**
 * 预览已选图片：点一张可删除，关闭时把剩下的作为 select_result 返回
 */
public class PreViewActivity extends Activity {
    private ArrayList<String> list;
    private MultiImageSelectorActivity.ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_image_selector);
        list = getIntent().getBundleExtra("b").getStringArrayList("imglist");
        ((TextView) findViewById(R.id.search_title)).setText("预览");
        TextView done = (TextView) findViewById(R.id.search_done);
        done.setText("完成");
        done.setVisibility(View.VISIBLE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        done.setOnClickListener(close);
        findViewById(R.id.search_back).setOnClickListener(close);
        GridView grid = (GridView) findViewById(R.id.search_grid);
        adapter = new MultiImageSelectorActivity.ImageAdapter(this, list, false, list, android.R.drawable.ic_delete);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(PreViewActivity.this).setMessage("删除这张图片？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, list));
        super.finish();
    }
}
