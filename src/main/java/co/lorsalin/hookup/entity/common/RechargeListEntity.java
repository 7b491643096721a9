/*
 * Wraps the list of RechargeEntity packages so the whole list can be parsed from one JSON object
 * and written back to one.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 套餐列表实体{@link RechargeEntity}
 */

@SuppressWarnings("unused")
public class RechargeListEntity {

  private List<RechargeEntity> list;

  public static RechargeListEntity createRechargeListEntity(String json) {
    // Empty or null input returns null. Malformed JSON is logged and also returns null.
    if (AppGlobal.isEmptyOrNull(json)) {
      return null;
    }
    RechargeListEntity r = null;
    try {
      r = new Gson().fromJson(json, RechargeListEntity.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return r;
  }

  public static String getJsonStr(RechargeListEntity rechargeListEntity) {
    // A null entity and a failed toJson both give an empty string.
    String str = "";
    if (rechargeListEntity == null) return str;
    try {
      str = new Gson().toJson(rechargeListEntity);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  public List<RechargeEntity> getList() {
    return list;
  }

  public void setList(List<RechargeEntity> list) {
    this.list = list;
  }
}
