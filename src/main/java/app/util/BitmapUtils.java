/*
 * Loads, orients, captures and saves bitmaps. decodeSampledBitmap reads the bounds, picks a sample
 * size for sides over 1024 pixels, decodes and applies the EXIF rotation through rotateBitmap;
 * compressPhotoFromPath passes that result to compressToSizeLimit, which re-encodes it as JPEG
 * until it fits a byte limit and writes a timestamped file. The other savers write a bitmap
 * straight to JPEG or, scaled, to PNG under the app's image storage directory. Write failures are
 * printed rather than thrown, and path-returning methods give an empty string instead.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import co.lorsalin.hookup.app.AppApplication;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import app.image.SampleSizeUtils;

public abstract class BitmapUtils
{
  /**
   * Holds the bitmap last decoded by compressPhotoFromPath; shared by all callers and overwritten
   * on each call.
   */
  static Bitmap sampledBitmap;

  public static String compressPhotoFromPath(String directory, String imageFilePath, int maxKB, int logoPos)
  {
    // maxKB is the size target in kilobytes; the result is the written file path, or an empty
    // string if encoding ran out of memory or writing failed.
    sampledBitmap = decodeSampledBitmap(imageFilePath, logoPos);
    if (sampledBitmap == null) {
      return "";
    }
    return compressToSizeLimit(directory, sampledBitmap, maxKB);
  }

  public static Bitmap captureView(View view)
  {
    if (view == null) {
      return null;
    }

    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();
    // A view that has not been measured reports zero size, which createBitmap would reject, so
    // null is returned instead.
    if ((width <= 0) || (height <= 0)) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      return null;
    }
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  public static Bitmap decodeSampledBitmap(String imageFilePath, int logoPos)
  {
    if (TextUtils.isEmpty(imageFilePath)) {
      return null;
    }
    File imageFile = new File(imageFilePath);
    if (!imageFile.exists()) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = 1;
    // 先只读取图片尺寸
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFilePath, options);
    // 宽或高超过 1024 时计算采样率
    int widthRatio = 0;
    int heightRatio = 0;
    // Ratios round to the nearest whole number: a 3000x2000 image gives widthRatio 3 and
    // heightRatio 2; only sides above 1024 feed SampleSizeUtils.toSampleSize, and the larger
    // result is kept.
    widthRatio = Math.round(options.outWidth * 1.0f / 1024.0f);
    if (options.outWidth > 1024) {
      options.inSampleSize = SampleSizeUtils.toSampleSize(widthRatio);
    }

    heightRatio = Math.round(options.outHeight * 1.0f / 1024.0f);
    if (options.outHeight > 1024) {
      options.inSampleSize = Math.max(options.inSampleSize, SampleSizeUtils.toSampleSize(heightRatio));
    }
    // 按采样率解码图片
    options.inJustDecodeBounds = false;
    Logger.log("[SDCARD]path：" + imageFilePath);
    Logger.log("[SDCARD]SD卡的根目录：" + FileUtils.getSdCardRootPath());
    Logger.log("[SDCARD]获取内部存储File目录的路径：" + FileUtils.getRootPath(AppApplication.getInstance()));

    Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, options);
    int dgree = readExifRotation(imageFilePath);
    Logger.log("图片旋转角度：" + dgree);
    // rotateBitmap recycles the decoded bitmap when it makes a new one, so only the returned
    // bitmap stays usable.
    if (dgree != 0)
      return rotateBitmap(bitmap, dgree, logoPos);
    return bitmap;
  }

  private static int readExifRotation(String imageFilePath)
  {
    int degree = 0;
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(imageFilePath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (exif == null) return degree;
    // An unreadable file leaves exif null and counts as 0; tags 6, 3 and 8 map to 90, 180 and 270
    // degrees, and the mirrored orientations stay at 0.
    int orientation = exif.getAttributeInt("Orientation", 1);
    switch (orientation) {
    case 6:
      degree = 90;
      break;
    case 3:
      degree = 180;
      break;
    case 8:
      degree = 270;
    case 7:
    case 2:
    case 4:
    case 5:
    }return degree;
  }

  public static Bitmap rotateBitmap(Bitmap bitmap, int rotation, int logoPos)
  {
    Bitmap bmp = null;
    Matrix matrix = new Matrix();

    // logoPos 为 0 时先垂直翻转
    if (logoPos == 0)
      matrix.postScale(1.0F, -1.0F);
    // When logoPos is 0 the matrix flips vertically before rotating; createBitmap then sizes the
    // result to the rotated bounds, so 4000x3000 at 90 degrees becomes 3000x4000.
    matrix.postRotate(rotation);
    try {
      bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }

    if (null == bmp) {
      bmp = bitmap;
    }
    // createBitmap can hand back the source itself, and on out of memory the source is reused, so
    // it is recycled only when a distinct bitmap was made.
    if (bitmap != bmp) {
      bitmap.recycle();
    }
    return bmp;
  }

  public static void saveBitmapToJpg(Bitmap bitmap, String name)
  {
    if (bitmap == null) {
      return;
    }
    Logger.log("[saveBitmapToJPG]  = " + name);
    String savePath;
    File filePic;
    // Saves only when external storage is "mounted"; otherwise nothing is written and nothing is
    // reported.
    if (Environment.getExternalStorageState().equals("mounted")) {
      savePath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator;
    }
    else{
      return;
    }
    
    File file = new File(savePath);
    if (!file.exists()) {
      file.mkdirs();
    }
    
    filePic = new File(savePath, name + ".jpg");
    Logger.log("[saveBitmapToJPG]  filePath = " + filePic.getAbsolutePath());
    FileOutputStream fos = null;
    try {
      fos = SentryFileOutputStream.Factory.create(new FileOutputStream(filePic), filePic);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    if (fos != null) {
      try {
        fos.flush();
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void saveBitmapToPng(Bitmap bitmap, float imageSize, String name)
  {
    if (bitmap == null) {
      return;
    }
    int h = bitmap.getHeight();
    int w = bitmap.getWidth();
    // Scales uniformly so the width becomes imageSize: a 200x300 bitmap with imageSize 100 gives r
    // 0.5 and a 100x150 result.
    float r = imageSize / w * 1.0F;
    Matrix matrix = new Matrix();
    matrix.postScale(r, r);
    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    // The source, when distinct from the result, is recycled before the storage check, so it is
    // gone even when the method returns without saving.
    if (resizeBmp != bitmap && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    Logger.log("[头像]生成marker头像 saveBitmapToPNG = " + name);
    String savePath;
    File filePic;
    if (Environment.getExternalStorageState().equals("mounted")) {
      savePath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator;
    }
    else{
      return;
    }
    
    File file = new File(savePath);
    if (!file.exists()) {
      file.mkdirs();
    }
    filePic = new File(savePath, name + ".png");
    Logger.log("[头像]生成marker头像 filePath = " + filePic.getAbsolutePath());
    
    FileOutputStream fos = null;
    try {
      fos = SentryFileOutputStream.Factory.create(new FileOutputStream(filePic), filePic);
      resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    
    if (fos != null) {
      try {
        fos.flush();
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static String compressToSizeLimit(String imageDir, Bitmap bitmap, int maxKB)
  {
    // The name is built by appending to imageDir as a string, so "/x/pics" yields
    // "/x/pics_photo_<time>.jpg" next to the directory just created; a ".jpg" inside imageDir is
    // removed first.
    String jpegName = imageDir;
    FileOutputStream fos = null;
    File photoDir = new File(jpegName);
    if (!photoDir.exists()) {
      photoDir.mkdir();
    }
    
    Random rd = new Random();
    // Subtracting a random 0 to 999 ms makes two saves in the same millisecond less likely to
    // share a name.
    long time = System.currentTimeMillis() - rd.nextInt(1000);
    if (!TextUtils.isEmpty(jpegName) && jpegName.contains(".jpg")) {
    	jpegName = jpegName.replace(".jpg", "");
    }
    jpegName += "_photo_" + time + ".jpg";
    //图片限制最大为 maxKB KB
    int bytes = maxKB * 1024;
    
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      //先以最高质量压缩
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      // The sample size comes from how far the quality-100 encode exceeds twice the limit:
      // 4,000,000 bytes with maxKB 500 (512,000 bytes) gives sqrt(3.906) + 0.5 = 2.48, truncated
      // to 2, halving each side.
      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      //根据压缩后大小与阈值的比例计算inSampleSize
      newOpts.inSampleSize = (int) (Math.sqrt((float) baos.toByteArray().length / (2L * bytes)) + 0.5);
      //将原图通过inSampleSize指定大小
      Log.d("CameraPhotoPresenter", "图片测量比例  outHeight == " + newOpts.outHeight + " outWidth == " + newOpts.outWidth+"  inSampleSize == " + newOpts.inSampleSize);
      Bitmap newBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length,newOpts);
      //再根据图片质量逐步压缩，直到不超过限制大小
      baos.reset();
      newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      int quality = 100;
      
      // Drops quality by one per pass and re-encodes until the bytes fit or quality reaches 0,
      // whose output is written even if still too large.
      while(baos.toByteArray().length > bytes && quality > 0){
        
	    Log.d("CameraPhotoPresenter", "开始压缩图片 == " + baos.toByteArray().length/1024 + " Kb     quality ==" + quality);
      baos.reset();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, --quality, baos);
      }
      Log.d("CameraPhotoPresenter", "图片  最终大小  == " + baos.toByteArray().length/1024 + " KB");
      fos = SentryFileOutputStream.Factory.create(new FileOutputStream(jpegName), jpegName);
      fos.write(baos.toByteArray());
      fos.flush();
      Logger.log("jpegName = " + jpegName);
    } catch (OutOfMemoryError om) {
      om.printStackTrace();
      return "";
    } 
    catch (IOException ex) 
    {
      ex.printStackTrace();
      return "";
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    System.gc();
    return jpegName;
  }

  public static String saveJpegWithTimestamp(String imageDir, Bitmap bitmap)
  {
    // Same naming scheme as compressToSizeLimit, but writes the bitmap once at quality 100 with no
    // size limit.
    String jpegName = imageDir;
    FileOutputStream fos = null;
    File photoDir = new File(jpegName);
    if (!photoDir.exists()) {
      photoDir.mkdir();
    }
    Random rd = new Random();
    long time = System.currentTimeMillis() - rd.nextInt(1000);
    if (!TextUtils.isEmpty(jpegName) && jpegName.contains(".jpg")) {
    	jpegName = jpegName.replace(".jpg", "");
    }
    jpegName += "_photo_" + time + ".jpg";
    Logger.log("[saveBitmapToJPG]  filePath = " + jpegName);
    
    try {
      fos = SentryFileOutputStream.Factory.create(new FileOutputStream(jpegName), jpegName);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (OutOfMemoryError om) {
      om.printStackTrace();
      return "";
    } catch (IOException ex) {
      ex.printStackTrace();
      return "";
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    System.gc();
    return jpegName;
  }
}
