/*
 * Singleton for plain HTTP calls with ten-second connect and twenty-second read timeouts. getData
 * and postData read the whole body as UTF-8 text and return null on any I/O error; postData first
 * encodes its pairs as a UTF-8 form body. downFile streams a response into a file and returns
 * false, deleting the file, when anything fails. read and copy are shared by all three.
 */
package tsou.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络访问：GET、表单 POST、下载文件，失败时返回 null 或 false
 */
public class NetManager {
	private static NetManager instance = new NetManager();

	public static NetManager getInstance() {
		return instance;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	public String getData(String url) {
		try {
			return read(open(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String postData(String url, List<NameValuePair> params) {
		try {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : params) {
				// A separator goes before every pair but the first, e.g. a=1&b=2.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				// Null values are sent empty, e.g. uid with null gives uid=.
				sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			// The body is closed before reading, which completes the request before the reply is
			// read.
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean downFile(String url, File file) {
		try {
			HttpURLConnection conn = open(url);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				copy(in, out);
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy removes the partly written file.
			file.delete();
			return false;
		}
	}

	private String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
			conn.disconnect();
		}
		// Decoding only after the whole body is read keeps multi-byte characters split across
		// buffers intact.
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end of the stream and may fill less than the buffer, so only n
		// bytes are written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
