/*
 * Downloads one URL to path/fileName on a background thread and records its progress in a shared
 * map keyed by file name. doInBackground fills a Tran entry with the size, title and source URL.
 * It then copies the stream in 1024-byte chunks, updating the byte count and re-putting the entry
 * after each chunk. Each exit returns a marker string, and onPostExecute stores the entry again
 * only for one of them.
 */
package com.renbetia.organization.downfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renbetia.organization.been.Order_Details;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class DownFileTask extends AsyncTask<String, Integer, String> {

	Context context;
	Message msg;
	Handler handler;
	String fileName = "";
	String url = "";
	String path = "";
	ProgressDialog pdialog;
	private final boolean isFinished = false;
	int fileSize;//远程文件大小
	/**
	 * Checked before each chunk is written; when false, the copy stops and returns its own marker.
	 */
	boolean isDown; 
	Map<String, Order_Details.Tran> fileMap;
	Order_Details.Tran downloadFile;

	public DownFileTask(Context context, String path, String fileName, Map<String, Order_Details.Tran> fileMap) {
		this.context = context;
		this.path = path;
		this.fileName = fileName;
		this.isDown = true;
		this.fileMap = fileMap;
		downloadFile = new Order_Details.Tran();
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(String result) {
		// This is the same marker returned for a blank URL and after the copy loop ends, so a
		// blank URL also stores the still-empty entry.
		if(result.equals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")){
			fileMap.put(fileName, downloadFile);
		}
	
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("params", params.length + "");
		url = params[0];

		Log.i("params", url);
		if ("".equals(url)) {
			return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		}		

		FileOutputStream output = null;
		InputStream input = null;
		
		try {
			URL durl = new URL(url);
			URLConnection conn = durl.openConnection();
			conn.connect();
			input = conn.getInputStream();
			// getContentLength is -1 when the server sends no length. Such responses, and empty
			// ones, end here with their own marker and create no file.
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				return "\ufffd\u013c\ufffd\u03aa\ufffd\ufffd";
			}
			downloadFile.setFileSize(fileSize);
			downloadFile.setTitle(fileName);
			downloadFile.setFileSize(fileSize);
			downloadFile.setSave_path(url);
			downloadFile.setDownloadState(false);
			output = new FileOutputStream(path + "/" + fileName);

			byte[] buffer = new byte[1024];

			int len;
			int total = 0;
			while ((len = input.read(buffer)) != -1) {
				if (isDown) {
					output.write(buffer, 0, len);
					total += len;
					
					downloadFile.setDownloadSize(total);
					// The same Tran object is re-put each time, so the entry shows the running
					// byte count. For example, a 3000-byte file goes through 1024, 2048, then
					// 3000.
					fileMap.put(fileName, downloadFile);
				} else {
					return "\ufffd\ufffd\u0363\ufffd\ufffd\ufffd\ufffd";
				}
			}

		} catch (Exception e) {
			// Any failure, such as a malformed URL or an unwritable path, returns this marker; the
			// finally block still closes both streams.
			return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {

			}
		}
		return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	}


}
