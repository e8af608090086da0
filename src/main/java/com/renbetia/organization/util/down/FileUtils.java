/*
 * Turns a picked Uri into a local file path in up to three steps: file uris give their path
 * directly, content uris first try the _data column, and if that gives nothing the content is
 * copied into the cache directory. Every failure ends as null rather than an exception.
 */
package com.renbetia.organization.util.down;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 选择的文件的路径：file: 直接取路径；content: 先查 _data 列，查不到时复制到缓存目录
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		// Other schemes, such as android.resource, give null.
		if (!"content".equalsIgnoreCase(uri.getScheme()))
			return null;
		Cursor cursor = null;
		try {
			// Only _data is requested; a provider without that column throws or returns null, and
			// both cases fall through to the copy.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null)
					return path;
			}
		} catch (Exception e) {
			// 没有 _data 列
		} finally {
			// Runs on every path, including the early return of a found path.
			if (cursor != null)
				cursor.close();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// The copy is named after the uri's last path segment; a segment "42" gives
			// cacheDir/42, and a later uri with the same segment overwrites it.
			File file = new File(context.getCacheDir(), uri.getLastPathSegment());
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of stream; the loop stops on 0 as well.
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
			out.close();
			in.close();
			return file.getPath();
		} catch (Exception e) {
			// Any I/O failure gives null, the same as an unsupported scheme.
			return null;
		}
	}
}
