/*
 * Holds the text parts of a profile update: user name, about text, kinks, a list of QABean answers
 * and an ExtraIInfoBean. It is Parcelable, so it can be passed between Android components. A
 * Parcel is read back strictly in write order, so writeToParcel and the Parcel constructor must
 * list the fields in the same sequence.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.response.QABean;

import java.util.List;

public class UpdateUserInfoFullRequest extends BaseRequest implements Parcelable {
    private String userName;
    private String aboutMe;
    private String kinks;
    private List<QABean> questions;
    private ExtraIInfoBean userExpandInfo;

    public UpdateUserInfoFullRequest() {
    }

    public String getUserName() {
        return userName;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getKinks() {
        return kinks;
    }

    public List<QABean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QABean> questions) {
        this.questions = questions;
    }

    public ExtraIInfoBean getUserExpandInfo() {
        return userExpandInfo;
    }

    public void setUserExpandInfo(ExtraIInfoBean userExpandInfo) {
        this.userExpandInfo = userExpandInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A questions list written as
     * null by writeTypedList comes back as null from createTypedArrayList.
     */
    protected UpdateUserInfoFullRequest(Parcel in) {
        userName = in.readString();
        aboutMe = in.readString();
        kinks = in.readString();
        questions = in.createTypedArrayList(QABean.CREATOR);
        userExpandInfo = in.readParcelable(ExtraIInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(aboutMe);
        dest.writeString(kinks);
        dest.writeTypedList(questions);
        dest.writeParcelable(userExpandInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<UpdateUserInfoFullRequest> CREATOR = new Creator<UpdateUserInfoFullRequest>() {
        @Override
        public UpdateUserInfoFullRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoFullRequest(source);
        }

        @Override
        public UpdateUserInfoFullRequest[] newArray(int size) {
            return new UpdateUserInfoFullRequest[size];
        }
    };
}
