/*
 * Sends one JSON POST on a background thread and delivers the parsed BindResponse on the main
 * thread. post builds a new PostTask for each call, because an AsyncTask runs only once, and
 * passes the URL as its only parameter. doInBackground sends the body with an Authorization header
 * and returns the reply text or null. onPostExecute parses that text and passes code "0" replies
 * to the callback; for any other code it shows the message as a toast.
 */
package com.cynemex.base.axb;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cynemex.base.utils.JsonUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class HttpPoster {
    public static String charset = "UTF-8";
    /**
     * Must be called on the main thread, as AsyncTask.execute requires. Network failures happen
     * later in doInBackground and never reach this caller.
     */
    public static void post(String path, String json, String signature,ResponseCallback callback) throws IOException {
        PostTask task = new PostTask(json, signature,callback);
        task.execute(path);
    }

    public interface ResponseCallback{
        void onResult(BindResponse s);
    }

    public static class PostTask extends AsyncTask<String,Integer, String> {
        String body;
        String authorization;
        ResponseCallback callback;

        public PostTask(String json, String signature,ResponseCallback callback) {
            this.body = json;
            this.authorization = signature;
            this.callback = callback;
        }

        /**
         * params[0] is the URL. The body is written as UTF-8 before the reply is read.
         */
        @Override
        protected String doInBackground(String... params) {

            java.net.HttpURLConnection conn = null;
            try {
                URL url = new URL(params[0]);
                conn = (java.net.HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Authorization", this.authorization);

                // 允许输出输入
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // 写入数据;
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                dos.write(body.getBytes(HttpPoster.charset));

                dos.flush();
                dos.close();
                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),HttpPoster.charset));
                String s ="";
                String line ="";
                try {
                    // Lines are joined without separators, so newlines in the reply are dropped.
                    while (null != (line = reader.readLine())){
                        s+=line;
                    }
                } finally {
                    reader.close();
                }
                Log.d("yy55gg","---result---="+s);
                return s;
            } catch (Exception e) {
                Log.d("yy55gg","---Exception---="+e.getMessage());

                e.printStackTrace();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            LogUtils2.info("yy55gg", "--onPostExecute-结果---s=" + s);
            // Only code "0" reaches the callback. Any other code shows the server's message as a
            // toast and the callback is never called.
            if (!TextUtils.isEmpty(s)) {
                BindResponse baseResponse = JsonUtils.fromJson2(s, BindResponse.class);
                if ("0".equals(baseResponse.getCode())) {
                    if (callback != null)
                        callback.onResult(baseResponse);
                } else {
                    ToastUtil.getInstance().showShort(baseResponse.getMessage());
                }

            }
        }
    }
}
