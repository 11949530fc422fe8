/*
 * Sends multipart/form-data POST requests in an AsyncTask, either text fields alone or text fields
 * followed by file parts, and reports progress and the response body to a listener. Callers go
 * through the getInstance singleton: upload or uploadWithFiles stores url, params, files and
 * listener in fields, and each new UploadTask copies them when it is constructed. Before opening a
 * connection the task computes the body size into the static contentLength, which
 * prepareConnection sends as Content-Length and progress callbacks report as the total. Results
 * and progress are posted through a Handler on the looper of the thread that built the singleton.
 */
package com.cynemex.base.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cynemex.base.utils.AppPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.util.ByteArrayBuffer;

public class MultipartUploader {
	private UploadTask task;
	public static final int MODE_WITH_FILES = 0; // 多文件带参数提交
	public static final int MODE_FORM_ONLY = 1; // 表单提交
	final String boundary = "---------------------------7da2137580612"; // 表单边界
	/**
	 * What codes for the task's handler. For MSG_PROGRESS, arg1 carries the bytes written so far.
	 */
	private static final int MSG_RESULT = 10;
	private static final int MSG_PROGRESS = 11;
	private static final int MSG_FAILED = 12;
	private static MultipartUploader instance;
	/**
	 * Static, so it holds the size computed by the most recently started upload. It is set before
	 * prepareConnection reads it.
	 */
	private static int contentLength;
	private String url;
	private Map<String, String> params;
	private UploadFile[] files;
	private UploadListener listener;
	private Handler handler;
	private static Context context;
	/**
	 * Written after the last part in both modes. Its byte length is included in contentLength.
	 */
	final String boundaryEnd = "-----------------------------7da2137580612--\r\n";

	public interface UploadListener {
		public void onResult(String json);

		public void onProgress(int progress, int contentLength);
	}

	public MultipartUploader() {
		// Handler binds to the Looper of the constructing thread, so getInstance must first run on
		// a thread with a Looper. Each task's listener callbacks run there.
		handler = new Handler();
	}

	/**
	 * Returns a connection with default settings, without the POST setup and headers that
	 * prepareConnection adds.
	 */
	private HttpURLConnection openConnection2(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		return conn;
	}

	/**
	 * Configures a POST that writes a body. Content-Length comes from the static contentLength, so
	 * the caller must set it first. The Content-Type boundary matches the one the body parts use.
	 * The token header is added only when a non-empty token is stored.
	 */
	private HttpURLConnection prepareConnection(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		String token = AppPrefs.getInstance().getToken();
		if (!TextUtils.isEmpty(token))
		{
			conn.setRequestProperty("token", token);
		}
		conn.setRequestProperty("key","YOUR_API_KEY");
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
		conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
		return conn;
	}

