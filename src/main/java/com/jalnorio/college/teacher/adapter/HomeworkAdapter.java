/*
 * Feeds a RecyclerView list that mixes spoken-practice entries with homework and test entries from
 * one Homework list. getItemViewType picks the row kind from each item's type string, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then fills the row:
 * spoken rows get only a title, while homework and test rows get begin and end dates, an optional
 * time limit, an expired or active style and a submission count, all taken from the item. Tapping
 * the start control on a manually started test hands the item to the listener set through
 * setmOnSchoolClassExamMapTimeListener.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so every later change to it needs a RecyclerView
     * notify call before the rows match it.
     */
    private List<Homework> homeworkList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Full date-time pattern for a test's begin time; dateFormat1 gives the date-only range on
     * homework rows.
     */
    private SimpleDateFormat matter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    private static final int HOMEWORK_TYPE = 1;
    private static final int SPEAKING_TYPE = 2;
    /**
     * May stay null; the click handler checks it before calling it.
     */
    private OnSchoolClassExamMapTimeListener mListener;
    public HomeworkAdapter(Context context, List<Homework> homes){
        this.homeworkList = homes;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setmOnSchoolClassExamMapTimeListener(OnSchoolClassExamMapTimeListener listener){
        this.mListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // item_type must be non-null because equals is called on it. "spoken" maps to
        // SPEAKING_TYPE (2), and any other value, such as "test", maps to HOMEWORK_TYPE (1).
        Homework homework = homeworkList.get(position);
        int itemType;
        String item_type = homework.getItem_type();
        if (item_type.equals("spoken")){
            itemType =SPEAKING_TYPE;
        }else{
            itemType =HOMEWORK_TYPE;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than SPEAKING_TYPE gets the homework layout, so tests and homework
        // share HomeworkViewHolder.
        if (viewType == SPEAKING_TYPE) {
            View view = mInflater.inflate(R.layout.item_speaking_list,parent,false);
            viewHolder = new SpokenViewHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.homework_item,parent,false);
            viewHolder = new HomeworkViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Dispatches on the holder class rather than the view type; both come from
        // getItemViewType, so they agree.
        if (vh instanceof SpokenViewHolder){
            SpokenViewHolder viewHolder = (SpokenViewHolder)vh;
            viewHolder.mSpeakingName.setText(homeworkList.get(position).getTitle());
        }else if (vh instanceof HomeworkViewHolder){
            HomeworkViewHolder holder = (HomeworkViewHolder) vh;
            //作业、测试
            final Homework homework = homeworkList.get(position);
            holder.homeworkTitle.setText(homework.getTitle());
            String bTime = homework.getBegin_time();
            String eTime = homework.getEnd_time();
            Date beginDate = null;
            Date endDate = null;
            // Times are epoch milliseconds held as strings. An empty value or the constant string
            // compared here leaves beginDate null, and a non-numeric value makes Long.valueOf
            // throw NumberFormatException.
            if(StringUtil.isNotEmpty(bTime) && !"1514739660000".equals(bTime)){
                beginDate = new Date(Long.valueOf(bTime));
            }
            String itemType = homework.getItem_type();
            if(StringUtil.isNotEmpty(eTime)){
                endDate = new Date(Long.valueOf(eTime));
            }else{//没有结束时间默认一天
                // The default end is the device clock plus one calendar day, so an item without an
                // end time counts as active unless the server's current time is at least a day
                // ahead.
                Date eDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(eDate);
                calendar.add(Calendar.DATE,1);
                endDate=calendar.getTime();
            }
            if("test".equals(itemType)){
                // Repeats the begin-time check instead of testing beginDate; the two agree. A real
                // begin time is shown formatted and the start control is hidden; otherwise the
                // text reads manual start and the start control takes the submission count's
                // place.
                if(StringUtil.isNotEmpty(bTime) && !"1514739660000".equals(bTime)){
                    holder.beginTime.setText("测试开始时间："+matter.format(beginDate));
                    holder.beginTest.setVisibility(View.GONE);
                    holder.submitNum.setVisibility(View.VISIBLE);
                }else{
                    holder.beginTime.setText("测试开始时间："+"手动开始");
                    holder.beginTest.setVisibility(View.VISIBLE);
                    holder.submitNum.setVisibility(View.GONE);
                }
                // Each branch sets every view's visibility both ways because holders are recycled;
                // without this, a row last bound as homework would keep its date range or its
                // hidden start control.
                holder.beginEnd.setVisibility(View.GONE);
                // A new listener is set on every bind, so the captured homework is this position's
                // item and not the one a recycled holder showed before.
                holder.beginTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener!=null){
                            mListener.getSchoolClassExamMapTime(homework);
                        }
                    }
                });
            }else{//作业：无限时
                holder.beginTime.setText("作业起止日期：");
                // With no begin date the text starts at the tilde, followed by the end date;
                // endDate is never null at this point.
                holder.beginEnd.setText((beginDate!=null?dateFormat1.format(beginDate):"")+"~"+dateFormat1.format(endDate));
                holder.beginEnd.setVisibility(View.VISIBLE);
                holder.beginTest.setVisibility(View.GONE);
                holder.submitNum.setVisibility(View.VISIBLE);
            }
            NumberFormat f = NumberFormat.getNumberInstance();
            f.setMaximumFractionDigits(2);
            // Reset first so a recycled row never keeps a limit from an earlier test.
            holder.limitTime.setVisibility(View.GONE);
            // Unlike the date checks above, this branch only needs both strings to be non-empty,
            // so the constant begin-time string still takes part in the subtraction.
            if("test".equals(itemType) && StringUtil.isNotEmpty(bTime) && StringUtil.isNotEmpty(eTime)){//测试：限时
                Long limitTime_f = (Long.valueOf(eTime)-Long.valueOf(bTime));
                String limitTime = "599999940000";
                if(!limitTime.equals(limitTime_f.toString())){
                    Long temp = Long.valueOf(eTime)-Long.valueOf(bTime);
                    // Integer division truncates to whole minutes: 5,430,000 ms between begin and
                    // end gives 90, shown as "90分钟". The label appears only when getLimit_Time is
                    // non-null, and its value is not read.
                    String time = temp/(1000*60)+"分钟";
                    if(homework.getLimit_Time()!=null){//限制时间
                        holder.limitTime.setText(" | 限时："+time);
                        holder.limitTime.setVisibility(View.VISIBLE);
                    }else{
                        holder.limitTime.setVisibility(View.GONE);
                    }
                }
            }else{//作业：无限时
                holder.limitTime.setVisibility(View.GONE);
            }
            Date currentDate = null;
            // Prefers the item's own current time, so expiry is judged against that clock when it
            // is present and against the device clock only as a fallback.
            if(StringUtil.isNotEmpty(homework.getCurrentTime())){
                currentDate = new Date(Long.valueOf(homework.getCurrentTime()));
            }else{
                currentDate = new Date();
            }
            long toEnd = endDate.getTime()-currentDate.getTime();
            // An item counts as expired only when its end has passed and it has a non-empty begin
            // time other than the constant one. Without such a begin time it keeps the yellow
            // style and the normal icon however late it is.
            if(toEnd<=0 && !StringUtil.isEmpty(bTime) && !"1514739660000".equals(bTime)){//超过截止日期了
                holder.beginEnd.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.endTime.setVisibility(View.VISIBLE);
                if("test".equals(itemType)){//测试
                    holder.titleImg.setImageResource(R.drawable.gray_test_icon);
                }else{//作业
                    holder.titleImg.setImageResource(R.drawable.gray_homework_icon);
                }
            }else{
                holder.beginEnd.setTextColor(mContext.getResources().getColor(R.color.textcolor_yellow));
                holder.endTime.setVisibility(View.GONE);
                if("test".equals(itemType)){//测试
                    holder.titleImg.setImageResource(R.drawable.test_icon);
                }else{//作业
                    holder.titleImg.setImageResource(R.drawable.homework_icon);
                }
            }
            Homework.StatHomework statHomework = homework.getStatHomework();
            if(statHomework!=null){
                // The total is committed plus uncommitted, so the all-submitted text appears
                // whenever un_commit_count is zero, including 0 of 0. Otherwise, 12 committed and
                // 3 not gives "12/15人已提交".
                int totalNum = statHomework.commit_count+statHomework.un_commit_count;
                if(statHomework.commit_count==totalNum){
                    holder.submitNum.setText("已全部提交");
                }else{
                    holder.submitNum.setText(statHomework.commit_count+"/"+(statHomework.un_commit_count+statHomework.commit_count)+"人已提交");
                }
            }else{
                // Cleared so a recycled row does not keep another item's count.
                holder.submitNum.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    class  SpokenViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.speaking_name)
        TextView mSpeakingName;

        public SpokenViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeworkViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.title_img)
        ImageView titleImg;
        @Bind(R.id.homework_title)
        TextView homeworkTitle;
        @Bind(R.id.submit_num)
        TextView submitNum;
        @Bind(R.id.begin_time)
        TextView beginTime;
        @Bind(R.id.begin_end)
        TextView beginEnd;
        @Bind(R.id.limit_time)
        TextView limitTime;
        @Bind(R.id.end_time)
        TextView endTime;
        @Bind(R.id.begin_test)
        TextView beginTest;
        public HomeworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }


    /**
     * Receives the Homework of the test row whose start control was tapped; the adapter only
     * forwards the item.
     */
    public interface OnSchoolClassExamMapTimeListener{
        void getSchoolClassExamMapTime(Homework homework);
    }

}
