/*
 * Copies bytes into local files: fromUri turns a picker Uri into a File, copying content Uris into
 * the app's private "chat" directory. fetch reads a URL or a local path into a given file. Both go
 * through copy, which creates the parent directory first.
 */
package com.rentato.doctor.activity.msg;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 本地文件的取得：把消息附件的远程地址（URL，或本机路径）取到本地，供查看图片、视频和文件的界面用；
 * 把选图、选文件返回的 Uri 变成可发送、可上传的本地文件。
 */
public class FileFetcher {

	/**
	 * file 地址直接用，其他（content）复制到本应用的 chat 目录；读不出时提示并返回 null
	 */
	public static File fromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		// file Uris already name a readable file, so no copy is made.
		if ("file".equals(uri.getScheme()))
			return new File(uri.getPath());
		// The last path segment is the name used when the provider gives no display name.
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null)
				name = new File(cursor.getString(0)).getName();
			cursor.close();
		}
		// The millisecond prefix keeps two picks of "photo.jpg" from overwriting each other,
		// giving names like "<millis>_photo.jpg".
		File file = new File(new File(context.getFilesDir(), "chat"), System.currentTimeMillis() + "_" + name);
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				copy(in, file);
			} finally {
				in.close();
			}
			return file;
		} catch (IOException e) {
			Toast.makeText(context, "读取文件失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	static void fetch(String remotePath, File target) throws IOException {
		// Anything with "://" is opened as a URL, and everything else is read as a local file
		// path.
		InputStream in = remotePath.contains("://") ? new URL(remotePath).openStream()
				: new FileInputStream(remotePath);
		try {
			copy(in, target);
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		File parent = target.getParentFile();
		// A null parent means the target is a bare relative name, so there is no directory to
		// create.
		if (parent != null)
			parent.mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		} finally {
			out.close();
		}
	}
}
