/*
 * Edits a friend's remark name, phone and description, each in an included row with its own text
 * field and clear button, and returns the remark name to the caller. Focusing a row wires up its
 * clear button and text watcher, and every change rechecks whether save may be enabled. Save hides
 * the keyboard and finishes with RESULT_OK and the remark text under realName; back finishes
 * without a result.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norderel.qiuba.R;

/**
 * 好友备注 添加
 */

public class RealNameActivity extends Activity implements View.OnClickListener {


    private LinearLayout linBack;
    private TextView tvTitle;
    private TextView tvSave;


    private EditText etRemarks;
    private EditText etTelephone;
    private EditText etDescription;

    private ImageButton rkClean;


    private ImageButton tpClean;
    private ImageButton dpClean;
    private View desription;
    private View telephone;
    private View remarks;
    private String strRk;
    private String strTp;
    private String strDp;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_realname_layout);
        initView();
    }

    private void initView() {
        linBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        tvTitle.setText("备注信息");


//        备注名称
        remarks = findViewById(R.id.remarks);
        telephone = findViewById(R.id.telephone);
        desription = findViewById(R.id.description);
        // The three rows reuse one layout, so the same ids are looked up inside each row's root
        // rather than in the activity.
        etRemarks = (EditText) remarks.findViewById(R.id.user_info_uname);
        rkClean = (ImageButton) remarks.findViewById(R.id.user_info_uname_clean);


        etTelephone = (EditText) telephone.findViewById(R.id.user_info_uname);
        tpClean = (ImageButton) telephone.findViewById(R.id.user_info_uname_clean);

        etDescription = (EditText) desription.findViewById(R.id.user_info_uname);
        dpClean = (ImageButton) desription.findViewById(R.id.user_info_uname_clean);

        etRemarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus wires the watcher and clear button; losing it hides the button
                // whatever the content.
                if (hasFocus) {
                    etChange(etRemarks, rkClean);
                } else {
                    rkClean.setVisibility(View.GONE);
                }
            }
        });

        etTelephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etChange(etTelephone, tpClean);
                } else {
                    tpClean.setVisibility(View.GONE);
                }
            }
        });
        etDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etChange(etDescription, dpClean);
                } else {
                    dpClean.setVisibility(View.GONE);
                }
            }
        });


        // Sets the save button's initial state from the fields' current text.
        saveVisibility();
        tvSave.setOnClickListener(this);
        linBack.setOnClickListener(this);
    }

    /**
     * Save is enabled when at least one of the three fields is non-empty; the texts are cached in
     * strRk, strTp and strDp.
     */
    private void saveVisibility() {
        strRk = etRemarks.getText().toString();
        strTp = etTelephone.getText().toString();
        strDp = etDescription.getText().toString();
        if (TextUtils.isEmpty(strRk) && TextUtils.isEmpty(strTp) && TextUtils.isEmpty(strDp)) {
            tvSave.setEnabled(false);
        } else {
            tvSave.setEnabled(true);
        }
    }

    private void etChange(final EditText etText, final ImageButton ImgButton) {


        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped only to decide the clear button. "a b" gives "ab" and shows
                // it, while two spaces give "" and hide it even though they stay in the field. A
                // lone space is erased, which runs this watcher again with empty text.
                String editText = s.toString().replaceAll(" ", "");
                if (s.toString().equals(" ")) {
                    etText.setText("");
                }
                // The save check uses the raw text, so two spaces still enable save.
                saveVisibility();
                if (editText.equals("")) {
                    ImgButton.setVisibility(View.GONE);
                } else {
                    ImgButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs once at wiring time so the save state and button match any text already in the
        // field.
        saveVisibility();
        if (etText.getText().toString().equals("")) {
            ImgButton.setVisibility(View.GONE);
        } else {
            ImgButton.setVisibility(View.VISIBLE);
        }
        ImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the button and rechecks save.
                etText.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
//                隐藏软键盘
                PhotoItemActivity.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.tv_save:
                PhotoItemActivity.hideSoftKeyboard(this);
                // Only the remark field is returned; phone and description are not put in the
                // result.
                setResult(RESULT_OK, new Intent().putExtra("realName", etRemarks.getText().toString()));
                finish();
                break;
        }
    }



}
