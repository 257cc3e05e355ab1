/*
 * Shows one friend-circle post, passed in as JSON, and lets the signed-in user like, unlike,
 * comment on and reply to it. onCreate parses the post and reads the user id, then setData fills
 * the header and text, calls setImgData for the avatar and images and setPlData for the like line
 * and comment list. The like button opens a popup whose actions post to the server through sendZan
 * or delLike. On success, reSetData fetches the post again, replaces friendCircle, reruns setData
 * and sets a result for the caller. fcle holds the comment being replied to: sendMsg sets it,
 * showPop clears it and sendZan reads it.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.ListItemAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.PlListAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.FileUtils;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.ExpandableTextView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.MyListView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.MyTextView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.NoScrollGridView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.mview.MyImageView;
import com.norderel.qiuba.activity.ActivityAndUtil.photoutil.adapter.NoScrollGridAdapter;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the item listener that PlListAdapter calls
 * through sendMsg.
 */
public class PhotoItemActivity extends Activity implements View.OnClickListener, ListItemAdapter.MyItemClickListener {

    @Bind(R.id.title_bar_back)
    LinearLayout titleBarBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.title_bar_back_tvName)
    TextView titleBarBackTvName;
    @Bind(R.id.title_back_tvName)
    TextView titleBackTvName;
    @Bind(R.id.photo_iv_avatar)
    MyImageView photoIvAvatar;
    @Bind(R.id.photo_tv_title_uname)
    TextView photoTvTitleUname;
    @Bind(R.id.photo_tv_content)
    ExpandableTextView photoTvContent;
    @Bind(R.id.photo_gridview)
    NoScrollGridView photoGridview;
    @Bind(R.id.my_friendCircle_time)
    TextView myFriendCircleTime;
    @Bind(R.id.my_friendCircle_zan)
    ImageView myFriendCircleZan;
    @Bind(R.id.my_friendCircle_user_zan)
    MyTextView myFriendCircleUserZan;
    @Bind(R.id.item_zan_lin)
    RelativeLayout itemZanLin;
    @Bind(R.id.item_list_view_lin)
    View itemListViewLin;
    @Bind(R.id.my_friendCircle_pingLun)
    MyListView myFriendCirclePingLun;
    @Bind(R.id.my_friendCircle_title)
    TextView myFriendCircleTitle;
    @Bind(R.id.plun_tvTxt)
    EditText plunTvTxt;
    @Bind(R.id.plun_btOk)
    Button plunBtOk;
    @Bind(R.id.plun_linearLyaout_id)
    LinearLayout plunLin;
    @Bind(R.id.item_photo_id)
    LinearLayout itemPhotoId;
    private PopupWindow popuWind;
    private Gson gson;
    /**
     * One client is shared by sendZan, delLike and reSetData.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Replaced by the first element of each successful reSetData response before setData redraws
     * from it.
     */
    private FriendCircle friendCircle;
    /**
     * Rebuilt on every setPlData: lscds holds comment entries for the list adapter, and lisb holds
     * the clickable liker names.
     */
    private List<FriendCircle.ListfcdEntity> lscds;
    private List<SpannableString> lisb;
    /**
     * Toggled on each tap of the like button, and the popup opens only when it turns true. The
     * popup's own actions reset it to false. If the popup is closed by an outside touch, it stays
     * true, so the next tap only clears it and the tap after that opens the popup.
     */
    private boolean flag;
    /**
     * Measured size of the popup content, used to place it beside the like button.
     */
    private int popLayoutWidth;
    private int popLayoutHeight;
    /**
     * Comes from preferences with a default of "-1", so -1 means no stored user. A non-numeric
     * stored value would make parseInt throw in onCreate.
     */
    private int userId;
    /**
     * How many like entries this user has on the post, counted in showPop: zero means a tap will
     * like, anything else will unlike.
     */
    private int likeNum;
    /**
     * Reply target. When it is non-null, sendZan sends its userId1 as userId2, and when it is null
     * it sends -1.
     */
    private FriendCircle.ListfcdEntity fcle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_photo_layout);
        // Must run before setData, because setData writes to the bound views.
        ButterKnife.bind(this);
        //获取数据
        String fc = getIntent().getStringExtra("friendCircle");
        gson = new Gson();
        //绑定数据
        friendCircle = gson.fromJson(fc, FriendCircle.class);
        userId = Integer.parseInt(PrefUtils.getString("userId", "-1", PhotoItemActivity.this));
        titleBarBackTvName.setText("帖子");
        tvSave.setVisibility(View.GONE);
        titleBarBack.setOnClickListener(this);
        //设置数据
        setData();
        // Walks the whole screen from the root layout so that touches outside the edit box close
        // the keyboard and the comment bar.
        setupUI(itemPhotoId);
    }

    /**
     * Sorts listfcd entries with a real user (userId1 != -1): detailType 0 becomes a clickable
     * liker name and detailType 1 a comment for the list adapter. Names are reversed and joined
     * with " , ", so likes stored as A, B, C read "C , B , A". The like row is hidden when there
     * are no likes, and the comment container is shown only when there are both likes and
     * comments.
     */
    private void setPlData() {
        lscds = new ArrayList<>();
        lisb = new ArrayList<>();
        if (friendCircle.listfcd != null) {
            for (final FriendCircle.ListfcdEntity ld : friendCircle.listfcd) {

                if (ld.detailType == 0 && ld.userId1 != -1) {
                    final String name = ld.userName1;
                    SpannableString Name1 = new SpannableString(name);
                    // The span covers the whole name, from 0 to its length. EXCLUSIVE_EXCLUSIVE
                    // keeps it from spreading onto the separators appended after it.
                    Name1.setSpan(new ClickableSpan() {//2.为Name设置可点击文本,参1:点击响应事件,3:起始位置，4:结束位置,5标志符
                        @Override
                        public void onClick(View widget) {
                            ActivityUtil.toUsersInfo(PhotoItemActivity.this,ld.userId1);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Replaces the default link style with the name colour and no
                            // underline.
                            ds.setColor(getResources().getColor(R.color.user_name_color));
                            ds.setUnderlineText(false);
                        }
                    }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    lisb.add(Name1);
                } else if (ld.detailType == 1 && ld.userId1 != -1) {
                    lscds.add(ld);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            Collections.reverse(lisb);
            if (lisb.size() > 0) {
                itemZanLin.setVisibility(View.VISIBLE);
            } else {
                itemZanLin.setVisibility(View.GONE);
            }
            for (int i = 0; i < lisb.size(); i++) {
                ssb.append(lisb.get(i));
                if (i < lisb.size() - 1) {
                    ssb.append(" , ");
                }
            }
            // A highlight colour of 0 is transparent, so tapping a name leaves no coloured
            // background behind.
            myFriendCircleUserZan.setHighlightColor(0);
            myFriendCircleUserZan.setText(ssb);
            // A movement method is what lets ClickableSpans in a TextView react to taps. Without
            // it, the names would not open profiles.
            myFriendCircleUserZan.setMovementMethod(MyTextView.LocalLinkMoventMethod.getInstance());
            if (lisb.size() > 0 && lscds.size() > 0) {
                itemListViewLin.setVisibility(View.VISIBLE);
            } else {
                itemListViewLin.setVisibility(View.GONE);
            }
            myFriendCirclePingLun.setAdapter(new PlListAdapter(this, friendCircle, this, lscds));
        } else {
            // With no detail list at all, the adapter gets null instead of a list and the like row
            // is hidden.
            myFriendCirclePingLun.setAdapter(new PlListAdapter(this, friendCircle, this, null));
            itemZanLin.setVisibility(View.GONE);
        }
    }

    //数据
    private void setData() {


        // Empty or null title and text hide their views, so a post with only images shows no blank
        // lines. This runs again after each refresh, and the listeners are simply set again.
        if (TextUtils.isEmpty(friendCircle.title)) {
            myFriendCircleTitle.setVisibility(View.GONE);
        } else {
            myFriendCircleTitle.setVisibility(View.VISIBLE);
            myFriendCircleTitle.setText(friendCircle.title);
        }
        if (TextUtils.isEmpty(friendCircle.txt)) {
            photoTvContent.setVisibility(View.GONE);
        } else {
            photoTvContent.setText(friendCircle.txt);
            photoTvContent.setVisibility(View.VISIBLE);
        }
        photoTvTitleUname.setText(friendCircle.creatorName);
        myFriendCircleTime.setText(FileUtils.getdiffTime(friendCircle.createDate));
        myFriendCircleZan.setOnClickListener(this);
        plunBtOk.setOnClickListener(this);
        //设置图片
        setImgData();
        //设置评论数据
        setPlData();
    }

    private void setImgData() {
        // Shows a placeholder while loading and a grey avatar on failure, caches in memory and on
        // disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_progressbar)
                .showImageOnFail(R.drawable.icon_touxiang_persion_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //设置头像信息
        if (!TextUtils.isEmpty(friendCircle.imagePath)) {
            ImageLoader.getInstance().displayImage(friendCircle.imagePath, photoIvAvatar, options);
        } else {
            // Without a post avatar path, it falls back to the path saved in preferences under
            // "ImgNamePath", or an empty string if none is saved.
            ImageLoader.getInstance().displayImage(PrefUtils.getString("ImgNamePath", "", this), photoIvAvatar, options);
        }
        //设置图片
        if (friendCircle.listfcf != null && friendCircle.listfcf.size() != 0) {
            photoGridview.setVisibility(View.VISIBLE);
            photoGridview.setAdapter(new NoScrollGridAdapter(this, friendCircle.listfcf));
        } else {
            photoGridview.setVisibility(View.GONE);
        }
        // Set even when the grid is hidden. A hidden grid can't be tapped, so listfcf is non-empty
        // whenever this runs.
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, friendCircle.listfcf);
            }
        });
    }

    /**
     * Copies file names in list order, so position still points at the tapped image in the pager.
     * The pager receives them as "image_urls" and "image_index".
     */
    protected void imageBrower(int position, List<FriendCircle.ListfcfEntity> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        for (FriendCircle.ListfcfEntity lf : urls2) {
            urls.add(lf.fileName);
        }
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_friendCircle_zan:
                flag = !flag;
                if (flag) {
                    showPop(v);

                }
                break;
            case R.id.title_bar_back:
                finish();
                break;
            // An empty comment is ignored. Otherwise sendZan is called with type 1, replying to
            // fcle if sendMsg set it, and the box is cleared at once, before the server answers.
            case R.id.plun_btOk:
                String Msg = plunTvTxt.getText().toString();
                if (!TextUtils.isEmpty(Msg)) {
                    sendZan(1, Msg);
                    plunTvTxt.setText("");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the event on, so the default back handling also runs.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sendMsg(View view, FriendCircle.ListfcdEntity lsfcd, FriendCircle fc) {
        if (lsfcd != null) {
            this.fcle = lsfcd;
            if (userId != lsfcd.userId1) {
                showPlun();
            } else {
                showDialog();

            }
        }
    }

    private void showDialog() {
        // The first item only shows a short toast and sends no request; the second closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Toast.makeText(PhotoItemActivity.this, "删除失败...", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    private void showPop(View view) {
        // Cleared so that a like, or a comment started from this popup, is sent with userId2 -1
        // instead of as a reply.
        fcle = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.zan_popuwindow_layout, null, false);
        popuWind = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popuWind.setBackgroundDrawable(new BitmapDrawable());
        popuWind.setOutsideTouchable(true);
        // Measuring with 0 (unspecified) for both sizes gives the content its natural size before
        // it is shown.
        v.measure(0, 0);
        popLayoutWidth = v.getMeasuredWidth();
        popLayoutHeight = v.getMeasuredHeight();
        View parent = popuWind.getContentView();
        TextView like = (TextView) parent.findViewById(R.id.pop_zan_tv);
        TextView plun = (TextView) parent.findViewById(R.id.pop_plun_tv);
        List<FriendCircle.ListfcdEntity> listfcd = friendCircle.listfcd;
        likeNum = 0;
        if (listfcd != null) {
            for (FriendCircle.ListfcdEntity fc : listfcd) {
                if (fc.detailType == 0 && fc.userId1 == userId) {
                    likeNum++;
                }
            }
        }
        if (likeNum > 0) {
            like.setText("取消");
        } else {
            like.setText("赞");
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the count from above: zero sends a like with content "-1", otherwise it
                // deletes this user's like on the post.
                if (likeNum == 0) {
                    sendZan(0, "-1");
                } else {
                    delLike(friendCircle.friendCircleId);

                }
                flag = false;
                popuWind.dismiss();
            }
        });
        plun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWind.dismiss();
                flag = false;
                showPlun();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the keyboard for the comment box that showPlun just focused.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // The popup is created new above, so it is never already showing and the first branch
        // always runs. The x offset puts it left of the button with a 10 px gap. The y offset
        // centres it on the button: with a popup 60 tall and a button 40 tall, y = -100/2 = -50,
        // so the popup's top is 10 above the button's top and both centres line up.
        if (!popuWind.isShowing()) {
            int heightBtnView = view.getHeight();
            popuWind.showAsDropDown(view, -(popLayoutWidth + 10), -(popLayoutHeight + heightBtnView) / 2);
        } else {
            popuWind.dismiss();
        }
    }


    /**
     * Code 0 is a like and code 1 is a comment, as used by the two callers. A ResultStatus of 0
     * triggers a refresh. A response without ResultStatus throws JSONException, which is caught
     * and logged, and then nothing is redrawn.
     */
    private void sendZan(int code, String Msg) {
        int uId2 = -1;
        if (fcle != null) {
            uId2 = fcle.userId1;
        }
        RequestParams params = new RequestParams();
        params.put("friendCircleId", friendCircle.friendCircleId);
        params.put("userId1", userId);
        params.put("userId2", uId2);
        params.put("detailType", code);
        params.put("content", Msg);
        client.post(Constants.QMHDetailsSendFriendsZan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("ResultStatus") == 0) {
                        reSetData();
                    }
                    Logs.e(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.e(e.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logs.e(String.valueOf(errorResponse));
            }
        });
    }

    private void delLike(String fcId) {
        RequestParams params = new RequestParams();
        // The keys are sent exactly as written; this request uses "userid1" in lower case, unlike
        // sendZan.
        params.put("userid1", userId);
        params.put("friendCircleId", fcId);
        client.post(Constants.QMHDetailsDelLike, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logs.e(response.toString());
                // optInt returns 0 when the key is missing, so a response without ResultStatus is
                // also treated as success and redraws.
                if (response.optInt("ResultStatus") == 0) {
                    likeNum = 0;
                    reSetData();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logs.e(String.valueOf(errorResponse));
            }
        });

    }


    /**
     * Fetches the post again as a JSON array for this user and post id. A non-empty first element
     * replaces friendCircle and redraws the whole screen. The caller's result flag is set on any
     * successful response, even if parsing failed or the list was empty.
     */
    private void reSetData() {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("friendCircleId", friendCircle.friendCircleId);
        client.get(Constants.QMH_THIS_DETAILS, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try {
                    List<FriendCircle> fList = gson.fromJson(response.toString(),
                            new TypeToken<List<FriendCircle>>() {
                            }.getType());
                    if (!fList.isEmpty() && fList.get(0) != null) {
                        friendCircle = fList.get(0);
                        setData();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                setResult(Constants.RESULT_CODE, new Intent().putExtra("flag",true));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Logs.e(String.valueOf(errorResponse));
                // On a failed request only this toast appears, and the screen keeps its old data.
                Toast.makeText(PhotoItemActivity.this, "服务器异常，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the comment bar and moves focus to its edit box. Callers that need the keyboard open
     * it themselves.
     */
    private void showPlun() {
        plunLin.setVisibility(View.VISIBLE);
        plunTvTxt.setFocusable(true);
        plunTvTxt.setFocusableInTouchMode(true);
        plunTvTxt.requestFocus();
        plunTvTxt.requestFocusFromTouch();

    }

    /**
     * Visits every view under the given one, depth first. Each view that is not an EditText gets a
     * touch listener that hides the keyboard and the comment bar. Setting it replaces any touch
     * listener the view already had.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Gives the window a focused view, so hideSoftKeyboard has a window token to
                    // use.
                    plunTvTxt.requestFocus();
                    PhotoItemActivity.hideSoftKeyboard(PhotoItemActivity.this);
                    plunLin.setVisibility(View.GONE);
                    // Returning false lets the touch carry on to the view's own handling, such as
                    // clicks.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * The keyboard can only be hidden through a focused view's window token, so with no focused
     * view it returns and does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focus.getWindowToken(), 0);
    }
}
