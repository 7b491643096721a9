/*
 * Reads image albums and photo lists from the device media store, with the query path chosen by
 * SDK level. From Q on it queries the Files collection for images over zero bytes and turns rows
 * into content URIs through buildContentUri. Below Q it queries the Images collection and returns
 * DATA file paths, so the path format callers get depends on the device. loadAlbums returns one
 * AlbumBean per bucket with an all-photos entry in front, and the photo loaders return PhotoBeans
 * newest first by DATE_TAKEN. A missing cursor yields an empty list, and every opened cursor is
 * closed in finally.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.entity.common.PhotoBean;

import app.res.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.Logger;

public abstract class MediaStoreQuery {

    /**
     * Only the file path column; used by the pre-Q photo queries, which read DATA by name.
     */
    static final String [] dataProjection = new String[] {
            ImageColumns.DATA
    };

    /**
     * Pre-Q album columns; COUNT(1) comes fifth, so loadAlbums reads it by index 4 as the bucket's
     * image count.
     */
    static final String [] albumProjection = new String[] {
            ImageColumns.BUCKET_ID,
            ImageColumns.DATA,
            ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.ORIENTATION,
            "COUNT(1)"
    };

    public static List loadAlbums(Context context) {
        List albums = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        // From Q on, bucket grouping is done in Java with two passes over one cursor rather than
        // in SQL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Cursor cursor2 = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    /* Which columns to return  */
                    new String[]{FileColumns._ID,
                            ImageColumns.BUCKET_ID,
                            ImageColumns.BUCKET_DISPLAY_NAME,
                            ImageColumns.DATE_MODIFIED,
                            FileColumns.MIME_TYPE,},
                    /* Which rows to return */
                    FileColumns.MEDIA_TYPE + "=? AND " + FileColumns.SIZE + ">0",
                    /* Selection arguments */
                    new String[]{String.valueOf(FileColumns.MEDIA_TYPE_IMAGE)},
                    /* sort order */
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
            );
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return albums;
            }
            int allPhotoNumber = 0;
            try {

                Map<Long, Long> collectionIdToTotal = new HashMap<>();

                // Make frequency map
                while(cursor2.moveToNext()) {
                    // Example: rows in buckets A, B, A leave counts A=2 and B=1.
                    long collectionId = cursor2.getLong(cursor2.getColumnIndex(ImageColumns.BUCKET_ID));
                    Long total = collectionIdToTotal.get(collectionId);
                    if (total == null) total = 0L;
                    total += 1L;
                    collectionIdToTotal.put(collectionId, total);
                }

                // Get most recent thumbnail, and use it
                if (cursor2.moveToFirst()) {
                    Set<Long> seenCollectionId = new HashSet<>();
                    do {
                        long collectionId = cursor2.getLong(
                                cursor2.getColumnIndex(
                                        ImageColumns.BUCKET_ID));
                        if (!seenCollectionId.contains(collectionId)) {
                            cursor2.getLong(cursor2.getColumnIndex(FileColumns._ID));
                            String name = cursor2.getString(cursor2.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));
                            Uri uri = buildContentUri(cursor2);
                            // Every bucket was counted in the first pass over the same cursor, so
                            // this default is only a guard.
                            Long total = collectionIdToTotal.get(collectionId);
                            if (total == null) {
                                total = 0L;
                            }
                            AlbumBean albumBean = new AlbumBean();
                            // The bucket id as a decimal string, the same value loadPhotosInAlbum
                            // binds against BUCKET_ID.
                            albumBean.setId(collectionId + "");
                            albumBean.setName(name);
                            albumBean.setCoverPath(uri.toString());
                            albumBean.setPhotoCount((int)(long)total);
                            albums.add(albumBean);
                            seenCollectionId.add(collectionId);
                            // The compound assignment unboxes the Long and narrows it to int;
                            // summed over buckets it equals the rows counted in the first pass.
                            allPhotoNumber += total;
                        }
                    } while (cursor2.moveToNext());
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
            // A positive total means at least one album was added, so index 0 exists; on Q that is
            // the newest image's bucket, so the all-photos entry shares its cover and carries the
            // sum of all counts.
            if (allPhotoNumber > 0) {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setId("");
                albumBean.setName(context.getString(StringIds.all_photos));
                albumBean.setCoverPath(((AlbumBean) albums.get(0)).getCoverPath());
                albumBean.setPhotoCount(allPhotoNumber);
                albums.add(0, albumBean);
            }
        } else {
            // The selection closes the parentheses the provider puts around it and adds GROUP BY
            // on the first column, BUCKET_ID, so each row is one bucket. No sort order is given,
            // so bucket order, and which row supplies DATA as cover, is left to the database.
            Cursor cursor2 = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    albumProjection,
                    "1) GROUP BY (1",
                    null,
                    null);
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return albums;
            }
            int allPhotoNumber = 0;
            try {

                while(cursor2.moveToNext()) {
                    String id = cursor2.getString(cursor2.getColumnIndex(ImageColumns.BUCKET_ID));
                    String name = cursor2.getString(cursor2.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));
                    String coverPath = cursor2.getString(cursor2.getColumnIndex(ImageColumns.DATA));
                    int photoNumber = cursor2.getInt(4);
                    allPhotoNumber += photoNumber;
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setId(id);
                    albumBean.setName(name);
                    albumBean.setCoverPath(coverPath);
                    albumBean.setPhotoCount(photoNumber);
                    albums.add(albumBean);
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
            if (allPhotoNumber > 0) {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setId("");
                albumBean.setName(context.getString(StringIds.all_photos));
                // Below Q the cover is the first returned bucket's DATA path, in whatever order
                // the query produced.
                albumBean.setCoverPath(((AlbumBean) albums.get(0)).getCoverPath());
                albumBean.setPhotoCount(allPhotoNumber);
                albums.add(0, albumBean);
            }
        }
        return albums;
    }

    public static List loadPhotos(Context context) {
        List photos = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        // Same images query as loadAlbums, without a bucket filter; each row becomes a content URI
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Cursor cursor2 = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    /* Which columns to return  */
                    new String[]{FileColumns._ID,
                            ImageColumns.BUCKET_ID,
                            ImageColumns.BUCKET_DISPLAY_NAME,
                            ImageColumns.DATE_MODIFIED,
                            FileColumns.MIME_TYPE,},
                    /* Which rows to return */
                    FileColumns.MEDIA_TYPE + "=? AND " + FileColumns.SIZE + ">0",
                    /* Selection arguments */
                    new String[]{String.valueOf(FileColumns.MEDIA_TYPE_IMAGE)},
                    /* sort order */
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
            );
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return photos;
            }
            try {
                while(cursor2.moveToNext()) {
                    PhotoBean image = new PhotoBean();
                    image.setPath(buildContentUri(cursor2).toString());
                    photos.add(image);
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
        } else {
            // Below Q the DATA column gives a file path, stored as is.
            Cursor cursor2 = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    dataProjection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return photos;
            }
            try {
                while(cursor2.moveToNext()) {
                    PhotoBean image = new PhotoBean();
                    image.setPath(cursor2.getString(cursor2.getColumnIndex(ImageColumns.DATA)));
                    photos.add(image);
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
        }
        return photos;
    }

    public static List loadPhotosInAlbum(Context context, String album) {
        List photos = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Cursor cursor2 = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    /* Which columns to return  */
                    new String[]{FileColumns._ID,
                            ImageColumns.BUCKET_ID,
                            ImageColumns.BUCKET_DISPLAY_NAME,
                            ImageColumns.DATE_MODIFIED,
                            FileColumns.MIME_TYPE,},
                    /* Which rows to return */
                    FileColumns.MEDIA_TYPE + "=? AND " + ImageColumns.BUCKET_ID + "=? AND " + FileColumns.SIZE + ">0",
                    /* Selection arguments */
                    new String[]{String.valueOf(FileColumns.MEDIA_TYPE_IMAGE), album},
                    /* sort order */
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                );
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return photos;
            }
            // Unlike the other loaders there is no catch, so a read failure reaches the caller
            // after finally closes the cursor.
            try {
                while(cursor2.moveToNext()) {
                    PhotoBean image = new PhotoBean();
                    image.setPath(buildContentUri(cursor2).toString());
                    photos.add(image);
                }
            } finally {
                cursor2.close();
            }
        } else {
            // album is bound as a selection argument rather than spliced into the SQL text.
            Cursor cursor2 = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    dataProjection,
                    ImageColumns.BUCKET_ID + "=?",
                    new String[]{album},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor2 == null) {
                Logger.log("cannot open media database: " +
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return photos;
            }
            try {
                while(cursor2.moveToNext()) {
                    PhotoBean image = new PhotoBean();
                    image.setPath(cursor2.getString(cursor2.getColumnIndex(ImageColumns.DATA)));
                    photos.add(image);
                }
            } finally {
                cursor2.close();
            }
        }
        return photos;
    }

    /**
     * Builds the row's content URI from its _ID and MIME_TYPE columns, so the cursor must project
     * both, which only the Q-path queries do. Example: id 42 with type image/jpeg gives the
     * external Images URI with /42 appended; a video type picks the Video collection, and anything
     * else, including a missing type, falls back to the external Files URI.
     */
    private static Uri buildContentUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE));
        Uri uri;
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video")) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(uri, id);
    }

}
