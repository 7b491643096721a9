/*
 * Holds one question and answer that can travel as a Parcelable or as Gson JSON. Static helpers
 * convert a single object or a list to and from JSON text, and they return null on empty input.
 * Two id fields exist, but getId prefers questionId and setId writes only questionId.
 */
package co.lorsalin.hookup.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class QABean implements Parcelable {

    private String id;
    private String question;
    private String questionId;
    private String answer;
    private int status;

    /**
     * Defaults answer to empty and status to 0. Gson uses a no-argument constructor when one
     * exists, so these defaults stay for fields missing from the JSON.
     */
    public QABean(){
        answer = "";
        status = 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since parcels are read back by
     * position.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.question);
        dest.writeString(this.questionId);
        dest.writeString(this.answer);
        dest.writeInt(this.status);
    }

    protected QABean(Parcel in) {
        this.id = in.readString();
        this.question = in.readString();
        this.questionId = in.readString();
        this.answer = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<QABean> CREATOR = new Creator<QABean>() {
        @Override public QABean createFromParcel(Parcel source) {
            return new QABean(source);
        }

        @Override public QABean[] newArray(int size) {
            return new QABean[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Empty or null text gives null rather than an object; malformed JSON is left to Gson to
     * reject.
     */
    public static QABean createQA(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)) return null;
        return new Gson().fromJson(jsonStr, QABean.class);
    }

    public static String getJsonStr(QABean qaBean){
        if(qaBean == null) return null;
        return new Gson().toJson(qaBean);
    }

    /**
     * The TypeToken keeps the element type so Gson builds QABean items rather than generic maps;
     * empty text yields null.
     */
    public static List<QABean> createQAList(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)) return null;
        return new Gson().fromJson(jsonStr, new TypeToken<List<QABean>>(){}.getType());
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Writes questionId, not id, so id changes only through the Parcel or Gson paths.
     */
    public void setId(String id) {
        this.questionId = id;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns questionId when it is non-empty; otherwise it falls back to id.
     */
    public String getId() {
        if(!TextUtils.isEmpty(this.questionId)){
            return this.questionId;
        }else {
            return id;
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Builds "answer=...&question=...&questionId=...", for example
     * "answer=yes&question=Q&questionId=7". A null answer drops the first pair and its separator,
     * but a null question or questionId prints as "null".
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        if (answer != null){
            str.append("answer=" + answer);
            str.append("&");
        }

        str.append("question=" + question);
        str.append("&");
        str.append("questionId=" + questionId);

        return str.toString();
    }
}
