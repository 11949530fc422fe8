/*
 * Checks a server for a newer app version and, when one is offered, shows an update dialog,
 * downloads the APK and opens the system installer. checkUpgrade posts the caller's params with
 * Volley. responseListener reads errCode, data.update and data.isUsed. parseUpgradeInfo stores the
 * version name, URL and size in fields and opens an UpdateDialog whose confirm button calls
 * startDownload. On Android Q and later the file goes through FileDownloader into MediaStore and
 * then installFromUri; earlier versions use DownloadTask, which writes to the public Downloads
 * folder, reports progress through updateProgress and ends in onDownloadFinished and installApk.
 * All state lives in the singleton's fields, so checkUpgrade must run first to set context and
 * updateType.
 */
package com.cynemex.base.utils.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.R;
import com.cynemex.base.utils.FileDownloader;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; every caller shares the same fields, so a second check overwrites the
 * context, type and download details of the first.
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private static UpgradeManager INSTANCE = new UpgradeManager();
    private RemoteViews notificationViews;
    // 是否为手动检查更新
    private boolean manualCheck = false;
    /**
     * Set by checkUpgrade; the value "1" selects the driver layout and icon for the progress
     * notification, and any other value selects the default ones.
     */
    private String updateType;
    /**
     * Kept from the last checkUpgrade call and cast to Activity when the dialog opens, so the
     * caller must pass an Activity.
     */
    private Context context;
    /**
     * When false, responses whose isUsed flag is false are ignored; it is cleared again once a
     * response gets through to the dialog.
     */
    private boolean forceUpgrade;
    /**
     * Created in showUpdateDialog and used by updateProgress, so it must exist before any download
     * progress arrives.
     */
    public UpdateDialog upgradeDialog;

    /**
     * Filled by showDownloadNotification; the progress notification is always posted and cancelled
     * under id 12345.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private String versionName;
    private String downloadUrl;
    /**
     * Server-reported size, truncated to int; it is the divisor for every percentage, so it must
     * be non-zero before a download reports progress.
     */
    private int fileSize;
    /**
     * Set in installApk just before showInstallNotification, so that only the post-download
     * notification gets a tap-to-install intent.
     */
    private boolean installReady = false;
    /**
     * Last path segment of the download URL, set by startDownload; the writer and both installers
     * join it to downloadDir.
     */
    private String fileName = "";
    // 下载保存路径
    private String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }


    /**
     * Builds the same ACTION_VIEW install intent as installApk, but wraps it as a PendingIntent
     * with request code 1 for a notification tap. FLAG_UPDATE_CURRENT makes a later call reuse
     * that PendingIntent with the new intent's extras. The authority packageName + ".fileProvider"
     * must match the provider declared in the manifest, or getUriForFile throws.
     */
    private PendingIntent createInstallIntent() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        File apkFile = new File(downloadDir, fileName);
        Uri apkUri = null;

        // 获取APK文件的Uri，使用FileProvider
        apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 明确设置APK MIME类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(
                context, 1, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the custom RemoteViews progress notification under id 12345. FLAG_NO_CLEAR stops the
     * user from swiping it away, so it stays until onDownloadFinished, installApk or a failed
     * onPostExecute cancels or replaces it.
     */
    private void showDownloadNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (updateType.equals("1")){
            notificationViews = new RemoteViews(context.getPackageName(), R.layout.custom_driver_notification);
        }else {
            notificationViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        }
        int icon = R.drawable.upgrade_icon;
        if (updateType.equals("1")){
            icon = R.drawable.upgrade_driver_icon;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        notification = builder
                .setSmallIcon(icon)
                .setTicker("")
                .setWhen(System.currentTimeMillis())
                .setContent(notificationViews)
                .setPriority(0)
                .build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(12345, notification);
    }

    /**
     * Opens the per-app "install unknown apps" settings screen for this package; the action exists
     * only from API 26.
     */
    @RequiresApi(api = 26)
    private void openUnknownSourcesSettings() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivity(settingsIntent);
    }

    /**
     * Reads the installed versionCode; if the package lookup fails, 0 is returned.
     */
    private int getVersionCode() {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public void setManualCheck(boolean isManual) {
        manualCheck = isManual;
    }

    /**
     * Enqueues a DownloadManager request that saves demo.apk at the external storage root, then
     * queries the row once right after enqueueing. The printed byte counts and status therefore
     * reflect the moment of that query, not the finished download.
     */
    private void downloadWithManager(String downloadUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setTitle("正在下载更新");
        request.setDescription("正在下载示例应用,请稍等");
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "demo.apk")));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloadManager.enqueue(request);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        cursor.getLong(cursor.getColumnIndex(""));
        @SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        @SuppressLint("Range") String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        @SuppressLint("Range") long downloadSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        @SuppressLint("Range") long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

        cursor.close();
        System.out.println("" + downloadSoFar + "/" + totalSize);
        if (status == DownloadManager.STATUS_SUCCESSFUL)
            System.out.println("下载成功, " + "打开文件, " + "文件路径: " + localFilename);
    }

    public void setForceUpgrade(boolean isForceUpgrade) {
        this.forceUpgrade = isForceUpgrade;
    }

    /**
     * Sends the version check as a form POST on a new Volley queue; params must be non-null
     * because getParams returns it as the body. The reply is handled by responseListener or
     * errorListener, which Volley runs on the main thread.
     */
    public void checkUpgrade(Context context, final String url, String type, @NotNull final Map<String, String> params) {
        this.updateType = type;
        LogUtils2.debug(TAG, "执行checkUpgrade");
        this.context = context;
        RequestQueue queue = Volley.newRequestQueue(this.context);
        LogUtils2.debug(TAG, "url: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("key", "");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Decides whether to show the dialog. errCode other than 0 logs the message and stops. update
     * false ends the check, showing a toast only for a manual check. For example, update true with
     * isUsed false and forceUpgrade false logs and returns, while isUsed true or forceUpgrade true
     * continues to parseUpgradeInfo. Any JSONException ends the check silently.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            LogUtils2.debug(TAG, "response=" + s);
            try {
                JSONObject object = new JSONObject(s);
                int errCode = object.getInt("errCode");
                if (errCode != 0) {
                    LogUtils2.error(TAG, "UpgradeManager：" + object.getString("message"));
                    return;
                }
                String data = object.getString("data");
                JSONObject jsonObject = new JSONObject(data);
                boolean update = jsonObject.getBoolean("update");
                if (!update) {
                    if (manualCheck) {
                        ToastUtil.getInstance().showShort("已是最新版本");
                        // Reset here so the next automatic check stays quiet; a caller must set it
                        // again before each manual check.
                        manualCheck = false;
                    }
                    LogUtils2.debug(TAG, "已是最新版本");
                    return;
                }
                boolean isForce = jsonObject.getBoolean("isUsed");
                if (!isForce && !forceUpgrade) {
                    LogUtils2.debug(TAG, "非强制升级版本，不重复弹出提示");
                    return;
                } else {
                    // One-shot: after one optional update gets through, the next optional one
                    // needs setForceUpgrade(true) again.
                    forceUpgrade = false;
                }
                parseUpgradeInfo(jsonObject, isForce);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtils2.error(TAG, "");
        }
    };

    /**
     * Copies versionName, downloadUrl and fileSize into fields before the dialog opens, because
     * the confirm click and the download read them later. fileSize is truncated, so 1234.9 becomes
     * 1234. A missing key stops here before any dialog appears.
     */
    private void parseUpgradeInfo(JSONObject jsonObject, boolean isForce) {
        try {
            versionName = jsonObject.getString("versionName");
            downloadUrl = jsonObject.getString("");
            fileSize = (int) jsonObject.getDouble("fileSize");
            String content = jsonObject.getString("updContent").replace("", "\n");
            showUpdateDialog(isForce, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog on the stored Activity; the confirm click reads the downloadUrl field at
     * click time, not at the moment the dialog is built.
     */
    private void showUpdateDialog(boolean isForce, String content) {
        upgradeDialog = new UpdateDialog((Activity) context, R.layout.update_version_layout, isForce);
        upgradeDialog.setContent(content);
        upgradeDialog.setVersion(versionName);
        upgradeDialog.setSize(formatSize(fileSize));
        upgradeDialog.show((Activity) context);
        upgradeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(downloadUrl);
            }
        });
    }

    /**
     * Runs after DownloadTask finishes writing. installReady is set first so the install
     * notification posted next carries the tap-to-install intent. The id 12345 progress
     * notification is then removed, and the installer is launched with a FileProvider URI on N and
     * later, or a file URI before N.
     */
    private void installApk() {
        installReady = true;
        showInstallNotification(context, "");
        // 取消下载中的通知
        notificationManager.cancel(12345);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }
        // 安装应用程序
        Intent i = new Intent(Intent.ACTION_VIEW);

        File apkFile = new File(downloadDir, fileName);
        Uri apkUri = null;

        // 获取APK文件的Uri，使用FileProvider
        apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 明确设置APK MIME类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        // 启动安装
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void startDownload(String downloadUrl) {
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q+
            FileDownloader.INSTANCE.downloadToMediaStore(context, downloadUrl, fileName, fileSize, new FileDownloader.LoadFinishedListener() {
                @Override
                public void onFinished(@NotNull Uri uri) {
                    installFromUri(uri);
                }
            });
        } else {
            new DownloadTask().execute(downloadUrl);
        }
    }

    /**
     * Launches the installer for a MediaStore URI. In the code here it is reached only from the Q
     * and later branch, so the N check always passes and the data is always set.
     */
    private void installFromUri(Uri uri){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }
        // 安装应用程序
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setDataAndType(uri,"application/vnd.android.package-archive");
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Background downloader for pre-Q devices. onPreExecute shows the progress notification on the
     * UI thread. doInBackground streams the file and publishes byte counts. onPostExecute handles
     * failure.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        // 数据下载方法，需要在子线程中调用
        // 此方法是在子线程中运行的，所以不可以进行UI操作，如果需要更新UI比如说反馈下载进度，可以使用publishProgress(int progress)方法
        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(25000);
                conn.setReadTimeout(25000);
                // Any response other than 200, and any swallowed exception, falls through to
                // return null, which onPostExecute reports as a failed download.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    byte[] data = new byte[1024];
                    int len = 0;
                    File file = new File(downloadDir, fileName);
                    if (!file.exists()) {
//                    文件不存在, 获取父目录文件对象
                        File fileParent = file.getParentFile();
//                    创建父目录
                        fileParent.mkdirs();
                    }
                    // Truncates any existing file of the same name, so a repeated download starts
                    // from an empty file.
                    fos = new FileOutputStream(downloadDir + "/" + fileName);
                    // 当前已下载好的长度
                    int totalSize = 0;
                    int totalProgress = 0;
                    installReady = false;

                    while ((len = is.read(data)) != -1) {
                        totalSize += len;
                        fos.write(data, 0, len);
                        // 每增加5%通知一次进度
                        if (Long.valueOf(new Long(totalSize * 100L).longValue() / fileSize) >= totalProgress * 5) {
                            totalProgress++;
                            publishProgress(totalSize);
                        }
                    }
                    // Called on the worker thread, so the notification update and the installer
                    // launch in onDownloadFinished happen before onPostExecute runs.
                    onDownloadFinished();
                    return fileName;
                }
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        // 一般是在doInBackground中调用了publishProgress()方法以后执行，可以用来更新下载进度
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The value is a byte count, not a percentage; updateProgress converts it.
            updateProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            showDownloadNotification();
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed download takes its progress notification down and tells the user.
            if (result == null) {
                notificationManager.cancel(12345);
                ToastUtil.getInstance().showShort("下载失败");
            }
        }
    }

    /**
     * 根据文件长度来格式化显示
     */
    public String formatSize(long lenght) {
        if (lenght < 0) {
            lenght = 0;
        }
        long bytes = lenght;
        DecimalFormat df = new DecimalFormat("####.00");
        if (bytes < 1024) {
            return bytes + "bytes";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024f) + "";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / 1024f / 1024f) + "";
        } else if (bytes < 1024L * 1024 * 1024 * 1024) {
            return df.format(lenght / 1024f / 1024f / 1024f) + "";
        } else
            return "size: error";

    }

    /**
     * Shows the bar full and "100%" under id 12345, then hands off to installApk, which cancels
     * that same notification right after.
     */
    private void onDownloadFinished() {
        // 更新UI为下载完成状态
        notificationViews.setProgressBar(R.id.progressBar1, 100, 100,false);
        notificationViews.setTextViewText(R.id.textView1,"100%");
        notificationViews.setTextViewText(R.id.textView2, "");
        notificationManager.notify(12345, notification);

        // 触发安装逻辑
        installApk();
    }

    /**
     * progress is in bytes; the percentage is progress*100/fileSize, so 52000 of 104000 gives 50.
     * On O and later the percentage is posted as text in the channel notification 0x1234, and the
     * custom view stays as it was. Earlier versions fill the RemoteViews bar with fileSize as its
     * maximum. Both branches close the dialog once its progress reads 100.
     */
    public void updateProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long upLoadPercent = progress * 100L / fileSize;
            showInstallNotification(context, "" + String.valueOf(upLoadPercent) + "");

            upgradeDialog.fadeOutStep().setProgress((int) (upLoadPercent));
            if (upgradeDialog.fadeOutStep().getProgress() == 100) {
                upgradeDialog.dismiss();
            }

        } else {
            long upLoadPercent = progress * 100L / fileSize;
            notificationViews.setProgressBar(R.id.progressBar1, fileSize, progress,false);
            notificationViews.setTextViewText(R.id.textView1,  upLoadPercent + "%");
            notificationViews.setTextViewText(R.id.textView2, "正在下载最新版本");
            notificationManager.notify(12345, notification);
            upgradeDialog.fadeOutStep().setProgress((int) (upLoadPercent));
            if (upgradeDialog.fadeOutStep().getProgress() == 100) upgradeDialog.dismiss();
        }
    }


    /**
     * Has an effect only on O and later, where a channel is required. Posting channel "1" again on
     * each call is allowed, because re-creating an existing channel does not duplicate it. Using
     * id 0x1234 keeps this notification apart from the 12345 progress notification that installApk
     * cancels.
     */
    public void showInstallNotification(Context context, @NotNull String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, "1");
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle("")
                    .setContentText(str)
                    .setNumber(3);
            if (installReady){
                builder.setContentIntent(createInstallIntent());
            }else{
                builder.setContentIntent(null);
            }
            manager.notify(0x1234, builder.build());
        }
    }

}
