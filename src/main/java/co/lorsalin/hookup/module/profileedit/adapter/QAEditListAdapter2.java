/*
 * Lists questions read-only: an answered one shows question and answer in one box, an unanswered
 * one shows only the question in another. A row is marked with red text, a red frame and a
 * clickable warning icon when its id and current answer both equal an entry given to
 * setAnsweredList, so changing the answer removes the mark. Row and warning taps go to the
 * Listener. countEditedAnswers and indexOfAnswered apply the same matching rule across the whole
 * list.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Q&A列表
 */
public class QAEditListAdapter2 extends RecyclerView.Adapter<QAEditListAdapter2.QA2ViewHolder> {

    private Context context;
    private List<QABean> qaList;
    // 需要标记的问答列表（按ID和答案匹配）
    private List<QABean> answeredBeans;
    /**
     * May be null, in which case row and warning taps do nothing.
     */
    private Listener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up
     * once the adapter is notified.
     */
    public QAEditListAdapter2(Context context, List<QABean> data) {
        this.context = context;
        this.qaList = data;
    }

    @Override
    public QA2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes.item_qa_edit_list_2, parent, false);

        QA2ViewHolder viewHolder = new QA2ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QA2ViewHolder holder, int position) {
        // qaList is non-null here, because getItemCount returns 0 for a null list and nothing is
        // bound then.
        final QABean qa = qaList.get(position);
        if (qa == null) {
            return;
        }

        String questionStr = qa.getQuestion();
        String answerStr = qa.getAnswer();
        String qaId = qa.getId();

        // Both the answered and the question-only text get the question, since only one of the two
        // layouts is visible at a time.
        if (!TextUtils.isEmpty(questionStr)) {
            holder.questionText.setText("" + questionStr);
            holder.questionOnlyText.setText("" + questionStr);
        } else {
            holder.questionText.setText("");
            holder.questionOnlyText.setText("");
        }

        // 有回答
        if (!TextUtils.isEmpty(answerStr)) {
            holder.answerText.setText("" + answerStr);

            // Exactly one of the two layouts is visible, chosen by whether the answer is empty.
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.questionOnlyLayout.setVisibility(View.GONE);
        } else {// 无回答，只显示问题（haven't answer）
            holder.answerText.setText("");

            holder.answerLayout.setVisibility(View.GONE);
            holder.questionOnlyLayout.setVisibility(View.VISIBLE);
        }

        // 封禁证据
        boolean isBan = isAnsweredQuestion(qaId, answerStr);
        // A row without an answer is never marked, because isAnsweredQuestion rejects an empty
        // answer; the red frame goes on answerLayout, which is visible only when an answer exists.
        if (isBan) {
            holder.answerText.setTextColor(ResourceUtils.getColor(ColorRes.red));
            holder.questionText.setTextColor(ResourceUtils.getColor(ColorRes.red));
            holder.answerLayout.setBackgroundResource(DrawableIds.bg_common_frame_red_c15);
            holder.warningIcon.setVisibility(View.VISIBLE);
            holder.warningIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWarningClick();
                    }
                }
            });
        } else {// 正常
            // This branch resets text colors, both backgrounds and the warning icon so a recycled
            // holder loses any red marking. The question color set here is replaced just below by
            // the one chosen for the theme.
            holder.questionText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            holder.answerText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
            holder.warningIcon.setVisibility(View.GONE);
            if (AppGlobal.isDarkMode()) {
                holder.answerLayout.setBackgroundResource(DrawableIds.bg_common_frame_gray_c15_dark);
                holder.questionOnlyLayout.setBackgroundResource(DrawableIds.bg_common_frame_gray_c20_dark);
            } else {
                holder.answerLayout.setBackgroundResource(DrawableIds.bg_common_frame_gray_c15);
                holder.questionOnlyLayout.setBackgroundResource(DrawableIds.bg_common_frame_gray_c20);
            }

            if (AppGlobal.isDarkMode()) {
                holder.questionText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                holder.questionOnlyText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            } else {
                holder.questionText.setTextColor(ResourceUtils.getColor(ColorRes.black));
                holder.questionOnlyText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            }
        }

        // 点击QA
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qa is the bean captured at bind time, so the listener receives the object itself
                // rather than a position.
                if (listener != null) {
                    listener.onItemClick(qa);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (qaList != null) {
            return qaList.size();
        }
        return 0;
    }

    /**
     * 问题ID和答案是否与列表中的某一项相同
     *
     * @param qaId   问题ID
     * @param answer 问题答案
     */
    private boolean isAnsweredQuestion(String qaId, String answer) {
        // The id and the answer must both be non-empty and equal an entry's id and answer exactly;
        // null entries are skipped. With a marked entry (q1, "yes"), (q1, "yes") matches but (q1,
        // "Yes") and (q1, "") do not.
        if (answeredBeans != null && !TextUtils.isEmpty(qaId) && !TextUtils.isEmpty(answer)) {
            for (QABean bean : answeredBeans) {
                if (bean == null) {
                    continue;
                }

                String id = bean.getId();
                String an = bean.getAnswer();

                if (qaId.equals(id) && answer.equals(an)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取已经编辑了答案的个数
     */
    public int countEditedAnswers() {
        // Counts rows that have a non-empty answer and are no longer marked. For example, answers
        // "a", "" and "b", where the third row's id with "b" is marked, give 1.
        int count = 0;
        if (qaList != null) {
            for (int i = 0, size = qaList.size(); i < size; i++) {
                QABean bean = qaList.get(i);
                if (bean == null) {
                    continue;
                }
                // 被标记的回答不统计
                boolean stillRejected = isAnsweredQuestion(bean.getId(), bean.getAnswer());
                boolean edited = !TextUtils.isEmpty(bean.getAnswer());
                // 有回答，且未被标记
                if (!stillRejected && edited) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the index of the first row whose id and answer still match a marked entry, or -1
     * when none does or the list is null.
     */
    public int indexOfAnswered() {
        if (qaList != null) {
            for (int i = 0, size = qaList.size(); i < size; i++) {
                QABean bean = qaList.get(i);
                if (bean == null) {
                    continue;
                }
                if (isAnsweredQuestion(bean.getId(), bean.getAnswer())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置需要标记的QA列表
     *
     * @param data
     */
    public void setAnsweredList(List<QABean> data) {
        // Copies the entries into a list owned by the adapter, so later changes to the caller's
        // list do not change the marking; passing null clears every mark. Rows are redrawn only
        // after the caller notifies the adapter.
        if (answeredBeans == null) {
            answeredBeans = new ArrayList<>();
        }

        answeredBeans.clear();
        if (data != null) {
            answeredBeans.addAll(data);
        }
    }

    static class QA2ViewHolder extends RecyclerView.ViewHolder {
        private FontSemiBoldTextView questionText;
        private FontMediueTextView answerText;
        private ImageView warningIcon;
        private RelativeLayout answerLayout;
        private FontSemiBoldTextView questionOnlyText;
        private RelativeLayout questionOnlyLayout;
        private ImageView arrowIcon;

        public QA2ViewHolder(View itemView) {
            super(itemView);

            questionText = itemView.findViewById(ResourceIds.tv_questions);
            answerText = itemView.findViewById(ResourceIds.tv_answer);
            warningIcon = itemView.findViewById(ResourceIds.iv_ban_warning);
            answerLayout = itemView.findViewById(ResourceIds.layout_question_and_answer);
            questionOnlyText = itemView.findViewById(ResourceIds.tv_questions_only);
            questionOnlyLayout = itemView.findViewById(ResourceIds.layout_only_question);
            arrowIcon = itemView.findViewById(ResourceIds.iv_arrow_right_only);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onWarningClick fires from a marked row's warning icon and onItemClick from a tap anywhere on
     * a row; both arrive from click listeners on the main thread.
     */
    public interface Listener {
        void onWarningClick();

        void onItemClick(QABean qa);
    }
}
