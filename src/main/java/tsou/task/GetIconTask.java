/*
 * Downloads an image in the background. It opens the url with ten-second timeouts, decodes the
 * stream and returns the url paired with the bitmap so the caller can key its cache. Any error, or
 * a body that does not decode, gives null.
 */
package tsou.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图标，返回 (url, 图片)，失败时为 null
 */
public class GetIconTask extends Task<String, Pair<String, Bitmap>> {

	public GetIconTask(Callback<Pair<String, Bitmap>> call, boolean isSave, boolean isRound) {
		super(call);
	}

	@Override
	protected Pair<String, Bitmap> doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : Pair.create(params[0], bitmap);
			} finally {
				// The stream and connection are released even when decoding throws.
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
