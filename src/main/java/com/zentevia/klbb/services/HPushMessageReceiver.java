/*
 * Handles callbacks from the Baidu push service. When a bind yields a channel id, it resets the
 * bind status. If the user has push turned on, it stores the channel id as the device token and
 * reports it to the backend; if not, it stops push. An unbind resets the status and restarts push
 * when it is turned on. Notification clicks and arrivals are re-sent as broadcasts inside the app.
 * The tag and message callbacks do nothing.
 */
package com.zentevia.klbb.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.IAppRouter;
import com.fenvetix.wtb.router.RouterUtil;
import com.velrorio.base.BaseActivity;

import app.env.ApiCallback;
import app.env.ApiClient;
import app.env.RequestHelper;
import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.model.resp.PushBean;

import java.util.List;
import java.util.TreeMap;

import retrofit2.Response;

public class HPushMessageReceiver extends PushMessageReceiver {
    /**
     * Reads the device token from UserSession, so callers must store it first. The TreeMap keeps
     * the keys in alphabetical order before Gson turns them into a JSON object. The callbacks are
     * empty, so the result and any error are dropped.
     */
    public final void reportDeviceInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appCode", "HTK");
        params.put("appVersion", ((IAppRouter) RouterUtil.Companion.get(RouterPaths.Companion.getCLASS_APP())).getVersionName());
        params.put("deviceToken", UserSession.getInstance().getDeviceToken());
        params.put("osType", "Android");
        RequestHelper.request(ApiClient.getApi().postPushReception(new Gson().toJsonTree(params).getAsJsonObject()), new ApiCallback<PushBean, Response<PushBean>>() {
            @Override
            public void onSuccess(PushBean pushBean) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String ex) {

            }
        }, (BaseActivity) LoginManager.currentActivity(), null);
    }

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // An empty or null channel id skips everything. The errorCode is not checked here.
        if (!TextUtils.isEmpty(channelId)) {
            PushController.Companion.setBindStatus(0);
            if (UserSession.getInstance().getPushStatus()) {
                // Must run before reportDeviceInfo, which sends the token it reads back from the
                // session.
                UserSession.getInstance().setDeviceToken(channelId);
                reportDeviceInfo();
            } else {
                PushController.Companion.stopPush();
            }
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // The status is reset whether or not push is restarted.
        PushController.Companion.setBindStatus(0);
        if (UserSession.getInstance().getPushStatus()) {
            PushController.Companion.restartPush();
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        Intent intent = new Intent();
        intent.setAction("push_message");
        // Limiting the broadcast to this app's package keeps other apps from getting the
        // notification payload.
        intent.setPackage(context.getPackageName());
        // The custom content goes out under the "msg" key, which the receiver reads.
        intent.putExtra("msg", customContent);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        Intent intent = new Intent();
        intent.setAction("push_message_arrived");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
