/*
 * Describes one profile-update operation by an op type, a media type and a string of data. It is
 * Parcelable so it can pass between Android components. The op type takes one of the five
 * constants, numbered 1 to 5: upload, delete, location, birthday and verification status.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UpdateInfoOpBean implements Parcelable {

  private int mediaType;
  private int type;
  private String data;

  public static final int UPDATE_INFO_OP_TYPE_UPLOAD = 1; //上传
  public static final int UPDATE_INFO_OP_TYPE_DEL = 2; //删除
  public static final int UPDATE_INFO_OP_TYPE_LOCATION = 3; //位置
  public static final int UPDATE_INFO_OP_TYPE_BIRTHDAY = 4; //生日
  public static final int UPDATE_INFO_OP_TYPE_VER_STATUS = 5; //验证状态

  public String getData() {
    return data;
  }

  public int getMediaType() {
    return mediaType;
  }

  public int getType() {
    return type;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // Leaves mediaType out, so two ops that differ only in media type print the same.
    return "op{" +
        "type=" + type +
        ", data='" + data + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is mediaType, type, data. The Parcel constructor must read the fields in
    // exactly this order, because a parcel carries no field names.
    dest.writeInt(this.mediaType);
    dest.writeInt(this.type);
    dest.writeString(this.data);
  }

  public UpdateInfoOpBean() {
  }

  // Reads the fields back in the order writeToParcel wrote them. If the two orders differ, the
  // ints and the string land in the wrong fields.
  protected UpdateInfoOpBean(Parcel in) {
    this.mediaType = in.readInt();
    this.type = in.readInt();
    this.data = in.readString();
  }

  // Android uses this CREATOR to rebuild instances and arrays from a Parcel. The field must stay
  // public static final and keep this name.
  public static final Parcelable.Creator<UpdateInfoOpBean> CREATOR = new Parcelable.Creator<UpdateInfoOpBean>() {
    @Override
    public UpdateInfoOpBean createFromParcel(Parcel source) {
      return new UpdateInfoOpBean(source);
    }

    @Override
    public UpdateInfoOpBean[] newArray(int size) {
      return new UpdateInfoOpBean[size];
    }
  };
}
