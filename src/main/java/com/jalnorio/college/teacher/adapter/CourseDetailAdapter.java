/*
 * Shows course sections, each with its sub-items, in a RecyclerView, and opens a sub-item's detail
 * screen when it is tapped. Each section row is rebuilt on bind: its container is emptied, then
 * filled with one inflated view per sub-item, or with an empty-state view when there are none. A
 * tap starts CourseDetailActivity. When MainActivity.stopTime is set and the IM lock is off, the
 * tap also pushes a display command through the IM API. Those requests are collected in a
 * composite subscription, which is cleared when the RecyclerView leaves the window.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.ScormCourseItem;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.MyViewHolder> {
    private List<CourseDetailContent> courseDetailList;
    private Context mContext;
    private CourseInfo courseInfo;
    /**
     * Read at tap time, not at bind time, so setTitle changes the title extra and the page code
     * for later taps without a rebind.
     */
    private String title;
    /**
     * The constructor casts the context, so the adapter works only when created from a
     * CourseActivity; any other context throws ClassCastException. The activity supplies roomJID.
     */
    private CourseActivity activity;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public CourseDetailAdapter(Context context, List<CourseDetailContent> list, CourseInfo courseVO, String s) {
        courseDetailList = list;
        mContext = context;
        courseInfo = courseVO;
        title = s;
        activity = (CourseActivity) mContext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_detail_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseDetailContent conten = courseDetailList.get(position);
        holder.firstTitle.setText(conten.getTitle());
        // Holders are recycled, so the old sub-item views must be removed first; without this each
        // bind would append another copy of the list.
        holder.statementLayout.removeAllViews();
        final List<ScormCourseItem> scormItemList = conten.getScormItemList();
        // scormItemList must not be null, since size() is called on it directly.
        if (scormItemList.size() > 0) {
            for (final ScormCourseItem scormItem : scormItemList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.course_second_detail_item, holder.statementLayout, false);
                TextView tv = (TextView) view.findViewById(R.id.second_title);
                String titleStr = scormItem.getTitle();
                // replace turns every occurrence of the marker into a space; the cleaned title is
                // both displayed and used in the title extra.
                if(titleStr.contains("＾＿＆！")){
                    titleStr = titleStr.replace("＾＿＆！"," ");
                }
                final String mTitle = titleStr;
                tv.setText(mTitle);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(mContext, CourseDetailActivity.class);
                            intent.putExtra("itemId", scormItem.getId());
                            intent.putExtra("courseInfo", courseInfo);
                            // Section and item titles are joined with an underscore: section "课中"
                            // and item "Intro" give "课中_Intro".
                            intent.putExtra("title", title + "_" + mTitle);
                            intent.putExtra("roomJID",activity.roomJID);
                            mContext.startActivity(intent);

                            boolean isIMLock = CommonSP.getInstance().isIMLock();
                            // The page code depends on the section title; any title other than the
                            // three listed sends nothing.
                            if (MainActivity.stopTime&&!isIMLock) {
                                if(title.equals("课前")){
                                    sendScreenMessage("2-1-1",scormItem.getId());
                                }else if(title.equals("课中")){
                                    sendScreenMessage("2-2-1",scormItem.getId());
                                }else if (title.equals("课后")){
                                    sendScreenMessage("2-3-1",scormItem.getId());
                                }

                            }
                    }
                });
                holder.statementLayout.addView(view);
            }
        } else {
            // An empty section still gets a row body: an empty-state image is inflated and forced
            // visible so the row is not blank.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, holder.statementLayout, false);
            RelativeLayout mEmptyView = (RelativeLayout) view.findViewById(R.id.fl_empty_view);
            ImageView ivEmptyView = (ImageView) view.findViewById(R.id.empty_view);
            ivEmptyView.setImageResource(R.drawable.upload_empty);
            mEmptyView.setVisibility(View.VISIBLE);
            holder.statementLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return courseDetailList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // When the RecyclerView leaves the window, clear unsubscribes pending requests and keeps
        // the composite usable for later ones.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mCompositeSubscription.clear();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.first_title)
        TextView firstTitle;
        @Bind(R.id.statement_layout)
        LinearLayout statementLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * With no WebSocket client, nothing is sent and no message is shown. With a client whose
     * connection is closed, a reconnecting toast appears (duration 0 is Toast.LENGTH_SHORT) and no
     * command is sent.
     */
    private void sendScreenMessage(String pageName, String contentId) {
        if (MyApplication.getWebSocketClient() != null) {
            //发送大屏显示消息
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageName,contentId);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", 0).show();
            }

        }
    }

    /**
     * The request runs on the I/O scheduler and reports on the main thread so the error toast can
     * show. The response is ignored and only a failure is reported. The user and courseInfo must
     * be non-null, because their ids are read directly.
     */
    public void sendCommand(String pageName, String resourceId) {
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5",activity.roomJID, pageName, resourceId, courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String json) {
                    }
                }));
    }

    /**
     * 添加订阅
     */
    public void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }
}
