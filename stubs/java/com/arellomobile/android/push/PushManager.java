/*
 * Stand-in for the Pushwoosh SDK's PushManager (push registration and tags), which can't be had
 * here: no server is reached; calls are logged under the tag "Pushwoosh" and tags are reported as
 * sent.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

import com.arellomobile.android.push.tags.SendPushTagsCallBack;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    private static final String TAG = "Pushwoosh";

    private final String mAppId;
    private final String mSenderId;

    public PushManager(Context context, String appId, String senderId) {
        mAppId = appId;
        mSenderId = senderId;
    }

    public void onStartup(Context context) {
        Log.i(TAG, "onStartup " + mAppId + " sender " + mSenderId);
    }

    public static void sendTags(Context context, Map<String, Object> tags, SendPushTagsCallBack callBack) {
        callBack.taskStarted();
        Map<String, String> sent = new HashMap<String, String>();
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            sent.put(tag.getKey(), String.valueOf(tag.getValue()));
        }
        Log.i(TAG, "sendTags " + sent);
        callBack.onSentTagsSuccess(sent);
    }
}
