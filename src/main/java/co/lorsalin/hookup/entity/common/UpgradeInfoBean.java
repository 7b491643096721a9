/*
 * Carries an upgrade notice: download link, forced flag, release note and version string. It can
 * be parsed from a JSON string and passed between components as a Parcelable.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * 升级信息实体类
 */

public class UpgradeInfoBean implements Parcelable {

  private String dlLink;
  /**
   * An int, not a boolean. Gson leaves it at 0 when the key is absent.
   */
  private int forced;
  private String updateNote;
  private String version;

  @SuppressWarnings("unused")
  public static UpgradeInfoBean createUpgradeInfoBean(String updateInfoStr) {
    // Empty or null input returns null before any parsing.
    if (AppGlobal.isEmptyOrNull(updateInfoStr)) {
      return null;
    }
    Gson g = new Gson();
    UpgradeInfoBean bean = null;
    try {
      // Parses through a TypeToken, which yields the same type as UpgradeInfoBean.class. Malformed
      // JSON is caught below, so the method returns null instead of throwing.
      bean = g.fromJson(updateInfoStr, new TypeToken<UpgradeInfoBean>() {
      }.getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return bean;
  }

  public String getDlLink() {
    return dlLink;
  }

  public int getForced() {
    return forced;
  }

  public String getUpdateNote() {
    return updateNote;
  }

  public String getVersion() {
    return version;
  }

  public void setDlLink(String dlLink) {
    this.dlLink = dlLink;
  }

  public void setForced(int forced) {
    this.forced = forced;
  }

  public void setUpdateNote(String updateNote) {
    this.updateNote = updateNote;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "UpgradeInfoBean{" +
        "dlLink='" + dlLink + '\'' +
        ", forced=" + forced +
        ", updateNote='" + updateNote + '\'' +
        ", version='" + version + '\'' +
        '}';
  }

  /**
   * Needed alongside the Parcel constructor, which is protected. Code outside the package or
   * subclasses can only create an instance through this no-arg constructor, through Gson or
   * through CREATOR.
   */
  public UpgradeInfoBean() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int i) {
    // Writes three strings around one int in the order dlLink, forced, updateNote, version.
    dest.writeString(this.dlLink);
    dest.writeInt(this.forced);
    dest.writeString(this.updateNote);
    dest.writeString(this.version);
  }

  /**
   * Must read in the same order as writeToParcel. Swapping the two readString calls for updateNote
   * and version would silently exchange those values.
   */
  protected UpgradeInfoBean(Parcel p) {
    this.dlLink = p.readString();
    this.forced = p.readInt();
    this.updateNote = p.readString();
    this.version = p.readString();
  }

  /**
   * Android looks up this public static CREATOR by name to unparcel single instances and arrays.
   */
  public static final Creator<UpgradeInfoBean> CREATOR = new Creator<UpgradeInfoBean>() {
    @Override
    public UpgradeInfoBean createFromParcel(Parcel source) {
      return new UpgradeInfoBean(source);
    }

    @Override
    public UpgradeInfoBean[] newArray(int size) {
      return new UpgradeInfoBean[size];
    }
  };
}
