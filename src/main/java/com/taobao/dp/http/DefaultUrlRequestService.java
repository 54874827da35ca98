package com.taobao.dp.http;

import com.taobao.dp.util.DPLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET on the calling thread. The connection is opened without an explicit proxy, so
 * the JVM or system proxy settings apply.
 */
public class DefaultUrlRequestService implements IUrlRequestService {
	private static final int TIMEOUT = 15000;

	/**
	 * The host is already part of url, so it is not used here.
	 */
	@Override
	public void sendRequest(String host, String url, IResponseReceiver receiver) {
		int code = 0;
		byte[] data = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			code = conn.getResponseCode();
			// An error status still carries its body, or an empty one, so only a failed
			// request gives null data.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			data = new byte[0];
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				data = out.toByteArray();
			}
		} catch (IOException e) {
			DPLog.error("http", e);
			data = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		receiver.onResponseReceive(code, data);
	}

	public static class HttpRequestUtil {
		/**
		 * Appends the parameters to baseUrl, values URL-encoded as UTF-8.
		 */
		public static String generalRequestUrl(String baseUrl, Map<String, String> params)
				throws UnsupportedEncodingException {
			StringBuilder sb = new StringBuilder(baseUrl);
			char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value = entry.getValue();
				sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
				sep = '&';
			}
			return sb.toString();
		}
	}
}
