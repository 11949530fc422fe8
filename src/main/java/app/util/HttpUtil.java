/*
 * Sends a string body as an HTTP POST and returns the response body as text. Each call uses a
 * fresh Apache HttpClient built by createHttpClient with 30-second connect and read timeouts. post
 * owns that client: it reads the whole body before the finally block shuts the connection manager
 * down, so nothing outlives the call. Failures are printed and turned into a null result.
 * TrustAllSocketFactory is a separate TLS socket factory built from the platform's default trust
 * store.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {
	
	/**
	 * Both timeouts are in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds.
	 */
	public static final int CONNECT_TIMEOUT = 30 * 1000;
	public static final int SO_TIMEOUT = 30 * 1000;

	
	public static String post(String postRequest, String url, String cookie) {
		
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = createHttpClient();
		try {
			
			// The cookie string is sent verbatim as the Cookie header.
			httpPost.setHeader("Cookie", cookie);
			
			HttpEntity entity = new StringEntity(postRequest, "UTF-8");
			
			httpPost.setEntity(entity);
			
			HttpResponse response = httpClient.execute(httpPost);
			
			// Both branches read the body, so callers get the text of error responses too and
			// cannot tell the status from the return value.
			if (response.getStatusLine().getStatusCode() == 200) {
				
				return readStream(response.getEntity().getContent(), response.getEntity().getContentLength());
				
			} else {
				return readStream(response.getEntity().getContent(), response.getEntity().getContentLength());
			}
			
		} catch (UnsupportedEncodingException uncode) {
			uncode.printStackTrace();
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} finally {
			// Runs after readStream has consumed the body, so shutting down here does not cut the
			// read short; the client is not reused.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * Copies the stream to memory in 4096-byte chunks until read returns -1. The bytes are decoded
	 * with the platform default charset, and an IOException mid-read returns whatever arrived
	 * before it.
	 */
	public static String readStream(InputStream is, long contentLength ) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new String(out.toByteArray());
	}
	
	public static HttpClient createHttpClient() {
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = null;
		try {
			// default factory: verifies server certificates and host names
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			// Registers plain sockets on port 80 and the TLS factory on 443, both shared by a
			// thread-safe connection manager.
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, registry);
			httpClient = new DefaultHttpClient(clientConnectionManager, httpParams);
		} catch (Exception e) {
			// On any setup failure the client falls back to the default scheme registry but keeps
			// the same params object with its timeouts.
			httpClient = new DefaultHttpClient(httpParams);
		}
		return httpClient;
	}

	/**
	 * Builds its own TLS context from the default TrustManagerFactory initialised with a null
	 * KeyStore, which selects the platform's installed CA certificates. The truststore argument
	 * only goes to the superclass.
	 */
	public static class TrustAllSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			sslContext.init(null, tmf.getTrustManagers(), null);
		}
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// The layered socket is checked against the superclass's host name verifier before
			// being returned, and a mismatch throws.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
		@Override
		public Socket createSocket() throws IOException {
			// Unconnected sockets come from the same context, and no host check happens here.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
