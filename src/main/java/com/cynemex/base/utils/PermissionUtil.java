/*
 * Runtime permission helper built around a PermissionRequest that create makes with a callback.
 * requestPermissions asks the system only for permissions not yet granted, or calls onGranted at
 * once if all are granted. The Activity must then pass its onRequestPermissionsResult and
 * onActivityResult calls to the same PermissionRequest, which keeps the requested list between
 * them. A refusal shows a dialog: cancel reports the refused permissions, and settings opens the
 * app's details screen, after which the stored list is checked again.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * onDenied receives only the permissions that are still refused; onGranted is called when none
     * are left.
     */
    public interface PermissionCallback {
        public void onGranted();
        public void onDenied(String... deniedPermissions);
    }

    private static final String PACKAGE_URI_PREFIX = "package:";

    /**
     * Lets onActivityResult tell the return from the settings screen apart from the permission
     * request, which uses code 1026.
     */
    private static final int REQUEST_SETTINGS_CODE = 1027;

    public static final int REQUEST_PERMISSIONS_CODE = 1026;

    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static PermissionRequest create(PermissionCallback callback) {
        return new PermissionRequest(callback);
    }

    public static class PermissionRequest {
        private PermissionCallback callback = null;
        /**
         * Set only when a system request is made, and read back in onActivityResult to check the
         * permissions again after the settings screen.
         */
        private String[] deniedPermissions;

        private PermissionRequest(PermissionCallback callback) {
            this.callback = callback;
        }

        public void requestPermissions(final Activity context, String... permissions) {
            List<String> permList = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionUtil.isPermissionDenied(context, permission)) {
                    permList.add(permission);
                }
            }

            // Example: asking for CAMERA and RECORD_AUDIO with CAMERA already granted requests
            // just RECORD_AUDIO and stores only that.
            if (permList.size() > 0) {
                String[] deniedPermissions = new String[permList.size()];
                deniedPermissions = permList.toArray(deniedPermissions);
                this.deniedPermissions = deniedPermissions;
                ActivityCompat.requestPermissions(context, deniedPermissions, REQUEST_PERMISSIONS_CODE);
            } else {
                callback.onGranted();
            }
        }

        public void onRequestPermissionsResult(final Activity context, int requestCode, String[] permissions, int[] grantResults) {

            if (requestCode == REQUEST_PERMISSIONS_CODE) {
                boolean allGranted = grantResults.length > 0;
                final List<String> grantedPermissions = new ArrayList<>();
                // grantedPermissions collects the entries whose result is not PERMISSION_GRANTED.
                // An empty grantResults array means the request was interrupted, so it is not treated as granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (allGranted) {
                    callback.onGranted();
                } else {
                    // 提示权限获取失败，取消则回调未授予的权限，设置则打开应用详情页
                    AlertDialogHelper.showDoubleButtonDialog(context, "权限获取失败", "没有权限可能导致部分功能无法使用，是否前往设置？", "取消", "设置",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialogHelper.dismissCurrentDialog();
                                    // Cancelling reports the refused permissions from this result,
                                    // not the whole stored list.
                                    callback.onDenied(grantedPermissions.toArray(new String[grantedPermissions.size()]));
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialogHelper.dismissCurrentDialog();
                                    openAppSettings(context);
                                }
                            });
                }
            }
        }

        private void openAppSettings(Activity context){
            // Opens this app's system details screen through a "package:" URI; the return arrives
            // in onActivityResult with REQUEST_SETTINGS_CODE.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse(PACKAGE_URI_PREFIX + context.getPackageName());
            intent.setData(uri);
            context.startActivityForResult(intent,REQUEST_SETTINGS_CODE);
        }

        public void onActivityResult(Activity context, int requestCode, int resultCode) {

            List<String> deniedPermissions = new ArrayList<>();
            // Checks each stored permission again, since any of them may have changed on the
            // settings screen. The callback gets whichever are still refused, or onGranted if none
            // are.
            if (requestCode == REQUEST_SETTINGS_CODE) {
                for (int i = 0; i < this.deniedPermissions.length; i++) {
                    if (isPermissionDenied(context, this.deniedPermissions[i])) {
                        deniedPermissions.add(this.deniedPermissions[i]);
                    }
                }
            }
            if (deniedPermissions.size() > 0) {
                callback.onDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
            } else {
                callback.onGranted();
            }
        }

    }

}
