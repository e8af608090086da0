/*
 * Downloads a url in the background and reports the result with a toast. startDown packs url and
 * title into an Intent; onStartCommand starts a thread per request, down writes the file, and the
 * result is posted to the main thread, where the toast is shown and stopSelf(startId) is called.
 * stopSelf with a start id stops the service only when that id is the latest request, so a newer
 * download that is still running keeps it alive.
 */
package com.renbetia.organization.util.down;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 附件下载服务：在后台把 url 下载到应用的下载目录，完成后提示
 */
public class MyService extends Service {

	public static void startDown(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, MyService.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startService(intent);
	}

	/**
	 * Created with the service on the main thread, so posted runnables run on the main looper,
	 * which Toast needs.
	 */
	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent carries no url, so that start is ended at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		final String title = intent.getStringExtra("title");
		new Thread() {
			public void run() {
				final File file = down(url, title);
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), file != null ? title + "已下载到" + file.getPath() : title + "下载失败",
								Toast.LENGTH_SHORT).show();
						// Stops only for this request's id, as described above.
						stopSelf(startId);
					}
				});
			}
		}.start();
		// Not sticky: if the process is killed mid-download, the service is not restarted and that
		// download is lost.
		return START_NOT_STICKY;
	}

	private File down(String url, String title) {
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// The external files dir is null when shared storage is unavailable; files/download in
		// internal storage is used instead.
		if (dir == null)
			dir = new File(getFilesDir(), "download");
		dir.mkdirs();
		// getName keeps only the last path segment: title "a/b.pdf" saves as b.pdf, and a null
		// title becomes a file named "null".
		File file = new File(dir, new File(String.valueOf(title)).getName());
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			// Removes a partly written file; the null return makes the toast report failure.
			file.delete();
			return null;
		}
	}
}
