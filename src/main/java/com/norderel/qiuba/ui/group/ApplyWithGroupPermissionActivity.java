/*
 * Looks up the group named by the group_id extra with a public group search by id, shows its name
 * and keeps the first match. The apply button refuses with a toast until that search has produced
 * a group. Otherwise it sends a join request carrying the trimmed reason text. On success the
 * searched group is saved locally, a group chat is opened with the id from the callback, and this
 * screen closes; on failure a toast shows the error code.
 */
package com.norderel.qiuba.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.storage.GroupSqlManager;
import com.norderel.qiuba.ui.ECSuperActivity;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.Collections;
import java.util.List;

/** 申请加入需要验证的群（extra group_id）：填写理由申请，加入后进入群聊 */
public class ApplyWithGroupPermissionActivity extends ECSuperActivity implements View.OnClickListener {
    private String mGroupId;
    /**
     * Null until the search succeeds with at least one result; onClick uses it as the signal that
     * the group is known.
     */
    private ECGroup mGroup;
    private TextView mName;
    private EditText mReason;

    @Override
    protected int getLayoutId() {
        return R.layout.im_apply_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra("group_id");
        ((TextView) findViewById(R.id.im_top_title)).setText(R.string.im_apply_title);
        ((TextView) findViewById(R.id.im_apply_group_id)).setText(mGroupId);
        mName = (TextView) findViewById(R.id.im_apply_group_name);
        mReason = (EditText) findViewById(R.id.im_apply_reason);
        findViewById(R.id.im_apply_btn).setOnClickListener(this);
        // Searches by group id, using the id itself as the keyword.
        ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
        match.setkeywords(mGroupId);
        SDKCoreHelper.getECGroupManager().searchPublicGroups(match, new ECGroupManager.OnSearchPublicGroupsListener() {
            @Override
            public void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups) {
                // A failed or empty search leaves mGroup null, so the name stays blank and every
                // apply attempt shows the no-group toast.
                if (error.errorCode == 200 && !groups.isEmpty()) {
                    mGroup = groups.get(0);
                    mName.setText(mGroup.getName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mGroup == null) {
            ToastUtil.showMessage(R.string.im_group_none);
            return;
        }
        // Empty or whitespace-only reasons are still sent, as an empty string after trimming.
        SDKCoreHelper.getECGroupManager().joinGroup(mGroupId, mReason.getText().toString().trim(),
                new ECGroupManager.OnJoinGroupListener() {
                    @Override
                    public void onJoinGroupComplete(ECError error, String groupId) {
                        if (error.errorCode == 200) {
                            // The group object from the search is stored as a one-element list,
                            // with second argument 1.
                            GroupSqlManager.insertGroupInfos(Collections.singletonList(mGroup), 1);
                            CCPAppManager.startChattingAction(ApplyWithGroupPermissionActivity.this, groupId, mGroup.getName(), true);
                            finish();
                        } else {
                            // The screen stays open after a refusal so the request can be sent
                            // again.
                            ToastUtil.showMessage(getString(R.string.im_apply_failed) + "[" + error.errorCode + "]");
                        }
                    }
                });
    }
}
