/*
 * Fetches the current user's followed fans groups and caches the reply as a JSON string in the
 * preference "MyQmhJson". The request is asynchronous and is skipped when NetCommitUtil.isNetWork
 * reports no network. Callers therefore read the cached string later rather than getting a result
 * back.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import com.norderel.qiuba.global.Constants;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.norderel.qiuba.utils.PrefUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class QmhUtil {
    public static void getMyQmh(final Context context) {
        if (NetCommitUtil.isNetWork(context)) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // With no stored "userId", the request goes out with userid=-1.
            String url = Constants.SERVER_URL + "FansGroup/GetFansGroupFocus?version=1.0.2&userid=" + PrefUtils.getString("userId", "-1", context);
            httpClient.get(url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // Each successful array reply overwrites the previously cached string.
                    PrefUtils.putString("MyQmhJson",  response.toString(), context);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The error body may be null, and then nothing is logged; either way the cache
                    // keeps its previous value.
                    if (errorResponse != null) Logs.e(errorResponse.toString());
                }
            });
        }
    }
}
