/*
 * Settings screen with four controls: a speaker switch backed by the "audioType" preference, a row
 * that shows and clears the size of the image cache directory, a feedback row that only shows a
 * toast, and a logout row. The cache size is measured before ButterKnife binds the views, and
 * initView then fills them, so initView must follow bind. The switch changes only the in-memory
 * flag and the audio routing. The preference is written only when leaving through the header back
 * button or the back key.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CleanCacheUtil;
import com.norderel.qiuba.activity.LoginActivity;
import com.norderel.qiuba.utils.FileAccessor;
import com.norderel.qiuba.utils.PrefUtils;

import java.io.File;

/**设置类**/
public class SettingsActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.title_bar_back)
    LinearLayout linBack;
    @Bind(R.id.title_bar_back_tvName)
    TextView tvTitle;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.switch1)
    Switch audio_type;
    @Bind(R.id.clean_cache_tvName)
    TextView clean_cache_tv;
    @Bind(R.id.clean_cache)
    RelativeLayout clean_cache_lin;
    @Bind(R.id.setting_feedback)
    RelativeLayout setting_feedback;
    @Bind(R.id.user_back)
    LinearLayout uBack;
    /**
     * Current switch state, loaded from prefs in onCreate with false as the default.
     */
    private boolean audioType;
    private AudioManager audioManager;
    /**
     * Display text returned by CleanCacheUtil.getCacheSize; it stays null if that call throws in
     * onCreate.
     */
    private String size;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        audioType = PrefUtils.getBoolean("audioType",false,this);
        audioManager =(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        try {
            size = CleanCacheUtil.getCacheSize(new File(FileAccessor.IMESSAGE_IMAGE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.bind(this);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initView() {
        tvTitle.setText("设置");
        // The saved state is applied before the listener is attached, so restoring it does not
        // call setSpeakerphoneOn.
        audio_type.setChecked(audioType);
        clean_cache_tv.setText(size);
        audio_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                audioType = isChecked;
                setSpeakerphoneOn(isChecked);
            }
        });
        setting_feedback.setOnClickListener(this);
        clean_cache_lin.setOnClickListener(this);
        uBack.setOnClickListener(this);
        linBack.setOnClickListener(this);
        tvSave.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                PrefUtils.putBoolean("audioType",audioType,this);
                finish();
                break;
            case R.id.clean_cache:
                cleans();
                break;
            case R.id.setting_feedback:
                Toast.makeText(this,"意见反馈",Toast.LENGTH_SHORT).show();
                break;
            case R.id.user_back:
                Logout();
                break;
        }
    }

    /**
     * Marks the user logged out in prefs ("logining" false, "userId" "-1") and starts the login
     * screen with FLAG_ACTIVITY_CLEAR_TOP. It then kills this app's process instead of finishing
     * the screen.
     */
    private void Logout(){
        PrefUtils.putBoolean("logining", false, this);
        PrefUtils.putString("userId","-1",this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Deletes the files under the image cache directory, then measures the directory again so the
     * row shows the new size. If the measurement throws, the old text stays.
     */
    private void cleans(){
        CleanCacheUtil.deleteFilesByDirectory(new File(FileAccessor.IMESSAGE_IMAGE));
        try {
            size = CleanCacheUtil.getCacheSize(new File(FileAccessor.IMESSAGE_IMAGE));
            clean_cache_tv.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switching on routes sound to the speaker. Switching off turns the speaker off, routes
     * normal-mode audio to the earpiece, ties the volume keys to the voice-call stream and puts
     * audio in in-call mode.
     */
    private void setSpeakerphoneOn(boolean on){
        if(on){
            audioManager.setSpeakerphoneOn(true);
        }else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The flag is saved before super handles the key, which by default closes the
            // activity.
            PrefUtils.putBoolean("audioType",audioType,this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
