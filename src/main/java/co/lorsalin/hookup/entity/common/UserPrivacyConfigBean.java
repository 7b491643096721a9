/*
 * Holds six integer privacy settings: age, distance, hideElite, online status, profile and
 * sensitive content. It can be passed between components as a Parcelable. Each setting is a plain
 * int with a getter and setter, and nothing here limits its range.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UserPrivacyConfigBean implements Parcelable {

  private int ageCode;
  private int distanceCode;
  private int hideElite;
  private int onlineStatusCode;
  private int profileCode;
  private int sensitiveContentCode;

  public int getAgeCode() {
    return ageCode;
  }

  public int getDistanceCode() {
    return distanceCode;
  }

  public int getHideElite() {
    return hideElite;
  }

  public int getOnlineStatusCode() {
    return onlineStatusCode;
  }

  public int getProfileCode() {
    return profileCode;
  }

  public int getSensitiveContentCode() {
    return sensitiveContentCode;
  }

  public void setAgeCode(int ageCode) {
    this.ageCode = ageCode;
  }

  public void setDistanceCode(int distanceCode) {
    this.distanceCode = distanceCode;
  }

  public void setHideElite(int hideElite) {
    this.hideElite = hideElite;
  }

  public void setOnlineStatusCode(int onlineStatusCode) {
    this.onlineStatusCode = onlineStatusCode;
  }

  public void setProfileCode(int profileCode) {
    this.profileCode = profileCode;
  }

  public void setSensitiveContentCode(int sensitiveContentCode) {
    this.sensitiveContentCode = sensitiveContentCode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel order is ageCode, onlineStatusCode, profileCode, sensitiveContentCode,
    // distanceCode, hideElite, which differs from the field declaration order. Any new field must
    // be added at the same position here and in the Parcel constructor.
    dest.writeInt(this.ageCode);
    dest.writeInt(this.onlineStatusCode);
    dest.writeInt(this.profileCode);
    dest.writeInt(this.sensitiveContentCode);
    dest.writeInt(this.distanceCode);
    dest.writeInt(this.hideElite);
  }

  public UserPrivacyConfigBean() {
  }

  // Mirrors the write order one to one. All six values are ints, so a mismatched order still reads
  // without error but puts each value in the wrong setting, for example distanceCode into
  // profileCode.
  protected UserPrivacyConfigBean(Parcel source) {
    this.ageCode = source.readInt();
    this.onlineStatusCode = source.readInt();
    this.profileCode = source.readInt();
    this.sensitiveContentCode = source.readInt();
    this.distanceCode = source.readInt();
    this.hideElite = source.readInt();
  }

  // Android finds this CREATOR by name to rebuild UserPrivacyConfigBean objects and arrays from a
  // Parcel. newArray returns an array of nulls of the requested size.
  public static final Parcelable.Creator<UserPrivacyConfigBean> CREATOR = new Parcelable.Creator<UserPrivacyConfigBean>() {
    @Override
    public UserPrivacyConfigBean createFromParcel(Parcel source) {
      return new UserPrivacyConfigBean(source);
    }

    @Override
    public UserPrivacyConfigBean[] newArray(int size) {
      return new UserPrivacyConfigBean[size];
    }
  };
}
