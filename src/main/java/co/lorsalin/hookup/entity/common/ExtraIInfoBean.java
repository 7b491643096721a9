/*
 * Parcelable holder for extra profile details: eleven int fields, one of them height, and a job
 * title string. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, since a Parcel carries no field names. A new field has to go at the same position in both
 * methods. toString renders every field as key=value pairs joined by '&', with keys in
 * alphabetical order.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraIInfoBean implements Parcelable {
    /**
     * Every int field holds 0 until it is set.
     */
    private int height;                         // 身高
    private int ethnicity;                      // 人种
    private int bodyType;                       // 身材类型
    private int relationshipStatus;             // 婚恋情况
    private int religion;                       // 宗教信仰
    private int education;                      // 教育程度
    private int drinking;                       // 喝酒习惯
    private int smoking;                        // 吸烟习惯
    private int drugs;                          // 吸毒习惯
    private int stdStatus;                      // 性病情况
    private int stdCheck;                        // 是否性病检测过
    private String jobTitle;                    // 职位

    /**
     * Leaves every int at 0 and jobTitle null; values are then filled through the setters.
     */
    public ExtraIInfoBean() {
    }

    /**
     * A swapped pair here would silently put values in the wrong fields, with no error, because
     * the ints are read back purely by position.
     */
    protected ExtraIInfoBean(Parcel in) {
        height = in.readInt();
        ethnicity = in.readInt();
        bodyType = in.readInt();
        relationshipStatus = in.readInt();
        religion = in.readInt();
        education = in.readInt();
        drinking = in.readInt();
        smoking = in.readInt();
        drugs = in.readInt();
        stdStatus = in.readInt();
        stdCheck = in.readInt();
        // Read last because it is written last; readString gives null back when a null was
        // written.
        jobTitle = in.readString();
    }

    /**
     * The framework finds this static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<ExtraIInfoBean> CREATOR = new Creator<ExtraIInfoBean>() {
        @Override
        public ExtraIInfoBean createFromParcel(Parcel in) {
            return new ExtraIInfoBean(in);
        }

        @Override
        public ExtraIInfoBean[] newArray(int size) {
            // Used when unparceling typed arrays of this class; the slots start null.
            return new ExtraIInfoBean[size];
        }
    };

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public int getReligion() {
        return religion;
    }

    public void setReligion(int religion) {
        this.religion = religion;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getDrinking() {
        return drinking;
    }

    public void setDrinking(int drinking) {
        this.drinking = drinking;
    }

    public int getSmoking() {
        return smoking;
    }

    public void setSmoking(int smoking) {
        this.smoking = smoking;
    }

    public int getDrugs() {
        return drugs;
    }

    public void setDrugs(int drugs) {
        this.drugs = drugs;
    }

    public int getStdStatus() {
        return stdStatus;
    }

    public void setStdStatus(int stdStatus) {
        this.stdStatus = stdStatus;
    }

    public int getStdCheck() {
        return stdCheck;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setStdCheck(int stdCheck) {
        this.stdCheck = stdCheck;
    }

    @Override
    public String toString() {
        // Example: height 180, jobTitle null and all else 0 gives
        // "bodyType=0&drinking=0&drugs=0&education=0&ethnicity=0&height=180&jobTitle=null&...&stdStatus=0",
        // with no trailing '&'.
        StringBuffer sb = new StringBuffer();
        sb.append("bodyType=" + bodyType).append("&");
        sb.append("drinking=" + drinking).append("&");
        sb.append("drugs=" + drugs).append("&");
        sb.append("education=" + education).append("&");
        sb.append("ethnicity=" + ethnicity).append("&");
        sb.append("height=" + height).append("&");
        // A null title prints as the word null, not as an empty value.
        sb.append("jobTitle=" + jobTitle).append("&");
        sb.append("relationshipStatus=" + relationshipStatus).append("&");
        sb.append("religion=" + religion).append("&");
        sb.append("smoking=" + smoking).append("&");
        sb.append("stdCheck=" + stdCheck).append("&");
        sb.append("stdStatus=" + stdStatus);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads back: eleven ints, then the
        // string.
        dest.writeInt(height);
        dest.writeInt(ethnicity);
        dest.writeInt(bodyType);
        dest.writeInt(relationshipStatus);
        dest.writeInt(religion);
        dest.writeInt(education);
        dest.writeInt(drinking);
        dest.writeInt(smoking);
        dest.writeInt(drugs);
        dest.writeInt(stdStatus);
        dest.writeInt(stdCheck);
        dest.writeString(jobTitle);
    }
}
