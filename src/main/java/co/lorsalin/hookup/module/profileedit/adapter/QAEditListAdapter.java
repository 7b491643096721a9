/*
 * Shows each question with an editable answer field and writes every edit straight back into the
 * matching QABean, so the questions list itself holds the current answers. A question whose id is
 * in bannedIds gets the banned style (red question and divider, warning icon) only while its
 * answer field reports no change. Once the field reports a change, the row switches to the normal
 * style, whose colors depend on AppGlobal.isDarkMode. The same style check runs at bind
 * time and inside the text listener, so the two copies must be changed together.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.ProfileEditTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ResourceUtils;

import java.util.List;

/**
 * Q&A列表
 */
public class QAEditListAdapter extends RecyclerView.Adapter<QAEditListAdapter.QAViewHolder> {

    private Context context;
    private List<QABean> questions;
    /**
     * Ids are compared by exact equality in isBannedId; while this is null no question is treated
     * as banned.
     */
    private List<String> bannedIds;

    public QAEditListAdapter(Context context, List<QABean> questions, List<String> bannedIds) {
        this.context = context;
        this.questions = questions;
        this.bannedIds = bannedIds;
    }

    @Override
    public QAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes.item_qa_edit_list, parent, false);

        QAViewHolder viewHolder = new QAViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final QAViewHolder holder, final int position) {
        // Binding is reached only with a non-null list, because getItemCount returns 0 for a null
        // one.
        QABean question = questions.get(position);
        if (question == null) {
            return;
        }

        String questionContent = question.getQuestion();
        String answerContent = question.getAnswer();
        final String questionId = question.getId();

        // 问题
        if (!TextUtils.isEmpty(questionContent)) {
            // A null or empty question becomes empty text so a recycled row never shows the
            // previous question.
            holder.questionView.setText("" + questionContent);
        } else {
            holder.questionView.setText("");
        }
        // 回复
        if (!TextUtils.isEmpty(answerContent)) {
            // A null or empty answer is likewise written as empty text, so the field always gets a
            // value from this item.
            holder.answerView.setEtContent("" + answerContent);
        } else {
            holder.answerView.setEtContent("");
        }

        // 封禁Tips
        if (isBannedId(questionId)
                && !holder.answerView.isContentChanged()) {
            // The banned look applies only while the field reports no change, so a user who edits
            // a banned answer sees the normal style at once.
            holder.answerView.setBannedEffect();
            holder.warningView.setVisibility(View.VISIBLE);

            holder.warningView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            if (AppGlobal.isDarkMode()) {
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.red));
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.red));
            } else {
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.red));
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.red));
            }
        } else {
            // Answer style, warning icon, question color and divider color are all reset here so a
            // recycled holder does not keep the red look of a banned row.
            holder.answerView.applyNormalStyle();
            holder.warningView.setVisibility(View.GONE);
            if (AppGlobal.isDarkMode()) {
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            } else {
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            }

        }

        // 文本监听
        holder.answerView.setOnProfileTextChanged(new ProfileEditTextView.ProfileTextChangeListener() {
            @Override
            public void onContentChanged(String content) {
                // Saves each change into the bean at the position captured at bind time, then
                // reruns the style check. Any exception, such as an index that no longer exists
                // after the list shrank, is printed and that edit is dropped.
                try {
                    // 实时保存回答
                    QABean question = questions.get(position);
                    question.setAnswer(content);

                    // 封禁Tips
                    if (isBannedId(questionId)
                            && !holder.answerView.isContentChanged()) {
                        holder.answerView.setBannedEffect();
                        holder.warningView.setVisibility(View.VISIBLE);

                        holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.red));
                        holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.red));
                    } else {
                        holder.answerView.applyNormalStyle();
                        holder.warningView.setVisibility(View.GONE);
                        if (AppGlobal.isDarkMode()) {
                            holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                            holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        } else {
                            holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                            holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRemainingChanged(int remaining) {

            }

        });

    }

    @Override
    public int getItemCount() {
        if (questions != null) {
            return questions.size();
        }
        return 0;
    }

    /**
     * Null or empty entries never match, and a null qaId matches nothing because equals on a
     * non-null id returns false.
     */
    private boolean isBannedId(String qaId) {
        if (bannedIds != null) {
            for (String id : bannedIds) {
                if (!TextUtils.isEmpty(id) && id.equals(qaId)) {
                    return true;
                }
            }
        }
        return false;
    }



    static class QAViewHolder extends RecyclerView.ViewHolder {
        private ProfileEditTextView answerView;
        private ImageView warningView;
        private View dividerView;
        private FontSemiBoldTextView questionView;

        /**
         * Views are looked up once per holder, and the answer field starts in the normal style
         * before any bind.
         */
        public QAViewHolder(View itemView) {
            super(itemView);

            this.questionView = itemView.findViewById(ResourceIds.tv_questions);
            this.answerView = itemView.findViewById(ResourceIds.pet_answer);
            this.warningView = itemView.findViewById(ResourceIds.iv_ban_warning);
            this.dividerView = itemView.findViewById(ResourceIds.view_divider_line);

            // 默认正常效果
            this.answerView.applyNormalStyle();
        }
    }

    public interface ActionCallback {

    }
}
