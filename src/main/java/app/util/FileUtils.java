/*
 * App folders, deletion, a null-safe existence check plus a one-shot JPEG writer that streams a bitmap at quality 80
 * through a Sentry-instrumented, buffered file stream and can release the bitmap afterwards.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class FileUtils
{
  /** The app's own files folder: external when mounted, else internal. */
  public static String getRootPath(Context context)
  {
    File dir = context.getExternalFilesDir(null);
    return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
  }

  /** A named folder under getRootPath, created when missing. */
  public static File getDir(Context context, String name)
  {
    File dir = new File(getRootPath(context), name);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  public static String getSdCardRootPath()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  public static boolean deleteFile(String path)
  {
    return !TextUtils.isEmpty(path) && new File(path).delete();
  }

  public static boolean fileExists(String path)
  {
    boolean bool = true;
    if (!TextUtils.isEmpty(path)) {
      bool = new File(path).exists();
    } else {
      bool = false;
    }
    return bool;
  }

  public static boolean saveBitmapAsJpeg(Bitmap bitmap, String savePath, boolean recycle)
  {
	boolean success = false;
    if (bitmap == null || TextUtils.isEmpty(savePath)) {
      // Returns before opening anything, so the bitmap is not recycled on this path even when
      // recycle is true.
      return false;
    }
    
    OutputStream out = null;
    try
    {
      out = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(savePath), savePath));
      // Taken from compress's own boolean result.
      success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
    } catch (FileNotFoundException e) {
      // 无法创建文件时返回 false
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          // 关闭失败时返回 false
          success = false;
        }
      }
      
      // Recycling sits in finally, so it happens whether or not the write succeeded; the caller
      // must not draw the bitmap afterwards.
      if (recycle) {
        bitmap.recycle();
      }
    }
    
    return success;
  }
}
