/*
 * Lists a course's link items, with a placeholder when there are none. Course and room details
 * come from the host CourseDetailActivity, and the items arrive through initData. Tapping a row
 * opens the link through the inherited queryCourseWareContent. It then asks the IM service to push
 * the link to the shared screen. That push needs the MainActivity.stopTime flag set, the IM lock
 * off and an open websocket connection. The push request runs on an io thread, reports back on the
 * main thread and is tracked by addSubscription.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LinkFragment extends CourseBaseFragment {
    @Bind(R.id.empty_view)
    ImageView mImageView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.listView)
    ListView listView;
    private List<CourseDetailContent> linkList;
    private BaseAdapter adapter;

    public LinkFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Hosting this fragment in anything other than CourseDetailActivity throws
        // ClassCastException. The inherited activity and courseInfo are set only here, so pushes
        // need onViewCreated to have run first.
        activity = (CourseDetailActivity) getActivity();
        courseInfo = activity.getCourseInfo();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_common;
    }

    /**
     * Needs the bound views, so it must follow onViewCreated. A null or empty list hides the list
     * and shows the upload_empty placeholder.
     */
    public void initData(List<CourseDetailContent> list) {
        if (list != null && list.size() > 0) {
            // The list is held by reference and read directly by the adapter. Every non-empty call
            // installs a new adapter.
            linkList = list;
            adapter = new LinkAapter();
            listView.setAdapter(adapter);
            mEmptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setImageResource(R.drawable.upload_empty);
            mEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The activity title picks the page id: 课前 maps to 2-1-1-1, 课中 to 2-2-1-1 and 课后 to 2-3-1-1.
     * Other titles push nothing. For example, title 课后 and id 7 send pageId 2-3-1-1 and resourceId
     * LINK7.
     */
    private void sendOpenLink(String resource) {
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        if (MainActivity.stopTime && !isIMLock) {
            if ("课前".equals(activity.title)) {
                sendScreenMessage("2-1-1-1", activity.itemId, "LINK" + resource);
            } else if ("课中".equals(activity.title)) {
                sendScreenMessage("2-2-1-1", activity.itemId, "LINK" + resource);
            } else if ("课后".equals(activity.title)) {
                sendScreenMessage("2-3-1-1", activity.itemId, "LINK" + resource);
            }
        }
    }

    /**
     * A missing websocket client skips the push without notice. A closed connection shows a
     * reconnecting toast instead of sending.
     */
    private void sendScreenMessage(String pageId, String contentId, String resourceId) {
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId, contentId, resourceId);
            } else {
                Toast.makeText(activity, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 推送资源
     */
    public void sendCommand(String pageId, String contentId, String resourceId) {
        // The response and completion are ignored, and only an error produces feedback, as a
        // toast.
        Subscription subscription = IMApiService.INSTANCE.getwhatyApiService()
                .sendCommand(MyApplication.getUser_2().getUniqueId(), "5", activity.roomJID, pageId, contentId,
                        resourceId
                        , courseInfo.getUniqueId(), "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String loginRet) {

                    }
                });
        addSubscription(subscription);
    }

    class LinkAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return linkList.size();
        }

        @Override
        public Object getItem(int position) {
            return linkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Each call inflates a new row and never reuses convertView.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseDetailContent info = linkList.get(position);
            final String id = info.getId();
            convertView = View.inflate(getContext(), R.layout.common_content_item, null);
            TextView size_tv = (TextView) convertView.findViewById(R.id.size_tv);
            size_tv.setVisibility(View.GONE);
            convertView.findViewById(R.id.download_state).setVisibility(View.GONE);
            TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            title_tv.setGravity(Gravity.CENTER_VERTICAL);
            title_tv.setText(info.getTitle());
            // Rows use the link icon, which the image-text list does not set.
            ImageView img = (ImageView) convertView.findViewById(R.id.type_iv);
            img.setImageResource(R.drawable.link_content);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are not throttled here. Each tap opens the link and then attempts the
                    // screen push.
                    String type = "LINK";
                    queryCourseWareContent(id, type, false, null);
                    sendOpenLink(id);
                }
            });
            return convertView;
        }
    }
}
