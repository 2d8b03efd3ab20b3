/*
 * Shows a course item's resources in five tabbed fragments and sends screen-casting commands for
 * the class room through the IM service. onCreate reads the room, item, course and title extras
 * and builds the five fragments with their tab titles. It then fetches the resource list online,
 * or, with no network, reads the copy cached under the item id. Both paths sort the items by ware
 * type into five lists created on demand and hand them to the fragments: on completion when
 * online, after 500 ms when offline. A broadcast receiver and a sticky ClassTagEvent subscription
 * last from onCreate to onDestroy, and onDestroy may also send a closing command.
 */
package com.jalnorio.college.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.fragment.DocumentFragment;
import com.jalnorio.college.teacher.fragment.DownloadDataFragment;
import com.jalnorio.college.teacher.fragment.ImageTextFragment;
import com.jalnorio.college.teacher.fragment.LinkFragment;
import com.jalnorio.college.teacher.fragment.VideoFragment;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.ClassTagEvent;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseDetailActivity1 extends BaseActivity {

    /**
     * Broadcast action the receiver from registerScreenListener listens for; receiving it makes
     * the activity send the screen message that matches its title.
     */
    public static final String ACTION = "close.video.receiver.action";
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.title_tv)
    TextView mTitle;
    private MyPagerAdapter adapter;
    /**
     * Parallel lists filled in initData: the page at index i shows fragments.get(i) under
     * titles.get(i), and the adapter takes its page count from titles, so both lists must keep the
     * same length and order.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private VideoFragment videoFragment;
    private DocumentFragment documentFragment;
    private ImageTextFragment imageTextFragment;
    private LinkFragment linkFragment;

    /**
     * One list per ware type. Each stays null until an item of that type arrives, so a fragment
     * whose type has no items receives null rather than an empty list; the lists are only appended
     * to, never cleared.
     */
    private List<CourseDetailContent> videoList;
    private List<CourseDetailContent> documentList;
    private List<CourseDetailContent> image_textList;
    private List<CourseDetailContent> linkList;
    private List<CourseDetailContent> download_fileList;

    /**
     * Room id sent with every command request.
     */
    public String roomJID;
    /**
     * Item id, used as the query parameter for the resource list, as the key of the offline cache
     * and as the content id of screen messages.
     */
    public String itemId;
    private CourseInfo courseInfo;
    /**
     * Title extra shown in the header; the receiver also compares it with three fixed labels to
     * choose the page id it sends.
     */
    public String title;
    private DownloadDataFragment downloadDataFragment;

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    private Subscription mRxSubSticky;
    /**
     * Tag from the latest ClassTagEvent delivered to the subscription; null until an event
     * arrives.
     */
    private String classTag;

    public String getClassTag() {
        return classTag;
    }

    /**
     * onDestroy unregisters this receiver, so registration is paired with one onCreate.
     */
    private void registerScreenListener() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A title that matches none of the three labels sends nothing.
                if ("课前".equals(title)) {
                    sendScreenMessage("2-1-1", itemId, "");
                } else if ("课中".equals(title)) {
                    sendScreenMessage("2-2-1", itemId, "");
                } else if ("课后".equals(title)) {
                    sendScreenMessage("2-3-1", itemId, "");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initButterKnife so the bound views exist; mTitle is used a
        // few lines later.
        setContentView(R.layout.activity_course_detail);
        initButterKnife(this);
        roomJID = getIntent().getStringExtra("roomJID");
        itemId = getIntent().getStringExtra("itemId");
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        setOnClickListener(R.id.back_iv);
        // Must run before the adapter is created, because the adapter reads fragments and titles.
        initData();
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 10 is larger than the five pages, so every fragment stays attached while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setupWithViewPager(viewPager);
        registerScreenListener();
        subscribeEventSticky();
        // Online path: the progress dialog is closed by the request's onCompleted or onError.
        if (isNetworkConnected()) {
            DialogUtil.showProgressDialog(this, "数据加载中...");
            requestActivityList();
        } else {
            // Offline path: reads the list that the last successful request stored under this item
            // id; if nothing is stored, the loop is skipped and every type list stays null.
            List<CourseDetailContent> list = (ArrayList<CourseDetailContent>) ACache.get(this).getAsObject(itemId);
            if (null != list && list.size() > 0) {
                for (CourseDetailContent info : list) {
                    try {
                        String type = info.getWaretype();
                        // Here equals is called on the literal, so an item with a null ware type
                        // matches no branch instead of throwing as in the online loop.
                        if ("video".equals(type)){
                            if (videoList == null) {
                                videoList = new ArrayList<>();
                            }
                            videoList.add(info);
                        } else if ("documnet".equals(type)){
                            if (documentList == null) {
                                documentList = new ArrayList<>();
                            }
                            // Only titles ending in one of five extensions are kept, and endsWith
                            // is case-sensitive: "Week1.pdf" is added, "Week1.PDF" is dropped, yet
                            // documentList is still created.
                            if (info.getTitle().endsWith("ppt") || info.getTitle().endsWith("pptx") || info.getTitle().endsWith("doc") || info.getTitle().endsWith("docx") || info.getTitle().endsWith("pdf")) {
                                documentList.add(info);
                            }
                        } else if ("link".equals(type)){
                            if (linkList == null) {
                                linkList = new ArrayList<>();
                            }
                            linkList.add(info);
                        } else if ("image_text".equals(type)){
                            if (image_textList == null) {
                                image_textList = new ArrayList<>();
                            }
                            image_textList.add(info);
                        } else if ("dowload_resource".equals(type)){
                            if (download_fileList == null) {
                                download_fileList = new ArrayList<>();
                            }
                            download_fileList.add(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The Handler is bound to the main thread here, so the fragments receive the offline
            // lists on it 500 ms later rather than inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoFragment.initData(videoList);
                    documentFragment.initData(documentList);
                    imageTextFragment.initData(image_textList);
                    linkFragment.initData(linkList);
                    downloadDataFragment.initData(download_fileList);
                }
            }, 500);
        }
    }

    /**
     * 粘性事件
     */
    private void subscribeEventSticky() {
        // onCreate calls this while mRxSubSticky is still null, so the else branch subscribes; if
        // an active subscription already existed, this branch would only remove it and not
        // subscribe again.
        if (mRxSubSticky != null && !mRxSubSticky.isUnsubscribed()) {
            RxSubscriptions.remove(mRxSubSticky);
        } else {
            // The returned event is discarded; only the subscription below sets classTag.
            RxBus.getDefault().getStickyEvent(ClassTagEvent.class);
            mRxSubSticky = RxBus.getDefault().toObservableSticky(ClassTagEvent.class)
                    .map(new Func1<ClassTagEvent, ClassTagEvent>() {
                        @Override
                        public ClassTagEvent call(ClassTagEvent classTagEvent) {
                            return classTagEvent;
                        }
                    }).subscribe(new RxBusSubscriber<ClassTagEvent>() {
                        @Override
                        protected void onEvent(ClassTagEvent _sticky) {
                            classTag = _sticky.tag;
                        }
                    });

            // Registered with RxSubscriptions so that onDestroy can remove it.
            RxSubscriptions.add(mRxSubSticky);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sticky subscription and the receiver that onCreate set up.
        RxSubscriptions.remove(mRxSubSticky);
        unregisterReceiver(receiver);
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // The closing command with page id "2-1" is sent only when MainActivity.stopTime is true
        // and the IM lock flag is off. With no socket client nothing happens; with a closed
        // connection only a toast appears.
        if (MainActivity.stopTime  && !isIMLock ) {
            if (MyApplication.getWebSocketClient() != null) {
                if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                    sendCommand("2-1");
                } else {
                    Toast.makeText(CourseDetailActivity1.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Creates the five fragments in tab order with matching titles; positions must line up for the
     * adapter.
     */
    private void initData() {
        videoFragment = new VideoFragment();
        documentFragment = new DocumentFragment();
        imageTextFragment = new ImageTextFragment();
        linkFragment = new LinkFragment();
        downloadDataFragment = new DownloadDataFragment();
        fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(documentFragment);
        fragments.add(imageTextFragment);
        fragments.add(linkFragment);
        fragments.add(downloadDataFragment);

        titles = new ArrayList<>();
        titles.add("视频");
        titles.add("文档");
        titles.add("图文");
        titles.add("链接");
        titles.add("下载资料");
    }


    /**
     * getCount comes from titles, so getItem indexes fragments by the same position and relies on
     * both lists having equal length.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Runs the query on an IO thread and handles the result on the main thread. onNext caches and
     * sorts the list, and onCompleted passes the lists to the fragments and closes the dialog.
     * onError only shows a toast and closes the dialog, so the fragments receive no data.
     */
    public void requestActivityList() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().queryCoursewareRes(courseInfo.getUniqueId(), itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<CourseDetailContent>>() {
                    @Override
                    public void onCompleted() {
                        videoFragment.initData(videoList);
                        documentFragment.initData(documentList);
                        imageTextFragment.initData(image_textList);
                        linkFragment.initData(linkList);
                        downloadDataFragment.initData(download_fileList);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<CourseDetailContent> result) {
                        try {
                            // An exception while reading the list abandons it. A bad item is
                            // skipped and the remaining items are still sorted.
                            List<CourseDetailContent> list = result.getObject().getObject();
                            // The whole list, including items dropped during sorting, is cached
                            // first, so the offline path in onCreate can rebuild the same lists
                            // later.
                            ACache.get(CourseDetailActivity1.this).put(itemId,(ArrayList)list);
                            for (CourseDetailContent info : list) {
                                try {
                                String type = info.getWaretype();
                                // type.equals throws on a null ware type, and the inner catch then
                                // skips that item.
                                if (type.equals("video")){
                                    if (videoList == null) {
                                        videoList = new ArrayList<>();
                                    }
                                    videoList.add(info);
                                } else if (type.equals("documnet")){
                                    if (documentList == null) {
                                        documentList = new ArrayList<>();
                                    }
                                    // Same case-sensitive extension filter as the offline path.
                                    if (info.getTitle().endsWith("ppt") || info.getTitle().endsWith("pptx") || info.getTitle().endsWith("doc") || info.getTitle().endsWith("docx") || info.getTitle().endsWith("pdf")) {
                                        documentList.add(info);
                                    }
                                } else if (type.equals("link")){
                                    if (linkList == null) {
                                        linkList = new ArrayList<>();
                                    }
                                    linkList.add(info);
                                } else if (type.equals("image_text")){
                                    if (image_textList == null) {
                                        image_textList = new ArrayList<>();
                                    }
                                    image_textList.add(info);
                                } else if (type.equals("dowload_resource")){
                                    if (download_fileList == null) {
                                        download_fileList = new ArrayList<>();
                                    }
                                    download_fileList.add(info);
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    /**
     * Calls the three-argument sendCommand only when the socket client exists and its connection
     * is open; a null client is ignored silently and a closed connection shows a toast.
     */
    private void sendScreenMessage(String pageId, String contentId, String resourceId) {
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId, contentId, resourceId);
            } else {
                Toast.makeText(CourseDetailActivity1.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //下发投屏命令
    public void sendCommand(String pageId, String contentId, String resourceId) {

        // Sends the current user's id, the fixed value "5", the room, page, content and resource
        // ids and the course id. The response string is ignored; a failure only shows a toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, pageId, contentId, resourceId, courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CourseDetailActivity1.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                }));
    }

    //下发投屏命令
    public void sendCommand(String pageId) {
        // Variant without a content or resource id, with an empty string in the content position;
        // onDestroy uses it.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, pageId, "", courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CourseDetailActivity1.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                }));

    }

    /**
     * Created in registerScreenListener and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

}
