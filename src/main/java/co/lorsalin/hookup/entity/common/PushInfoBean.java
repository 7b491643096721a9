/*
 * Parses a push message's JSON payload into sender and relation details: uid, cUid, imUid, avatar,
 * gender, city, coordinates and a relation timestamp. createPushInfoBean is the only way in and
 * returns null instead of throwing for empty or malformed input.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * 实体类，推送信息
 */

public class PushInfoBean {

  private String avatar;
  private String imUid;
  private String gender;
  private String city;
  private String messageType;
  /**
   * Stays 0.0 when the payload has no lat key, as does lng below. Gson leaves missing primitive
   * fields at their defaults.
   */
  private double lat;
  private String uid;
  private double lng;
  private long relationCreatedAt;
  private String cUid;

  public static PushInfoBean createPushInfoBean(String push) {
    // Input that AppGlobal.isEmptyOrNull rejects returns null without parsing.
    if (AppGlobal.isEmptyOrNull(push)) {
      return null;
    }
    Gson g = new Gson();
    PushInfoBean bean = null;
    try {
      // The anonymous TypeToken subclass yields the same type as PushInfoBean.class. Fields absent
      // from the JSON stay null for strings and 0 for numbers.
      bean = g.fromJson(push, new TypeToken<PushInfoBean>() {
      }.getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return bean;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getCity() {
    return city;
  }

  public String getGender() {
    return gender;
  }

  public String getImUid() {
    return imUid;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public String getMessageType() {
    return messageType;
  }

  public long getRelationCreatedAt() {
    return relationCreatedAt;
  }

  public String getUid() {
    return uid;
  }

  public String getcUid() {
    return cUid;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setImUid(String imUid) {
    this.imUid = imUid;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setRelationCreatedAt(long relationCreatedAt) {
    this.relationCreatedAt = relationCreatedAt;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setcUid(String cUid) {
    this.cUid = cUid;
  }

  @Override
  public String toString() {
    // Lists messageType and both ids first, not in field declaration order, and prints null
    // strings as 'null' inside the quotes.
    return "PushInfoBean{" +
        "messageType='" + messageType + '\'' +
        ", uid='" + uid + '\'' +
        ", cUid='" + cUid + '\'' +
        ", avatar='" + avatar + '\'' +
        ", imUid='" + imUid + '\'' +
        ", gender='" + gender + '\'' +
        ", city='" + city + '\'' +
        ", lat=" + lat +
        ", lng=" + lng +
        ", relationCreatedAt=" + relationCreatedAt +
        '}';
  }
}
