/*
 * One relation row with title, subtitle, timestamp, type, status and a toMe flag. Its natural
 * ordering sorts newest first by timeAt.
 */
package co.lorsalin.hookup.entity.common;

/**
 * 关系实体类
 */
public class RelationBean implements Comparable<RelationBean> {

  private String title;
  private String subTitle;
  private long timeAt;
  private int type;
  private int status;
  private int toMe;

  public int getStatus() {
    return status;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public long getTimeAt() {
    return timeAt;
  }

  public String getTitle() {
    return title;
  }

  public int getToMe() {
    return toMe;
  }

  public int getType() {
    return type;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setTimeAt(long timeAt) {
    this.timeAt = timeAt;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setToMe(int toMe) {
    this.toMe = toMe;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public int compareTo(RelationBean o) {
    long n = o.getTimeAt(), m = getTimeAt();
    if (n < m) {
      return -1;
    } else if (n > m) {
      return 1;
    } else {
      return 0;
    }
  }
}
