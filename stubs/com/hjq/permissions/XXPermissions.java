// Stand-in for XXPermissions (com.hjq.permissions ≤ 9.x, not served): checks runtime permissions and asks the missing ones through the activity.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checks each requested permission and, when all are granted, answers through hasPermission with
 * all set to true. A list with no permissions is answered that way too, whereas XXPermissions
 * throws when asked to request no permission.
 */
public final class XXPermissions {
    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    /** Answers at once when all are granted; otherwise the activity (a ComponentActivity) asks the user. */
    public void request(OnPermission callback) {
        boolean all = true;
        for (String p : mPermissions)
            all &= ContextCompat.checkSelfPermission(mContext, p) == PackageManager.PERMISSION_GRANTED;
        if (all) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) mContext;
        @SuppressWarnings("unchecked") ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    if (result.isEmpty()) return;
                    List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
                    boolean never = false;
                    for (Map.Entry<String, Boolean> e : result.entrySet()) {
                        if (e.getValue()) granted.add(e.getKey());
                        else {
                            denied.add(e.getKey());
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, e.getKey());
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.hasPermission(granted, true);
                        return;
                    }
                    if (!granted.isEmpty()) callback.hasPermission(granted, false);
                    callback.noPermission(denied, never);
                });
        launcher[0].launch(mPermissions.toArray(new String[0]));
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