	/**
	 * Stores ctx on every call but creates the instance only on the first, so all callers share
	 * the same fields and handler.
	 */
	public static MultipartUploader getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new MultipartUploader();
		}
		return instance;
	}

	public void upload(String url, Map<String, String> params, UploadListener listener) {
		this.params = params;
		this.url = url;
		this.listener = listener;
		// Fields are assigned first because the task copies them in its field initializers. files
		// keeps its old value, and form-only mode ignores it.
		instance.task = new UploadTask();
		instance.task.execute(MODE_FORM_ONLY);
	}

	public void uploadWithFiles(String url, Map<String, String> params, UploadFile[] files, UploadListener listener) {
		this.params = params;
		this.files = files;
		this.url = url;
		this.listener = listener;
		instance.task = new UploadTask();
		instance.task.execute(MODE_WITH_FILES);
	}

	private String buildBody(Map<String, String> params) {
		return buildBody(params, null);
	}

	/**
	 * 构造表单中参数为POST DATA
	 * 
	 * @param params
	 * @return
	 */
	private String buildBody(Map<String, String> params, UploadFile[] files) {
		// params must not be null. Each entry becomes "--", the boundary, CRLF, a
		// Content-Disposition line naming the key, a blank line, the value and CRLF. For example,
		// {a=1} gives a part named "a" whose value is 1. File data is not added here.
		StringBuilder sbuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sbuilder.append("--");
			sbuilder.append(boundary);
			sbuilder.append("\r\n");

			sbuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n" + "\r\n");
			sbuilder.append(entry.getValue());
			sbuilder.append("\r\n");
		}

		if (files != null && files.length > 0) {
			for (UploadFile file : files) {
				// Only files whose desc is non-null and enabled add an imageDesc part. Several
				// such files give several imageDesc parts, in array order.
				if (file.getDesc() != null && file.getDesc().isEnabled()) {
					sbuilder.append("--");
					sbuilder.append(boundary);
					sbuilder.append("\r\n");
					sbuilder.append("Content-Disposition: form-data; name=\"" + "imageDesc" + "\"" + "\r\n" + "\r\n");
					// The value sent is the description's text.
					sbuilder.append(file.getDesc().getText());
					sbuilder.append("\r\n");
				}
			}
		}
		return sbuilder.toString();
	}

	/**
	 * Sums the file part sizes and the byte length of params. A null argument adds nothing.
	 */
	private int computeLength(UploadFile[] files, String params) {
		int length = 0;
		if (files != null) {
			length += computeFilesLength(files);
		}

		if (params != null) {
			length += byteLength(params);
		}
		return length;
	}

	/**
	 * Follows the per-file writes in uploadFiles: header text, plus an extra CRLF for the line
	 * written after the data, plus the data size. The header is counted in chars, which equals its
	 * bytes for single-byte text. When a stream exists, the size comes from getFile().length();
	 * otherwise it comes from getContent().
	 */
	private int computeFilesLength(UploadFile[] files) {
		int length = 0;
		if (files != null) {
			for (UploadFile file : files) {
				StringBuilder sbuilder = new StringBuilder();
				sbuilder.append("--");
				sbuilder.append(boundary);
				sbuilder.append("\r\n");

				sbuilder.append("Content-Disposition: form-data;" + "name=\"" + file.getFieldName() + "\";" + "filename=\""
						+ file.getFileName() +
						"\"\r\n");
				sbuilder.append("Content-Type: " + file.getContentType() + "\r\n" + "\r\n");
				sbuilder.append("\r\n");
				length += sbuilder.toString().length();
				if (file.getStream() != null) {

					length = (int) (length + file.getFile().length());
				} else {
					length = length + file.getContent().length;
				}

			}

		}
		return length;
	}

	/**
	 * Uses the same default-charset getBytes() as the writes, so counted and written sizes agree.
	 */
	private int byteLength(String text) {
		return text.getBytes().length;
	}

	/**
	 * If an IOException occurs, it is printed and an error JSON is sent to the listener as
	 * MSG_RESULT.
	 */
	class UploadTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Copies taken at construction, so a later upload call cannot change this task's target,
		 * data or listener.
		 */
		private final String taskUrl = url;
		private final Map<String, String> taskParams = MultipartUploader.this.params;
		private final UploadFile[] taskFiles = files;
		private final UploadListener taskListener = listener;
		/**
		 * Posts on the singleton handler's looper. MSG_PROGRESS calls onProgress with the bytes
		 * written and the static contentLength, read as done and total.
		 */
		private final Handler handler = new Handler(MultipartUploader.this.handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_RESULT:
					taskListener.onResult((String) msg.obj);
					break;
				case MSG_PROGRESS:
					taskListener.onProgress(msg.arg1, contentLength);
					break;
				default:
					break;
				}
			}
		};

		@Override
		protected String doInBackground(Integer... params) {
			String json = "";
			try {
				// The mode selects the upload. An unknown mode returns an empty string, and the
				// listener receives nothing.
				switch (params[0]) {
				case MODE_FORM_ONLY:
					json = uploadForm(taskUrl, taskParams);
					break;
				case MODE_WITH_FILES:
					json = uploadFiles(taskUrl, taskParams, taskFiles);
					break;
				default:
					break;
				}
			}

			catch (IOException ex) {
				ex.printStackTrace();
				json = toErrorJson(ex);
				handler.sendMessage(handler.obtainMessage(MSG_RESULT, json));
			}

			return json;
		}

		/**
		 * Left empty: results reach the listener through MSG_RESULT messages, not through the
		 * return value.
		 */
		@Override
		protected void onPostExecute(String result) {
		}

		/**
		 * Values from publishProgress stop here. The listener gets progress only from MSG_PROGRESS
		 * messages.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Writes the text parts, then each file's header, data and CRLF, then boundaryEnd.
		 * contentLength must be set before prepareConnection, because it becomes the header. For
		 * example, 200 body bytes, one 1000-byte file with a 150-char header, and an end of E
		 * bytes give 200 + 150 + 2 + 1000 + E.
		 */
		private String uploadFiles(String url, Map<String, String> params, UploadFile[] files) throws IOException {
			int length = computeFilesLength(files);
			String body = buildBody(params, files);
			int len = byteLength(body);
			contentLength = length + len + boundaryEnd.getBytes().length;
			int count = 0;
			HttpURLConnection conn = MultipartUploader.this.instance.prepareConnection(url);
			OutputStream dos = conn.getOutputStream();
			try {
			dos.write(body.toString().getBytes());
			count += len;
			handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, count, 0));

			if (files != null) {
				for (UploadFile file : files) {
					StringBuilder sbuilder = new StringBuilder();
					sbuilder.append("--");
					sbuilder.append(boundary);
					sbuilder.append("\r\n");

					sbuilder.append("Content-Disposition: form-data;" + "name=\"" + file.getFieldName() + "\";"
							+ "filename=\"" + file.getFileName() +
							"\"\r\n");
					sbuilder.append("Content-Type: " + file.getContentType() + "\r\n" + "\r\n");
					dos.write(sbuilder.toString().getBytes());
					count += sbuilder.toString().getBytes().length;
					if (file.getStream() != null) {
						int length2 = 0;
						// Reads 10240 bytes at a time and reports progress after each chunk. The
						// finally closes the file stream even if a write fails.
						byte[] buffer = new byte[10240];
						try {
						while (true) {
							length2 = file.getStream().read(buffer, 0, buffer.length);
							if (length2 == -1) {
								break;
							}
							dos.write(buffer, 0, length2);
							count += length2;
							handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, count, 0));
						}
						} finally {
						file.getStream().close();
						}
					} else {
						// 写数据流
						dos.write(file.getContent(), 0, file.getContent().length);
						count += file.getContent().length;
						publishProgress(count);
					}
					// Ends the part. These are the two extra bytes that computeFilesLength counts.
					dos.write("\r\n".getBytes());
					count += "\r\n".getBytes().length;

				}
			}
			dos.write(boundaryEnd.getBytes());
			count += boundaryEnd.getBytes().length;
			handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, count, 0));

			dos.flush();
			dos.close();

			// The response is read only after the body is written. An IOException here reaches
			// doInBackground's catch and becomes an error result.
			String json = readResponse(conn);
			handler.sendMessage(handler.obtainMessage(MSG_RESULT, json));
			return json;
			} finally {
				dos.close();
				conn.disconnect();
			}
		}

		/**
		 * Sends the text parts and boundaryEnd with no file parts. The single MSG_PROGRESS reports
		 * contentLength, so the listener sees only completion.
		 */
		private String uploadForm(String url, Map<String, String> params) throws IOException {
			String body = buildBody(params);
			// Sent as the Content-Length header and used for the final progress message.
			contentLength = body.toString().getBytes().length + boundaryEnd.getBytes().length;
			HttpURLConnection httpurlconnection = instance.prepareConnection(url);
			OutputStream dos = httpurlconnection.getOutputStream(); 
			try {
			dos.write(body.toString().getBytes());
			publishProgress(body.toString().getBytes().length);
			dos.write(boundaryEnd.getBytes());
			handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, contentLength, 0));

			dos.flush();
			dos.close();

			String json = readResponse(httpurlconnection);
			handler.sendMessage(handler.obtainMessage(MSG_RESULT, json));

			return json;
			} finally {
				dos.close();
				httpurlconnection.disconnect();
			}
		}

		/**
		 * Reads the whole response in 1024-byte reads into a growable buffer and decodes it as
		 * UTF-8. For HTTP error statuses getInputStream throws, and the result ends as error JSON.
		 */
		private String readResponse(HttpURLConnection conn) throws IOException {
			String json = "";
			InputStream in = conn.getInputStream();
			try {
			byte[] b = new byte[1024];
			int count = 0;
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);
			while (-1 != (count = in.read(b))) {
				baf.append(b, 0, count);
			}
			json = new String(baf.buffer(), 0, baf.length(), "utf-8");
			} finally {
				in.close();
			}
			return json;
		}

		/**
		 * Checks run in order, and the first match sets the code. For example, a
		 * ConnectTimeoutException gives {"errCode":1001} even though it is also an IOException. An
		 * exception that matches none gives 1006.
		 */
		private String toErrorJson(Exception ex) {
			int code = 1006;
			if (ex instanceof ConnectTimeoutException) {
				code = 1001;

			} else if (ex instanceof ClientProtocolException) {
				code = 1002;

			} else if (ex instanceof IOException) {
				code = 1003;

			} else if (ex instanceof MalformedURLException) {
				code = 1004;

			} else if (ex instanceof ConnectionPoolTimeoutException) {
				code = 1005;
			}

			return "{" + "\"errCode\":" + code + "}";
		}
	}

	/**
	 * Affects only tasks created after this call, since each task copies the listener when it is
	 * built.
	 */
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Acts on the task last started on the singleton. Returns false when there is none or it is
	 * already cancelled; otherwise returns AsyncTask.cancel's result.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (instance == null)
			return false;
		AsyncTask task = instance.task;
		if (task == null)
			return false;
		if (!task.isCancelled())
			return instance.task.cancel(mayInterruptIfRunning);
		return false;
	}
}
