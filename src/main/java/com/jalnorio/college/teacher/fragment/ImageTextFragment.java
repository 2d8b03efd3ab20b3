/*
 * Shows a course's image-text items in a list, with an empty placeholder when there are none. The
 * host CourseDetailActivity supplies the course and room details, and a caller passes the items
 * through initData. Tapping a row opens the item through the inherited queryCourseWareContent. It
 * then asks the IM service to push the item to the shared screen. That push needs three things at
 * once: the MainActivity.stopTime flag set, the IM lock off and an open websocket connection. The
 * request runs on an io thread, its result arrives on the main thread, and it is registered with
 * addSubscription.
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
import com.jalnorio.college.teacher.utils.ClickLimit;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageTextFragment extends CourseBaseFragment {
    @Bind(R.id.empty_view)
    ImageView mImageView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.listView)
    ListView listView;
    private List<CourseDetailContent> image_textList;
    private BaseAdapter adapter;

    public ImageTextFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The cast fails with ClassCastException unless the fragment is hosted by
        // CourseDetailActivity. The inherited activity and courseInfo fields are only set here, so
        // the send methods depend on onViewCreated having run.
        activity = (CourseDetailActivity) getActivity();
        courseInfo = activity.getCourseInfo();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_common;
    }

    /**
     * Must be called after onViewCreated, because listView and the empty views are bound there. A
     * null or empty list shows the placeholder image and hides the list.
     */
    public void initData(List<CourseDetailContent> list) {
        if (list != null && list.size() > 0) {
            // The caller's list is kept by reference and read directly by the adapter. A fresh
            // adapter is built on each non-empty call.
            image_textList = list;
            adapter = new ImageTextAapter();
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
     * The page id comes from the activity title: 课前 gives 2-1-1-1, 课中 gives 2-2-1-1 and 课后 gives
     * 2-3-1-1. Any other title sends nothing. For example, title 课中 with id 42 sends pageId
     * 2-2-1-1 and resourceId TEXT42.
     */
    private void sendOpenImageText(String resource) {
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        if (MainActivity.stopTime && !isIMLock) {
            if ("课前".equals(activity.title)) {
                sendScreenMessage("2-1-1-1", activity.itemId, "TEXT" + resource);
            } else if ("课中".equals(activity.title)) {
                sendScreenMessage("2-2-1-1", activity.itemId, "TEXT" + resource);
            } else if ("课后".equals(activity.title)) {
                sendScreenMessage("2-3-1-1", activity.itemId, "TEXT" + resource);
            }
        }
    }

    /**
     * With no websocket client the push is skipped silently. With a client whose connection is
     * closed, only a toast is shown and nothing is sent.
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
     * Only a failure is acted on, by showing a network toast. Completion and the response string
     * are ignored.
     */
    public void sendCommand(String pageId, String contentId, String resourceId) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here in onDestroy, so the bound fields stay set until the fragment
        // itself is destroyed.
        ButterKnife.unbind(this);
    }

    class ImageTextAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return image_textList.size();
        }

        @Override
        public Object getItem(int position) {
            return image_textList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * A new row is inflated on every call and convertView is ignored, so rows are never
         * recycled.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseDetailContent info = image_textList.get(position);
            final String id = info.getId();
            convertView = View.inflate(getContext(), R.layout.common_content_item, null);
            TextView size_tv = (TextView) convertView.findViewById(R.id.size_tv);
            size_tv.setVisibility(View.GONE);
            convertView.findViewById(R.id.download_state).setVisibility(View.GONE);
            TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            title_tv.setGravity(Gravity.CENTER_VERTICAL);
            title_tv.setText(info.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row reacts only when ClickLimit.canClick(1000) returns true. When it
                    // does, the content is opened locally first and then pushed to the screen.
                    if (ClickLimit.canClick(1000)) {
                        String type = "TEXT";
                        queryCourseWareContent(id, type, false, null);
                        sendOpenImageText(id);
                    }
                }
            });
            return convertView;
        }
    }
}
