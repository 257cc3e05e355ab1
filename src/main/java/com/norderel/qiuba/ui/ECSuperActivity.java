/*
 * Base screen that wraps a subclass layout in a shared frame. onCreate sets im_base and wires the
 * back button to hide the keyboard and finish. It then inflates getLayoutId() into im_content.
 * Subclasses can listen for broadcast actions through registerReceiver, which passes each one to
 * handleReceiver. onDestroy unregisters the single receiver.
 */
package com.norderel.qiuba.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.PhotoItemActivity;

/** 界面基类：标题栏 + getLayoutId() 的布局，广播登记，隐藏键盘 */
public abstract class ECSuperActivity extends Activity {
    private View mTopBar;
    private BroadcastReceiver mReceiver;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_base);
        mTopBar = findViewById(R.id.im_top_bar);
        findViewById(R.id.im_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        // The subclass layout is attached to im_content, so subclass views can be found only after
        // super.onCreate returns.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.im_content), true);
    }

    /** 标题栏（返回 im_top_back、标题 im_top_title、右侧按钮 im_top_right） */
    public View getTopBarView() {
        return mTopBar;
    }

    /** 接收这些广播，交给 handleReceiver */
    protected void registerReceiver(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Every call registers this same receiver with the new filter. The single unregister in
        // onDestroy removes all of its registrations.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleReceiver(context, intent);
                }
            };
        }
        // From Android 13 an export flag is passed. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The default ignores every broadcast. Subclasses override it to react.
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    public void hideSoftKeyboard() {
        PhotoItemActivity.hideSoftKeyboard(this);
    }

    public void startCCPActivity(Class<?> clazz, Intent intent) {
        // The caller's intent is pointed at clazz, so its extras and flags carry over.
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // This is null when registerReceiver was never called, and then there is nothing to
        // unregister.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
