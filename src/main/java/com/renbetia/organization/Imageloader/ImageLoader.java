/*
 * Loads remote images into ImageViews. addTask records the URL each view should finally show, then
 * downloads and decodes the image on a pool of three daemon threads. The bitmap is posted to the
 * main thread and shown only if that URL is still the one recorded for the view. The pool is
 * static, so every ImageLoader instance shares the same three threads.
 */
package com.renbetia.organization.Imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片加载：后台线程下载，主线程显示；失败时不做处理
 */
public class ImageLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后要显示的地址，列表复用控件时旧的结果不再显示
	private final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	public void addTask(final String url, final ImageView imageView) {
		// A null URL or view returns at once and records nothing.
		if (url == null || imageView == null)
			return;
		// The map is written on the caller's thread and read on the main thread, so both sides
		// lock on it.
		synchronized (views) {
			views.put(imageView, url);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return;
				}
				// decodeStream returns null for data it cannot decode, and then nothing is posted.
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (views) {
							// If the view has since been given another URL, for example a reused
							// list row that asked for a and then b, the bitmap for a is dropped
							// here.
							if (!url.equals(views.get(imageView)))
								return;
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
