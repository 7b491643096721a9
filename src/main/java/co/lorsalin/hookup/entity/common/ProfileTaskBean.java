/*
 * Holds six integer codes, one per profile-completion task, and turns them into six TaskBean rows
 * for display. The codes arrive as JSON through createProfileTaskBean and go back to JSON through
 * getJsonStr. asTaskBeanList reads each code through AppGlobal.isNotFemale to set the row's achieved
 * flag. It attaches localized title and description strings and a normal and an achieved drawable
 * to each row.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.res.DrawableIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

/**
 * 实体类
 */
public class ProfileTaskBean {

  /**
   * Always returns six tasks, typed 1 to 6 in this fixed order. The type number, the string pair
   * and the drawable pair for each task share the same index.
   */
  public static List<TaskBean> asTaskBeanList(ProfileTaskBean bean) {
    List<TaskBean> list = new ArrayList<>();

    int firstPhotoCode, morePhotoCode, bioCode, detailsCode, questionCode, verifyPhotoCode;
    if (bean != null) {
      firstPhotoCode = bean.getFirstPhotoCode();
      morePhotoCode = bean.getMorePhotoCode();
      bioCode = bean.getBioCode();
      detailsCode = bean.getDetailsCode();
      questionCode = bean.getQuestionCode();
      verifyPhotoCode = bean.getVerifyPhotoCode();
    } else {
      // A null bean gives every code the value 1, so each task is still built and its achieved
      // state comes from AppGlobal.isNotFemale(1).
      firstPhotoCode = morePhotoCode = bioCode = detailsCode = questionCode = verifyPhotoCode = 1;
    }

    TaskBean tb = new TaskBean();
    tb.setType(1);
    // Achieved is the negation of AppGlobal.isNotFemale on this task's code. The same rule is
    // repeated for each of the following five tasks with its own code.
    tb.setAchieved(!AppGlobal.isNotFemale(firstPhotoCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_1));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_1_desc));
    tb.setResId(DrawableIds.ic_task_1);
    tb.setResIdForAchieved(DrawableIds.ic_task_1_achieved);
    list.add(tb);

    tb = new TaskBean();
    tb.setType(2);
    tb.setAchieved(!AppGlobal.isNotFemale(morePhotoCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_2));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_2_desc));
    tb.setResId(DrawableIds.ic_task_2);
    tb.setResIdForAchieved(DrawableIds.ic_task_2_achieved);
    list.add(tb);

    tb = new TaskBean();
    tb.setType(3);
    tb.setAchieved(!AppGlobal.isNotFemale(bioCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_3));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_3_desc));
    tb.setResId(DrawableIds.ic_task_3);
    tb.setResIdForAchieved(DrawableIds.ic_task_3_achieved);
    list.add(tb);

    tb = new TaskBean();
    tb.setType(4);
    tb.setAchieved(!AppGlobal.isNotFemale(detailsCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_4));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_4_desc));
    tb.setResId(DrawableIds.ic_task_4);
    tb.setResIdForAchieved(DrawableIds.ic_task_4_achieved);
    list.add(tb);

    tb = new TaskBean();
    tb.setType(5);
    tb.setAchieved(!AppGlobal.isNotFemale(questionCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_5));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_5_desc));
    tb.setResId(DrawableIds.ic_task_5);
    tb.setResIdForAchieved(DrawableIds.ic_task_5_achieved);
    list.add(tb);

    tb = new TaskBean();
    tb.setType(6);
    tb.setAchieved(!AppGlobal.isNotFemale(verifyPhotoCode));
    tb.setTitle(ResourceUtils.getString(StringIds.complete_profile_6));
    tb.setDesc(ResourceUtils.getString(StringIds.complete_profile_6_desc));
    tb.setResId(DrawableIds.ic_task_6);
    tb.setResIdForAchieved(DrawableIds.ic_task_6_achieved);
    list.add(tb);

    return list;
  }

  /**
   * These six codes are filled in by Gson from JSON keys with the same names. Any key missing from
   * the JSON leaves its code at 0.
   */
  private int firstPhotoCode;
  private int morePhotoCode;
  private int bioCode;
  private int detailsCode;
  private int questionCode;
  private int verifyPhotoCode;

  /**
   * 根据json字符串，生成对象
   *
   * @param task json字符串
   * @return 可用时反回{@link ProfileTaskBean}对象，空或解析出错时返回null
   */
  public static ProfileTaskBean createProfileTaskBean(String task) {
    try {
      // Gson builds the object by reflection from matching field names. A null or empty string
      // returns null before Gson is created.
      return TextUtils.isEmpty(task) ? null : new Gson().fromJson(task, ProfileTaskBean.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getJsonStr(ProfileTaskBean task) {
    if (task == null) {
      // A null task maps to an empty string rather than the text "null". Callers can therefore
      // store the result without a null check.
      return "";
    }
    try {
      return new Gson().toJson(task);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public int getBioCode() {
    return bioCode;
  }

  public int getDetailsCode() {
    return detailsCode;
  }

  public int getFirstPhotoCode() {
    return firstPhotoCode;
  }

  public int getMorePhotoCode() {
    return morePhotoCode;
  }

  public int getQuestionCode() {
    return questionCode;
  }

  public int getVerifyPhotoCode() {
    return verifyPhotoCode;
  }

  public void setBioCode(int bioCode) {
    this.bioCode = bioCode;
  }

  public void setDetailsCode(int detailsCode) {
    this.detailsCode = detailsCode;
  }

  public void setFirstPhotoCode(int firstPhotoCode) {
    this.firstPhotoCode = firstPhotoCode;
  }

  public void setMorePhotoCode(int morePhotoCode) {
    this.morePhotoCode = morePhotoCode;
  }

  public void setQuestionCode(int questionCode) {
    this.questionCode = questionCode;
  }

  public void setVerifyPhotoCode(int verifyPhotoCode) {
    this.verifyPhotoCode = verifyPhotoCode;
  }
}
