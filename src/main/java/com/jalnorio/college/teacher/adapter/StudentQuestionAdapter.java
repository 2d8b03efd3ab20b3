/*
 * Shows student questions in a RecyclerView, one student_question_item row per QuestionInfo.
 * onCreateViewHolder inflates a row, and QuestionViewHolder binds its views through ButterKnife.
 * onBindViewHolder fills in the name, class, title, a yyyy-MM-dd creation day, the recommend
 * badge, and an avatar that Glide loads from a URL. That URL is built from the domain name, which
 * is read once in the constructor. isYesterday and htmltoString are helpers that the binding code
 * here does not call.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.QuestionInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class StudentQuestionAdapter extends RecyclerView.Adapter<StudentQuestionAdapter.QuestionViewHolder> {
    /**
     * The caller's list is kept by reference, so later changes to it reach getItemCount and
     * binding, and RecyclerView shows them only after it is notified.
     */
    private List<QuestionInfo> questionList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by every bind and formats only the day, so two questions created hours apart on the
     * same day show the same text.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private String domainName;
    public StudentQuestionAdapter(final Context mContext, final List<QuestionInfo> questionList) {
        this.questionList = questionList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        domainName= MyApplication.getUser_2().getDomianName();
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.student_question_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        QuestionInfo info = questionList.get(position);
        holder.userName.setText(info.getUserName());
        holder.className.setText(info.getClassName());
        holder.questionTitle.setText(info.getTitle());
        Date beginDate = new Date(Long.valueOf(info.getCreateTime()));
        String time = formatter.format(beginDate);
        holder.timeTv.setText(time);
        Long isRecommend=info.getRecommend();
        // The null check must come first because comparing the Long with 1 unboxes it. A null or
        // any value other than 1 hides the badge, and INVISIBLE keeps its layout space.
        if (isRecommend!=null &&isRecommend == 1) {
            holder.recommend.setVisibility(View.VISIBLE);
        } else {
            holder.recommend.setVisibility(View.INVISIBLE);
        }
        // The domain name is joined directly to the fixed suffix in the token value, and the photo
        // path is percent-encoded with its slashes kept.
        String mUrl = "http://storage.example/api/downloadbyte?token="+domainName+"samplecollege/internaltraining&path=" + Uri.encode(info.getPhotoUrl(), "/");
        // If loading fails, Glide shows the default_user drawable in the avatar instead.
        Glide.with(mContext).load(mUrl).error(R.drawable.default_user).into(holder.userHead);
    }
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.recommend)
        ImageView recommend;
        @Bind(R.id.user_head)
        RoundedImageView userHead;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.class_name)
        TextView className;
        @Bind(R.id.question_title)
        TextView questionTitle;
        @Bind(R.id.time_tv)
        TextView timeTv;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Moves a Calendar for now back one day, letting it roll into the previous month or year when
     * needed. It then compares both instants as yyyy-MM-dd text, so any time of day on yesterday's
     * date gives true.
     */
    public boolean isYesterday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        Date yesterday = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formatYesterday = format.format(yesterday);
        String formateDate = format.format(date);

        if (formatYesterday.equals(formateDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strips all whitespace, then tags, &nbsp; and every dot, turns straight quotes into ‘, and
     * lets Html.fromHtml decode any remaining entities. For example, "<p>a. b</p>" becomes "a.b",
     * then "ab".
     */
    protected String htmltoString(String html) {
        String info = html.replaceAll("\\s*|\t|\r|\n", "");
        info = info.replaceAll("</?[^>]+>", "");
        info = info.replace("&nbsp;", "");
        info = info.replace(".", "");
        info = info.replace("\"", "‘");
        info = info.replace("\'", "‘");
        return Html.fromHtml(info).toString();
    }

}
