/*
 * Stores byte payloads in a cache directory as one file per key. Objects go through Java
 * serialization and bitmaps through PNG encoding, and both meet in the private write and read
 * methods. write puts an 8-byte expiry in front of the payload. read checks that expiry, deletes
 * the file if it has passed, and otherwise returns the remaining bytes. Each instance belongs to
 * one directory, and write and read lock on that instance.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存: 每个 key 一个文件, 文件头是到期时间(毫秒, 0 为永久), 过期的数据读取时删除
 */
public class ACache {

	/**
	 * These key names are defined here for callers; ACache itself does not use them.
	 */
	public static final String CACHE_CURRENT_MATCH = "cache_current_match";
	public static final String CACHE_HOME_DYNAMIC_TIME = "cache_home_dynamic_time";
	public static final String CACHE_HOME_GAME_REPORT = "cache_home_game_report";
	public static final String CACHE_HOME_SUGGEST_NEW = "cache_home_suggest_new";
	public static final String CACHE_SUGGEST_STOCK = "cache_suggest_stock";

	/**
	 * Keyed by absolute directory path, so each directory gets exactly one instance. That matters
	 * because write and read synchronize on the instance, and two instances for the same directory
	 * would not share that lock.
	 */
	private static final Map<String, ACache> sInstances = new HashMap<String, ACache>();
	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		// Creates the directory up front so that later writes can open files in it.
		mDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return get(ctx, "ACache");
	}

	/**
	 * The method is static synchronized because sInstances is a plain HashMap that can be reached
	 * from several threads.
	 */
	public static synchronized ACache get(Context ctx, String cacheName) {
		File dir = new File(ctx.getCacheDir(), cacheName);
		ACache cache = sInstances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			sInstances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		// The file name is the decimal hashCode of the key. Keys with equal hashes share a file
		// and overwrite each other: "Aa" and "BB" both give 2112. A null key throws
		// NullPointerException.
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	/**
	 * @param saveTime 保存的秒数
	 */
	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Serializing into memory first means a failure here leaves the old file untouched.
			// NotSerializableException is an IOException, so it is caught and printed.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			write(key, bos.toByteArray(), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Serializable value) {
		// The value -1 makes write store a deadline of 0, so the entry never expires.
		put(key, value, -1);
	}

	/**
	 * 在后台线程中写入
	 */
	public void putAsyn(final String key, final Serializable value) {
		// Each call starts a new thread, so two calls for the same key can finish in either order.
		// A read right after this call may still see the old value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				put(key, value);
			}
		}).start();
	}

	public void put(String key, Bitmap value) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. The entry never expires.
		value.compress(Bitmap.CompressFormat.PNG, 100, bos);
		write(key, bos.toByteArray(), -1);
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		// Returns null when the entry is missing, expired or unreadable. A failed readObject, such
		// as a changed class, also returns null.
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		// decodeByteArray returns null if the stored bytes are not an image, for example when the
		// key was written by the object put.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public boolean remove(String key) {
		// Returns false when no file exists. Unlike write and read, this method does not take the
		// instance lock.
		return file(key).delete();
	}

	public void clear() {
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 缓存目录中所有文件的总字节数
	 */
	public int getSize() {
		// Each file counts its 8-byte expiry header as well as its payload.
		int size = 0;
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	private synchronized void write(String key, byte[] data, int saveTime) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file(key)));
			// saveTime is in seconds. With saveTime 60 at time T, the stored deadline is T + 60000
			// ms. The 1000L makes the multiplication a long. Zero or negative saveTime stores 0,
			// which means no expiry.
			out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized byte[] read(String key) {
		File f = file(key);
		// A missing file means no entry, so callers get null without any exception being logged.
		if (!f.exists()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(f));
			long deadline = in.readLong();
			// Expiry is only checked on read, so expired files stay on disk until someone reads
			// them or clear runs.
			if (deadline > 0 && System.currentTimeMillis() > deadline) {
				// The stream is closed before delete so that the file handle is released first.
				// Setting in to null stops the finally block from closing it again.
				in.close();
				in = null;
				f.delete();
				return null;
			}
			// The payload is whatever follows the 8-byte long header.
			byte[] data = new byte[(int) f.length() - 8];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
