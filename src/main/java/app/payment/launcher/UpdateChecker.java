/*
 * Asks the payment server whether a newer build of the plugin package exists, and later downloads
 * it and hands it to the system installer. checkUpdate reads device and installed-version data and
 * posts them as a form. It calls its action only when the reported version is numerically above
 * the installed one, storing the download URL on the object, so it must run before downloadApk.
 * downloadApk, called by PluginLauncher on a separate thread, streams that URL into the cache
 * directory. Meanwhile a main-thread progress dialog, driven by a 200 ms timer, mirrors the shared
 * totalBytes and bytesRead counters. uiHandler on the main Looper carries progress and
 * network-error messages from the worker threads.
 */
package app.payment.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.ApkUtil;
import app.util.HttpUtil;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateChecker {

	/**
	 * Message codes handled by uiHandler; anything else falls through to the default case.
	 */
	public final int MSG_START_DOWNLOAD = 2;
	public final int MSG_DOWNLOAD_DONE = 3;
	public final int MSG_NETWORK_ERROR = 4;
	public static final int DEFAULT_FLAG = 1;
	public final String serverUrl = "https://client.bestpay.com.cn/MEPF_INF2/httppost/";
	public static String DOWNLOAD_DIR = "/sdcard/bestpayplugin/";
	/**
	 * Download size and progress, written by the download thread and read by the progress timer;
	 * totalBytes is the response's content length, which is -1 when the server sends none.
	 */
	public int totalBytes = 0;
	public int bytesRead = 0;
	public boolean isDownloading;
	public Context context;
	public ProgressDialog progressDialog;
	private Timer progressTimer;
	public final int MSG_EXTRA = 5;
	public String appName;
	/**
	 * 是否可选更新
	 */
	private String isOptional;
	/**
	 * 强制升级
	 */
	private String forceUpgrade;
	/**
	 * Set by checkUpdate from the server reply; downloadApk reads downloadUrl, so it is only valid
	 * after a check that found an update.
	 */
	public String downloadUrl;
	public String latestVersion;
	/**
	 * Installed plugin's versionName, or "0.0.0" when it is absent or unreadable, so any server
	 * version above zero counts as newer.
	 */
	public String currentVersion;
	public UrlEncodedFormEntity requestEntity;

	public String imsi;
	public String phoneModel;
	public String phoneBrand;
	
	/**
	 * Created on the main Looper so worker threads can post UI work here; overriding
	 * dispatchMessage means the switch runs for every message sent to this handler.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_DOWNLOAD:
				showProgressDialog();
				break;
			// Closes the progress UI. It is sent after a finished download, by the timer on
			// reaching max, and by downloadApk on failure, so it may arrive more than once.
			case MSG_DOWNLOAD_DONE:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				break;
			case MSG_NETWORK_ERROR:
				Toast.makeText(
						context,
						"\u83B7\u53D6\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	public String deviceExtra;
	public String osVersion;
	TelephonyManager telephonyManager = null;

	public UpdateChecker(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Blocks on network I/O, so it must not run on the main thread; PluginLauncher calls it from a
	 * worker thread.
	 */
	public boolean checkUpdate(Context context, BooleanAction action) {
		loadDeviceInfo(context);
		// stays true unless the check succeeded and no newer version exists
		boolean blockLaunch = true;
		
        // A scheme registry using the browser-compatible hostname verifier for https and plain
        // sockets for http backs a new client that shares HttpUtil's parameters. The same verifier
        // is also installed as the process-wide default for HttpsURLConnection.
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER; 
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        SSLSocketFactory sFactory = SSLSocketFactory.getSocketFactory();
        sFactory.setHostnameVerifier(hostnameVerifier);
        schemeRegistry.register(new Scheme("https", sFactory, 443));  
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  

        DefaultHttpClient httpClient = (DefaultHttpClient) HttpUtil.createHttpClient();  
        SingleClientConnManager manager = new SingleClientConnManager(httpClient.getParams(), schemeRegistry);  
        DefaultHttpClient sslClient = new DefaultHttpClient(manager, httpClient.getParams());  
        
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Form fields of the request; device values come from loadDeviceInfo, and the trailing
		// fields are sent as empty strings.
		pairs.add(new BasicNameValuePair("method","clientupdateAndApplist"));
		pairs.add(new BasicNameValuePair("CHANNELID","000000"));
		pairs.add(new BasicNameValuePair("TYPE","08"));
		pairs.add(new BasicNameValuePair("IMSI", imsi));
		pairs.add(new BasicNameValuePair("CURRENTVERSION", currentVersion));
		pairs.add(new BasicNameValuePair("SYSTEM", "android"));
		pairs.add(new BasicNameValuePair("SYSVERSION", osVersion));
		pairs.add(new BasicNameValuePair("PHONE", phoneModel));
		pairs.add(new BasicNameValuePair("PRODUCTNO", ""));
		pairs.add(new BasicNameValuePair("WIDGETVER", ""));
		pairs.add(new BasicNameValuePair("MAXRECORD", ""));
		pairs.add(new BasicNameValuePair("STARTRECORD", ""));
		pairs.add(new BasicNameValuePair("LOCATION", ""));
		
		try {
			requestEntity = new UrlEncodedFormEntity(pairs, "UTF-8");
			Logger.debug("geek", ""+pairs);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpPost post = new HttpPost(serverUrl);
		post.setEntity(requestEntity);
		try {
			HttpResponse response = sslClient.execute(post);
			// A non-200 status skips the body and leaves blockLaunch true, with no message to the
			// user.
			if (response.getStatusLine().getStatusCode() == 200) {
				// The body is parsed as JSON once any "returns:" text is removed.
				String data = EntityUtils.toString(response.getEntity()).replace("returns:", "");
				JSONObject json = new JSONObject(data);
				
				// Only ERRORCODE "000000" with both URL and VERSION present can clear blockLaunch;
				// a missing ISOPTIONAL or FORCEUPGRADE makes getString throw, which lands in the
				// catch below.
				if(("000000").equals(json.getString("ERRORCODE"))) {
					if(!json.isNull("URL")&&!json.isNull("VERSION")){
						isOptional = json
								.getString("ISOPTIONAL");
						forceUpgrade = json
								.getString("FORCEUPGRADE");
						downloadUrl = json.getString("URL");
						latestVersion = json
								.getString("VERSION");

						// Numeric comparison: a server "3.10.0" against an installed "3.9" counts
						// as newer; an equal or older server version lets the launch go ahead.
						if (compareVersions(latestVersion, currentVersion) > 0) {
							action.execute(); // show update dialog.
						} else {
							blockLaunch = false;
						}
					}
				}else{
					// A server-side error code shows the network-error toast and leaves the launch
					// blocked.
					uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
			uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
		} finally {
			// Both connection managers are shut down whether the request succeeded or threw.
			sslClient.getConnectionManager().shutdown();
			httpClient.getConnectionManager().shutdown();
		}
		return blockLaunch;
	}

	/**
	 * Runs on the main thread through MSG_START_DOWNLOAD, after downloadFile has set totalBytes,
	 * because setMax reads it once here.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("\u4E0B\u8F7D\u8FDB\u5EA6");
		progressDialog.setMax(totalBytes);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		
		Timer timer = new Timer();
		progressTimer = timer;
		// Every 200 ms after a 200 ms delay the task copies bytesRead into the bar; once the bar
		// reaches its max it reports completion and cancels its own timer.
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				progressDialog.setProgress(bytesRead);
				if (progressDialog.getMax() == progressDialog.getProgress()){
					uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
					timer.cancel();
				}
			}
		};
		timer.schedule(task, 200, 200);
	}

	public void downloadApk() {
		try {
			// Writes a fixed file name in the app cache directory, replacing any earlier copy;
			// protocol and I/O failures only close the progress UI and print the trace.
			downloadFile(downloadUrl, context.getCacheDir().getPath(), "bestpayplugin.apk");
		} catch (ClientProtocolException e) {
			uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
			e.printStackTrace();
		} catch (IOException e) {
			uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
			e.printStackTrace();
		}
	}

	public File downloadFile(String httpUrl, String savePath, String fileName)
			throws ClientProtocolException, IOException {
		FileOutputStream fos = null;
		InputStream is = null;
		File file = null;
		@SuppressWarnings("deprecation")
		HttpClient client = null;
		try {
			StringBuffer hUrl = new StringBuffer(httpUrl);
			HttpGet get = new HttpGet(hUrl.toString());
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			// Only a 200 response writes a file; any other status returns null without telling the
			// user.
			if (response.getStatusLine().getStatusCode() == 200) {
				// bytesRead is reset before MSG_START_DOWNLOAD so the new dialog starts counting
				// from zero.
				totalBytes = (int) response.getEntity().getContentLength();
				bytesRead = 0;
				uiHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
				is = response.getEntity().getContent();
				File filePath = new File(savePath);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				file = new File(savePath, fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				byte[] block = new byte[1024];
				int len = 0;
				// Reads 1 KB blocks; bytesRead grows after each write and is the value the
				// progress timer displays.
				while ((len = is.read(block)) != -1) {
					fos.write(block, 0, len);
					bytesRead = bytesRead + len;
				}
				// Completion is signalled before installApk starts the installer.
				uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
				installApk(file, context);
			}
		} finally {
			// Streams and client are closed on every path, including a failed read.
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return file;
	}

	public void loadDeviceInfo(Context context) {

		try {
			// getSubscriberId can throw when the phone-state permission is missing; any exception
			// leaves imsi empty.
			telephonyManager = (TelephonyManager) context.getSystemService("phone");
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception localException) {
			imsi = "";
		}
		phoneModel = Build.MODEL;
		phoneBrand = Build.BRAND;
		String model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;

		try {
			currentVersion = ApkUtil.getVersionName(context.getPackageManager(),
					"com.chinatelecom.bestpayplugin");
			if (currentVersion == null) {
				currentVersion = "0.0.0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentVersion = "0.0.0";
		}
	}

	/**
	 * Compares dot-separated parts as integers, padding the shorter side with 0: "3.1" equals
	 * "3.1.0", and "3.10" beats "3.9". If a part reached before the first difference is not a
	 * number, it falls back to plain String order of the whole strings.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		try {
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
				int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
				if (x != y) {
					return x < y ? -1 : 1;
				}
			}
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
		return 0;
	}

	/**
	 * The install intent opens the file with the package-archive MIME type. On Android N and later
	 * it needs a content URI from FileProvider, whose authority is the package name plus
	 * ".fileProvider"; that must match a provider this app declares covering the cache directory.
	 */
	public static void installApk(File f, Context context) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// The package lies in the app's own cache, which no other app can write to; the installer
		// is given read access to it alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", f),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// Older versions take a file URI, so the file is made readable by all for the
			// installer.
			f.setReadable(true, false);
			intent.setDataAndType(Uri.fromFile(f),
					"application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}
}
