/*
 * Lists questions in a RecyclerView and lets the caller swap the list through setQuestionList,
 * which notifies the adapter. Each bind decodes and strips the title, labels the current user's
 * own questions, formats the time and shows the answer count. It also toggles three badges:
 * recommend and teacher-replied by fields on the question, and collected by the adapter-wide
 * mType. Changing mType through setmType does not rebind rows on its own.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.QuestionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionViewHolder> {

    private List<QuestionInfo> questionList;
    private Context mContext;
    private LayoutInflater mInflater;
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * One mode for the whole list: a value of 3 shows the collected badge on every row, and any
     * other value hides it.
     */
    private int mType;


    public List<QuestionInfo> getQuestionList() {
        return questionList;
    }

    /**
     * Replaces the list reference without copying it and rebinds every row. The list must not be
     * null, because getItemCount reads its size.
     */
    public void setQuestionList(List<QuestionInfo> questionList) {
        this.questionList = questionList;
        notifyDataSetChanged();
    }

    public int getmType() {
        return mType;
    }

    /**
     * Only stores the value, so rows already bound keep their collected badge until they are bound
     * again.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    public QuestionListAdapter(Context context, List<QuestionInfo> List, int type) {
        this.questionList = List;
        this.mContext = context;
        this.mType = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public QuestionListAdapter.QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.question_item, viewGroup, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {

        QuestionInfo question = questionList.get(position) ;
        try {
            // The title is first URL-decoded as UTF-8, so a plus sign becomes a space and percent
            // escapes become characters, and then htmltoString cleans it. The catch covers only an
            // unsupported charset, and in that case the view keeps its previous text.
            holder.questionTitle.setText(htmltoString(URLDecoder.decode(question.getTitle(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Ownership is decided by user id against the current user's unique id here, not by name
        // as in the note list.
        if (question.getUserId().equals(MyApplication.getUser_2().getUniqueId())){
            holder.userName.setText("我");
        }else {
            holder.userName.setText(question.getUserName());
        }
        // The creation time is read as epoch milliseconds and formatted with the shared pattern.
        Date date = new Date(Long.valueOf(question.getCreateTime()));
        holder.timeTv.setText(formatter.format(date));
        // A null count clears the text the recycled holder had before.
        if (question.getAnswerCount() != null){
            holder.answerCount.setText(question.getAnswerCount() + "");
        }else {
            holder.answerCount.setText("");
        }
        Long isRecommend = question.getRecommend();
        // The null check comes first because comparing a null Long with 1 would unbox it and
        // throw. INVISIBLE keeps the badge's space so the row does not shift.
        if (isRecommend != null && isRecommend == 1){
            holder.recommend.setVisibility(View.VISIBLE);
        }else {
            holder.recommend.setVisibility(View.INVISIBLE);
        }
        // Unlike the other two badges this one uses GONE, so its space closes up when it is
        // hidden.
        if (mType == 3){
            holder.collected.setVisibility(View.VISIBLE);
        }else {
            holder.collected.setVisibility(View.GONE);
        }
        Long type = question.getType();
        // A type of 1 shows the teacher-replied badge, and null or any other value hides it while
        // keeping its space.
        if (type != null && type == 1){
            holder.teacherReplied.setVisibility(View.VISIBLE);
        }else {
            holder.teacherReplied.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The order matters. Whitespace is removed first, then tags, then &nbsp;, dots and quotes. For
     * example, "<p>Hi there.</p>" becomes "Hithere". The final fromHtml decodes the entities that
     * remain.
     */
    protected String htmltoString(String str) {
        str = str.replaceAll("\\s*|	|\r|\n", "");//去除字符串中的空格,回车,换行符,制表符
        // Matches any opening or closing tag with no > inside, such as <p>, </p> or <a href=x>. A
        // lone < with no closing > is left in place.
        String regEx = "</?[^>]+>";//定义HTML标签的正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("");//返回去掉HTML标签的字符串
        // Removing &nbsp; before fromHtml means it never turns into a space, while other entities
        // such as &amp; are left for fromHtml to decode.
        str = str.replace("&nbsp;", "");
        str = str.replace(".", "");
        // Double and single quotes both become the same left single quotation mark.
        str = str.replace("\"", "‘");
        str = str.replace("'", "‘");
        return Html.fromHtml(str).toString();
    }


    @Override
    public int getItemCount() {
        // Reads the current list, so the list must be non-null both after construction and after
        // setQuestionList.
        return questionList.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.teacher_replied)
        ImageView teacherReplied;

        @Bind(R.id.question_title)
        TextView questionTitle;

        @Bind(R.id.recommend)
        ImageView recommend;

        @Bind(R.id.collected)
        ImageView collected;

        @Bind(R.id.user_name)
        TextView userName;

        @Bind(R.id.time_tv)
        TextView timeTv;

        @Bind(R.id.answer_count)
        TextView answerCount;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
