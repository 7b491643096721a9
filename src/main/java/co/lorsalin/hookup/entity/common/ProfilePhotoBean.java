/*
 * Holds one profile photo's avatar string, media id and banned flag. Its natural ordering puts
 * photos that have an avatar ahead of photos whose avatar is null or empty.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ProfilePhotoBean implements Comparable<ProfilePhotoBean> {

  private String avatar;
  private String mediaId;
  private boolean isBanned;

  public String getAvatar() {
    return avatar;
  }

  public String getMediaId() {
    return mediaId;
  }

  public boolean isBanned() {
    return isBanned;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setBanned(boolean banned) {
    isBanned = banned;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  @Override
  public int compareTo(@NonNull ProfilePhotoBean o) {
    if (!TextUtils.isEmpty(o.getAvatar())) {
      if (TextUtils.isEmpty(avatar)) {
        return 1;
      }
    } else {
      if (!TextUtils.isEmpty(avatar)) {
        return -1;
      }
    }
    return 0;
  }
}
