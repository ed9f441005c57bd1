/*
 * Static helpers for storing and reading app data: bitmaps saved as JPEG to external or internal
 * storage, text files in the app's private directory, streams copied into a directory,
 * prefix-filtered file listings, and a plain HTTP GET into a string. Most methods catch their own
 * I/O errors and signal failure only by a null return or a printed stack trace. copyStream and
 * download instead throw IOException to the caller.
 */
package com.zenrinor.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.LauncherApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Creates the folder under external storage if needed and writes bm as JPEG at quality 100.
     * The File is returned even when writing failed, so the return value does not show success.
     */
    public static File saveBitmapToExternal(Bitmap bm, String path, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Maps the whole private file read-only and decodes it with the platform default charset.
     * Returns null when the file is missing or unreadable, and closes the stream in either case.
     */
    public static String readFile(Context context, String filename) {
        FileInputStream fileInputStream = null;
        String fileSting = null;
        try {
            fileInputStream = context.openFileInput(filename);
            FileChannel fileChannel = fileInputStream.getChannel();
            MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            fileSting = Charset.defaultCharset().decode(byteBuffer).toString();
        } catch (Exception e) {
            Log.d("FileUtils", "file not exist");
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSting;
    }

    /**
     * Returns the path of the written file, or null if opening or copying failed; copyStream
     * closes both streams, including the caller's inputStream.
     */
    public static String saveStreamToDir(InputStream inputStream, String filePath, String filename) {
        String realPath = null;
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            File realFile = new File(dirFile, filename);
            FileOutputStream outputStream = new FileOutputStream(realFile);
            copyStream(inputStream, outputStream);
            realPath = realFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return realPath;
    }

    /**
     * Does nothing for null or empty text; otherwise overwrites the private file with the string's
     * bytes in the default charset.
     */
    public static void writeFile(Context context, String fileName, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(json.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. The nested finally closes the output even if
     * closing the input throws, on success and on failure.
     */
    public static void copyStream(InputStream inputStream, FileOutputStream outputStream) throws IOException {
        int len;
        byte[] buf = new byte[1024];
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            try {
                inputStream.close();
            } finally {
                outputStream.close();
            }
        }
    }

    /**
     * Lists only the regular files directly inside the external-storage folder whose names start
     * with prefix, or all of them when prefix is empty; File.listFiles gives null if the folder
     * does not exist.
     */
    public static File[] listFiles(String prefix, String path) {
        return new File(Environment.getExternalStorageDirectory(), path).listFiles(new PrefixFileFilter(prefix));
    }

    /**
     * Works like saveBitmapToExternal, but under the app's files directory, with the context taken
     * from the launcher application.
     */
    public static File saveBitmapToInternal(Bitmap bitmap, String path, String name) {
        Context context = LauncherApp.getInstance().getContext();
        File file = new File(context.getFilesDir(), path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File icon = new File(file, name);
        try {
            FileOutputStream outputStream = new FileOutputStream(icon);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /** The body of a GET of the url, as UTF-8 text; an answer other than 200 is an IOException. */
    public static String download(String url) throws IOException {
        // Both timeouts are 10 seconds. The disconnect in finally releases the connection both on
        // success and when the IOException is thrown.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop stops at end of stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
