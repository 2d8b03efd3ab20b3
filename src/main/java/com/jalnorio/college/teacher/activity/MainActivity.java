/*
 * Runs the main screen: a toolbar, a side drawer menu with five entries and a pager of five
 * fragments that cannot be swiped. Menu clicks or the head image choose the page, and the
 * highlighted menu row is tracked in isClicks. On creation it wires the views, starts a background
 * version check, registers a permission-guarded receiver for push messages and loads the class
 * list. Push JSON is dispatched by msgType in initWebSocket. Work that touches the UI is posted as
 * numbered messages to the handler field, and updates for a registered listener go to mHandler.
 * While a class runs, the static stopTime flag lets a one-second CountDownTimer add to endTime
 * until onDestroy stops everything.
 */
package com.jalnorio.college.teacher.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.toolsfinal.CountDownTimer;
import cn.finalteam.toolsfinal.adapter.FragmentAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.MenuItemAdapter;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.bean.LvMenuItem;
import com.jalnorio.college.teacher.bean.Member;
import com.jalnorio.college.teacher.bean.UpgradeEntity;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.fragment.ClassFragment;
import com.jalnorio.college.teacher.fragment.DownloadFragment;
import com.jalnorio.college.teacher.fragment.MainFragment;
import com.jalnorio.college.teacher.fragment.MainFragment2;
import com.jalnorio.college.teacher.fragment.SettingFragment;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.im.XmppService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.ExViewPager;
import com.jalnorio.college.teacher.view.ToastCommom;
import com.jalnorio.college.teacher.websocket.RoomInfo;
import com.jalnorio.college.teacher.websocket.user;
import com.jalnorio.college.teacher.zxing.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {
    /**
     * These fields are assigned by the view binder's bind method. initData reads them, so onCreate
     * calls initButterKnife before initData.
     */
    @Bind(R.id.toolbar_tittle)
    TextView mTittle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_pager)
    ExViewPager mViewPager;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.menu_recyclerView)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.head_image)
    RoundedImageView userHead;
    @Bind(R.id.information)
    TextView information;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.news_iv)
    ImageView newsIv;
    @Bind(R.id.download_title)
    LinearLayout downloadTitle;
    @Bind(R.id.left_title)
    public TextView leftTitle;
    @Bind(R.id.right_title)
    public TextView rightTitle;
    @Bind(R.id.edit_tv)
    public TextView editTv;

    /**
     * Five drawer entries. Each index matches the fragment at the same index in mFragmentList and
     * the pager page shown for it.
     */
    private List<LvMenuItem> mItems;
    private List<Fragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;
    private MenuItemAdapter menuItemAdapter;
    /**
     * True only during the TIME_OUT_EXIT window after a first back press. A second back press
     * inside that window finishes the activity.
     */
    private boolean mWillExit;
    private Timer mExitTimer;    //定时器
    private ArrayList<Member> onlineList;                                 //在线人数
    private BroadcastReceiver receiver;
    /**
     * Class start time as a decimal string of milliseconds. It is set from the class-status push,
     * before message 6 parses it with Long.parseLong.
     */
    public String timestamp = null;
    /**
     * Elapsed class time in milliseconds. Message 6 seeds it and each timer tick adds 1000 while
     * stopTime is true.
     */
    public Long endTime = 0L;
    /**
     * Records that the receiver is registered, so onDestroy unregisters it only once.
     */
    private boolean isReceiver;
    /**
     * Only one timer is created, because both creation sites check for null first. onDestroy
     * cancels it and sets it back to null.
     */
    public CountDownTimer timer;
    /**
     * Written by the version-check thread and later passed to the download in downLoadApk.
     */
    private UpgradeEntity entity;
    /**
     * Room identifier sent with every classroom command from both sendCommand methods.
     */
    private String room;
    /**
     * Null until requestClassData receives a response with code 200. The interaction menu entry
     * reads it to list and match classes.
     */
    private ArrayList<RoomInfo> classList;
    private boolean isClass;
    private ClassFragment classFragment;                       //直播课程的fragment
    /**
     * Guards raising the pager's offscreen limit to 10 so it happens only on the first navigation.
     */
    private boolean inited;
    /**
     * Parallel to mItems. Every handler in initData leaves exactly one entry true, marking the
     * highlighted row that MenuItemAdapter draws.
     */
    private List<Boolean> isClicks;
    private boolean isLock;
    /**
     * Length of the double-back-press exit window in milliseconds.
     */
    private static final int TIME_OUT_EXIT = 2000;  //退出时间
    /**
     * Class id taken from the class-status push. The interaction entry compares it with
     * RoomInfo.getClassUuid to find the class name.
     */
    public String classRoom;
    /**
     * Name of the selected class. It is set from the class list or from the ClassActivity result
     * and shown as the toolbar title.
     */
    public String className;                              //课程名称

    public ArrayList<Member> getOnlineList() {
        return onlineList;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * Optional listener handler set through setHandler. It receives message 10 with a Member, 11
     * on each timer tick, 18 with type "no" and 20 with tType. Every send checks it for null
     * first.
     */
    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public ArrayList<RoomInfo> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<RoomInfo> classList) {
        this.classList = classList;
    }

    public boolean isClass() {
        return isClass;
    }

    public void setClass(boolean aClass) {
        isClass = aClass;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Static, so its value is shared by every instance. True from a class-start push until
     * onDestroy. While true, the timer adds to endTime, opening "My courses" requests a
     * screenshot, and message 2 sends command 2.
     */
    public static boolean stopTime = false;

    /**
     * Order matters here. The views must be bound before initData uses them, and onlineList must
     * exist before pushes reach initOnline. The receiver and class list request come last, after
     * the UI they update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initButterKnife(this);

        onlineList = new ArrayList<>();//在线列表
        initData();
        updateVersion();   //版本更新
        initReceiver();
        requestClassData();               //获取课程列表
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // Blanks the built-in toolbar title so only the mTittle TextView shows title text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Replaces the up arrow with the menu icon. onOptionsItemSelected turns a tap on it into
        // opening the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //初始化用户信息
        UserInfo user = MyApplication.getUser_2();
        // With no logged-in user, the default head image and an empty name remain.
        if (user != null) {
            try {
                // The photo path is URL-encoded so it can travel as a query parameter. The checked
                // UnsupportedEncodingException must be caught even though UTF-8 is a standard
                // charset.
                String resoure = URLEncoder.encode(user.getPhotoUrl(), "utf-8");
                if (StringUtil.isNotEmpty(resoure)) {
                    // The request carries the account token and the encoded path. Glide shows
                    // default_user if loading fails.
                    String url = "http://storage.example/api/downloadbyte?token=" + user.getCloudAccountToken() + "&path=" + resoure;
                    Glide.with(this).load(url).error(R.drawable.default_user).into(userHead);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            userName.setText(user.getRealName());
        }
        // Clicks on the scan layout and the information view are handled in onClick below.
        setOnClickListener(R.id.scan_layout, R.id.information);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>(Arrays.asList(
                new LvMenuItem(R.drawable.course, R.drawable.course_selected, "首页"),
                new LvMenuItem(R.drawable.course, R.drawable.course_selected, "我的课程"),
                new LvMenuItem(R.drawable.interaction, R.drawable.interaction_green, "课中互动"),
                new LvMenuItem(R.drawable.download1, R.drawable.download1_selected, "本地下载"),
                new LvMenuItem(R.drawable.setup, R.drawable.setup_selected, "设置")
        ));
        // Starts with only row 0 highlighted, matching page 0, which setCurrentItem(0) shows
        // below.
        isClicks = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        menuItemAdapter = new MenuItemAdapter(this, mItems, isClicks);
        mRecyclerView.setAdapter(menuItemAdapter);

        //初始化fragment
        mFragmentList = new ArrayList<>();
        // The list order must match mItems. Listeners below cast getItem(0) to MainFragment2 and
        // getItem(3) to DownloadFragment, and page 2 is the one classFragment is used for.
        mFragmentList.add(new MainFragment2());//首页
        mFragmentList.add(new MainFragment());//我的课程
        // Kept in a field so the interaction entry and onActivityResult can call initView on it
        // directly.
        classFragment = new ClassFragment();
        mFragmentList.add(classFragment);//课中互动
        mFragmentList.add(new DownloadFragment());//本地下载
        mFragmentList.add(new SettingFragment());//设置

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Swiping is disabled, so pages change only through the drawer and the head image.
        mViewPager.setNoScroll(true);
        // Starts at 0. The first navigation raises it to 10, more than the five pages.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(0);

        /**
         * 切换到首页
         */
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inited) {
                    mViewPager.setOffscreenPageLimit(10);//缓存到带下
                    inited = true;
                }
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                downloadTitle.setVisibility(View.GONE);
                mTittle.setVisibility(View.GONE);
                editTv.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                //设置选中状态
                for (int i = 0; i < mItems.size(); i++) {
                    isClicks.set(i, i == 0);
                }
                final MainFragment2 fragment2 = (MainFragment2) mFragmentAdapter.getItem(0);
                fragment2.requestActivityList();
                menuItemAdapter.notifyDataSetChanged();
            }
        });
        // Positions 1 to 4 select pages 1 to 4. Every case closes the drawer first and ends by
        // refreshing the menu adapter so the new highlight appears.
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (!inited) {
                    mViewPager.setOffscreenPageLimit(10);//缓存到带下
                    inited = true;
                }
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                final Intent intent;
                // Position 0 falls to default and does nothing. The home page is reached through
                // the head image listener instead.
                switch (position) {
                    case 1://我的课程
                        mViewPager.setCurrentItem(1);
                        mTittle.setText("我的课程");
                        downloadTitle.setVisibility(View.GONE);
                        editTv.setVisibility(View.GONE);
                        newsIv.setVisibility(View.GONE);
                        mTittle.setVisibility(View.VISIBLE);
                        //设置选中状态
                        for (int i = 0; i < mItems.size(); i++) {
                            if (i == 1) {
                                isClicks.set(i, true);
                            } else {
                                isClicks.set(i, false);
                            }
                        }
                        menuItemAdapter.notifyDataSetChanged();
                        // A screenshot request goes out only while a class is running and the IM
                        // lock flag is off. sendScreenMessage also needs an open socket.
                        boolean isIMLock = CommonSP.getInstance().isIMLock();
                        if (stopTime && !isIMLock) {
                            sendScreenMessage();
                        }
                        break;
                    case 2://直播课程
                        // With neither a class name nor a class id known, the class picker opens.
                        // It receives an empty name list if the class list has not loaded or is
                        // empty.
                        if (className == null && classRoom == null) {
                            //还没有选择课程，打开课程列表
                            ArrayList<String> classNames = new ArrayList<String>();
                            if (classList != null && classList.size() > 0) {
                                for (RoomInfo classInfo : classList) {
                                    String name = classInfo.getNaturalName();
                                    classNames.add(name);
                                }
                            }
                            intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("classNames", classNames);
                            bundle.putString("tag", "1");
                            intent.putExtras(bundle);
                            intent.setClass(MainActivity.this, ClassActivity.class);
                            // Request code 99. The chosen name comes back in onActivityResult as
                            // the "result" extra.
                            startActivityForResult(intent, 99);
                            mTittle.setText("课中互动");
                        }
                        // When a class-start push has set classRoom, the matching room supplies
                        // the name. For example, with classRoom "A" and a room whose uuid is "A",
                        // that room's natural name becomes the title and is passed to
                        // classFragment.initView.
                        if (classRoom != null && classList != null && classList.size() > 0) {
                            for (RoomInfo classInfo : classList) {
                                if (classFragment != null && classRoom.equals(classInfo.getClassUuid())) {
                                    className = classInfo.getNaturalName();
                                    mTittle.setText(className);
                                    classFragment.initView(className);
                                }
                            }
                        }

                        //设置选中状态
                        mViewPager.setCurrentItem(2);//设置显示界面
                        downloadTitle.setVisibility(View.GONE);
                        editTv.setVisibility(View.GONE);
                        newsIv.setVisibility(View.GONE);
                        mTittle.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mItems.size(); i++) {
                            if (i == 2) {
                                isClicks.set(i, true);
                            } else {
                                isClicks.set(i, false);
                            }
                        }
                        menuItemAdapter.notifyDataSetChanged();
                        break;
                    case 3://本地下载
                        mViewPager.setCurrentItem(3);
                        downloadTitle.setVisibility(View.VISIBLE);
                        editTv.setVisibility(View.VISIBLE);
                        newsIv.setVisibility(View.GONE);
                        mTittle.setVisibility(View.GONE);
                        //设置选中状态
                        for (int i = 0; i < mItems.size(); i++) {
                            if (i == 3) {
                                isClicks.set(i, true);
                            } else {
                                isClicks.set(i, false);
                            }
                        }
                        // Refreshes the download page's finished list each time the entry is
                        // opened.
                        DownloadFragment fm = (DownloadFragment) mFragmentAdapter.getItem(3);
                        fm.requestFinishData();
                        menuItemAdapter.notifyDataSetChanged();
                        break;
                    case 4://设置
                        mViewPager.setCurrentItem(4);
                        mTittle.setText("设置");
                        downloadTitle.setVisibility(View.GONE);
                        editTv.setVisibility(View.GONE);
                        newsIv.setVisibility(View.GONE);
                        mTittle.setVisibility(View.VISIBLE);
                        //设置选中状态
                        for (int i = 0; i < mItems.size(); i++) {
                            if (i == 4) {
                                isClicks.set(i, true);
                            } else {
                                isClicks.set(i, false);
                            }
                        }
                        menuItemAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.scan_layout) {
            Intent intentScan = new Intent(this, CaptureActivity.class);
            startActivity(intentScan);
        } else if (v.getId() == R.id.information) {
            Intent intent = new Intent(this, MyInformationActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Reads the hidden framework dimension status_bar_height through reflection and converts it to
     * pixels. Any failure is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 返回按钮实现菜单栏隐藏和展示
     */
    @Override
    public void onBackPressed() {
        // The first back press with the drawer open only closes it. Normal back handling runs only
        // when the drawer is closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The home item is the menu icon set in initData, so it opens the drawer. Every other item
        // goes to the superclass.
        if (item.getItemId() == android.R.id.home){
            mDrawerLayout.openDrawer(Gravity.START);
        }else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * 版本更新
     */
    protected void updateVersion() {
        // The installed versionCode and versionName are read on the calling thread. The network
        // fetch runs on a new thread so the UI thread never blocks.
        PackageInfo packInfo = HttpAgent.getVerCode(this);
        final int verCode = packInfo.versionCode;
        final String version = packInfo.versionName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                // Created fresh for every check, and it always records the installed version name
                // even if the fetch fails.
                entity = new UpgradeEntity();
                entity.setCurrVersion(version);
                try {
                    // The server file is read as a Java properties file with the keys
                    // app.version.name, app.file.name and app.version.code.
                    URL url = new URL(Const.UPGRADE_URL + "upgrade.ini");
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    in = httpConnection.getInputStream();
                    Properties p = new Properties();
                    p.load(in);
                    String versionName = p.getProperty("app.version.name");
                    String fileName = p.getProperty("app.file.name");
                    String code = p.getProperty("app.version.code");
                    entity.setServerVersion(versionName);
                    // A missing or non-numeric code throws here, inside the try. The exception is
                    // printed and the fields after it stay unset.
                    entity.setCode(Integer.valueOf(code));
                    entity.setFileName(fileName);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed even when parsing fails. A failure while closing is
                    // ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                        }
                    }
                }
                // Only a strictly greater server code triggers the prompt. For example, installed
                // 12 and server 13 posts message 0, while 13 and 13 does nothing.
                int lastCode = entity.getCode();
                if (lastCode > verCode) {
                    // The dialog has to be shown on the main thread, so the result goes through
                    // handler instead of being shown from this worker thread.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    /**
     * "Yes" starts downLoadApk and dismisses the dialog. "No" only dismisses it.
     */
    protected void showUpdataDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
        builder.setTitle("版本升级");
        builder.setMessage("检测到新版本，是否及时更新?");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downLoadApk();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Worker threads and the receiver post message codes 0 to 6 to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 新版本状态
                    showUpdataDialog();
                    break;
                case 1:
                    showToast("下载新版本失败");
                    break;
                case 2://其他老师已连接
                    // If a class is running, command 2 is sent for the current room.
                    showToast("其他老师已连接,你的连接断开", 1);
                    if (stopTime) {
                        sendCommand(2);
                    }
                    break;
                case 3: //账号异地登陆
                    // Stops the IM service, turns off auto-login and starts LoginActivity. The
                    // new-task and clear-task flags clear the existing back stack.
                    if (XmppService.getInstance() != null) {
                        XmppService.getInstance().stopSelf();
                    }
                    CommonSP.getInstance().setAutoLogin(false);
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    showToast("你已在其它地方登录了", 1);
                    break;
                case 4:
                    showToast("课中互动连接失败,要使用此功能请重新登录", 1);
                    break;
                case 6://开始上课计时
                    // The "in class" toast appears only when the interaction page (index 2) is not
                    // already showing.
                    if (mViewPager.getCurrentItem() != 2) {
                        ToastCommom toastCommom = ToastCommom.createToastConfig();
                        toastCommom.ToastShow(MainActivity.this, "正在上课", R.drawable.go_class_bg);
                    }
                    // Seeds the elapsed time from the push start time. For example, a start time
                    // of 7,000 and a current time of 10,000 give 3,000 ms. A start time in the
                    // future gives 0.
                    Long beginTime = Long.parseLong(timestamp);
                    Long ct = System.currentTimeMillis();
                    if (ct - beginTime > 0) {
                        endTime = ct - beginTime;
                    } else {
                        endTime = 0L;
                    }
                    // A timer already running from onActivityResult or an earlier class start is
                    // reused, so ticks are never doubled.
                    if (timer == null) {
                        // 10000 * 10000 = 100,000,000 ms, about 27.8 hours, still within int
                        // range. It ticks every 1000 ms, and onFinish does nothing.
                        timer = new CountDownTimer(10000 * 10000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (stopTime) {
                                    // Time accumulates only while stopTime is true. A tick adds
                                    // 1000, so 3,000 ms becomes 4,000 ms after one tick.
                                    endTime = endTime + 1000;
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(11);//改变时间
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        }.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The progress dialog is handed to the download helper. The download and the install launch
     * run on a worker thread.
     */
    protected void downLoadApk() {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // After the file is received, a one-second pause comes before the installer is
                    // started.
                    File file = HttpAgent.getFileFromServer(pd, entity);
                    sleep(1000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 安装apk
    private void installApk(File file) {
        // Opens the downloaded file with ACTION_VIEW and the APK MIME type, so the system package
        // installer handles it.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only the release of the back key with the drawer closed is intercepted. Other keys, and
        // back with the drawer open, go to super and reach onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && !mDrawerLayout.isDrawerOpen(Gravity.START)) {
            if (!mWillExit) {
                mWillExit = true;
                mExitTimer = new Timer();
                // After 2000 ms the flag resets, so a second press needs to come within that
                // window.
                mExitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. It cancels that one-shot timer and resets the
                        // flag.
                        mExitTimer.cancel();
                        mWillExit = false;
                    }
                }, TIME_OUT_EXIT);
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                // Returning true consumes the first release, so the superclass's back handling
                // does not run for it.
                return handled;
            } else {
                // The second press within the window cancels the pending reset and finishes the
                // activity. The event is then still passed to super.
                mExitTimer.cancel();
                finish();
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 114 comes back from the profile screen. It updates the head image and name,
        // but only with values that are non-empty.
        if (resultCode == 114) {//个人信息返回
            String imageUrl = data.getStringExtra("imageUrl");
            if (StringUtil.isNotEmpty(imageUrl)) {
                Glide.with(this).load(imageUrl).error(R.drawable.default_user).into(userHead);
            }
            String name = data.getStringExtra("userName");
            if (StringUtil.isNotEmpty(name)) {
                userName.setText(name);
            }
        } else {
            // Any other result is treated as a class selection. A non-null "result" extra replaces
            // className.
            if (data != null) {
                String name = data.getExtras().getString("result");
                if (name != null) {
                    className = name;
                }
                final String tType = data.getExtras().getString("type");
                // className was just set to name, so this holds whenever both extras are present
                // and mHandler is set. The chosen type is then sent as message 20.
                if (name != null && name.equals(className) && tType != null && mHandler != null) {
                    Bundle b = new Bundle();
                    b.putString("tType", tType);
                    Message msg = new Message();
                    msg.what = 20;
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                // classFragment was created in initData, which runs before any result can arrive.
                if (className != null) {
                    mTittle.setText(className);
                    classFragment.initView(className);
                }
            }
            // Starts the shared tick timer if it does not exist yet, even when no data came back.
            // Ticks still count only while stopTime is true.
            if (timer == null) {
                timer = new CountDownTimer(10000 * 10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (stopTime) {
                            endTime = endTime + 1000;
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(11);//改变时间
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }
    }

    /**
     * 获取课程列表
     */
    private void requestClassData() {
        // Runs the request on the IO scheduler and delivers the result on the main thread. Both
        // completion and error close the shared progress dialog.
        final UserInfo user = MyApplication.getUser_2();
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().getClass(user.getUniqueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            // Only code 200 replaces classList. Any other code leaves the previous
                            // list, which is null before the first success.
                            if (code == 200) {
                                JSONArray rooms = object.getJSONArray("rooms");
                                ArrayList<RoomInfo> classInfoList = new ArrayList<>();
                                classInfoList.clear();
                                for (int i = 0; i < rooms.length(); i++) {
                                    // Each room object is converted to a RoomInfo with Gson, in
                                    // server order.
                                    RoomInfo info = HttpAgent.getGson().fromJson(rooms.getJSONObject(i).toString(), RoomInfo.class);
                                    classInfoList.add(info);
                                }
                                setClassList(classInfoList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void initReceiver() {
        // Login-status broadcasts arrive here. A success with a non-null message passes the raw
        // JSON to initWebSocket, and a failure posts message 4 to warn the user.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.qq.is_login_success")) {
                    boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess", false);
                    if (isLoginSuccess) {
                        String message = intent.getStringExtra("message");
                        if (message != null) {
                            initWebSocket(message);
                        }
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.android.qq.is_login_success");//连接成功
        // Passing Const.PERMISSION_PUSH means only senders holding that permission can deliver to
        // this receiver.
        registerReceiver(receiver, mFilter, Const.PERMISSION_PUSH, null);
        isReceiver = true;
    }


    /**
     * Dispatches on msgType. Unknown types are ignored, and a JSON error anywhere in the message
     * is printed and drops the whole message.
     */
    private void initWebSocket(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int type = jsonObject.getInt("msgType");
            // Logged in elsewhere. The handler forces a return to the login screen.
            if (type == 1002) { //帐号异地登陆
                handler.sendEmptyMessage(3);
            } else if (type == 1) {//用户上下线
                JSONObject userObject = jsonObject.getJSONObject("user");
                user user = HttpAgent.getGson().fromJson(userObject.toString(), user.class);
                if (user.isOnline()) {
                    initOnline(user, true);
                } else {
                    initOnline(user, false);
                }
            } else if (type == 2) {//学生信息集合
                JSONArray users = jsonObject.getJSONArray("users");
                if (users != null && users.length() > 0) {
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject userJson = users.getJSONObject(i);
                        user user = HttpAgent.getGson().fromJson(userJson.toString(), user.class);
                        if (user.isOnline()) {
                            initOnline(user, true);
                        }
                    }
                }
            } else if (type == 9) {//点名
                JSONObject student = jsonObject.getJSONObject("student");
                user user = HttpAgent.getGson().fromJson(student.toString(), user.class);
                // Finishes whatever activity is on top before showing the roll-call result for
                // this student.
                MyApplication.getInstance().getTopActivity().finish();
                Intent intent = new Intent();
                intent.putExtra("member", user);
                intent.setClass(this, RollResultActivity.class);
                startActivity(intent);
            } else if (type == 5) {//抢答信息
                // Broadcasts the raw JSON again, guarded by the same permission, for whichever
                // receiver handles race.receiver.action.
                Intent intent = new Intent("race.receiver.action");
                intent.putExtra("raceInfo", message);
                getBaseContext().sendBroadcast(intent, Const.PERMISSION_PUSH);
            } else if (type == 11) {//截屏图片
                try {
                    // The image, its creation time and the sender name go to
                    // ScreenShotResultActivity. Errors from missing keys are caught only for this
                    // branch.
                    Long createTime = jsonObject.getLong("createTime");
                    String imageBase64 = jsonObject.getString("imageBase64");
                    String senderUsername = jsonObject.getString("name");
                    if (imageBase64 != null) {
                        Intent intent = new Intent(this, ScreenShotResultActivity.class);
                        intent.putExtra("imageBase64", imageBase64);
                        intent.putExtra("createTime", createTime);
                        intent.putExtra("senderUsername", senderUsername);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type == 3) {//上课 下课
                int status = jsonObject.getInt("classStatus");
                // Only status 1 (class start) acts here. The start time, class id and running flag
                // are set, endTime is reset, and message 6 then starts timing from timestamp.
                if (status == 1) {
                    timestamp = jsonObject.getString("startTime");
                    classRoom = jsonObject.getString("classUuid");
                    stopTime = true;
                    endTime = 0L;
                    handler.sendEmptyMessage(6);
                }
            } else if (type == 7) {
                // Message 2 tells the user another teacher has connected. Message 18 with type
                // "no" goes to mHandler.
                handler.sendEmptyMessage(2);
                if (mHandler != null) {
                    Bundle b = new Bundle();
                    b.putString("type", "no");
                    Message msg = new Message();
                    msg.what = 18;
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化在线人数
     */
    private void initOnline(user u, boolean isOnline) {
        // Members are matched by jid against the pushed username. A match only changes its online
        // flag, while an unknown user is appended, so repeated pushes never add duplicates. Either
        // way mHandler gets message 10 with the member.
        if (onlineList != null) {
            boolean flag = true;
            for (Member m : onlineList) {
                if (m.getJid().equals(u.getUsername())) {
                    m.setOnline(isOnline);
                    flag = false;
                    if (mHandler != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("member", m);
                        Message msg = new Message();
                        msg.what = 10;
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                    }
                    break;
                }
            }
            if (flag) {
                Member member = new Member();
                member.setJid(u.getUsername());
                member.setName(u.getName());
                member.setOnline(isOnline);
                if (mHandler != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("member", member);
                    Message msg = new Message();
                    msg.what = 10;
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                onlineList.add(member);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The IM login flag is cleared first. The receiver is unregistered only if initReceiver
        // registered it.
        CommonSP.getInstance().setIMLogin(false);
        if (isReceiver) {
            if (receiver != null) {
                unregisterReceiver(receiver);
                isReceiver = false;
            }
        }
        try {
            // The inner check still sees true because stopTime is reset only in the timer block
            // below, so the IM lock is cleared after command 2 is sent.
            if (stopTime) {
                sendCommand(2);
                if (stopTime) {
                    CommonSP.getInstance().setIMLock(false);
                }
            }
            // The try ensures that any exception in this cleanup is printed and super.onDestroy
            // still runs.
            if (XmppService.getInstance() != null) {
                XmppService.getInstance().stopSelf();
            }
            if (timer != null) {
                // Resetting the static flag here stops a leftover tick from adding to endTime.
                stopTime = false;
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 发送课堂指令
     */
    public void sendCommand(int messageAction) {
        // Sends the given action code with the user's unique id and the current room. Success is
        // ignored, and a network error shows a toast on the main thread.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(messageAction, MyApplication.getUser_2().getUniqueId(), room)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("请检查网络是否连接");
                    }

                    @Override
                    public void onNext(String result) {
                    }

                }));
    }

    private void sendScreenMessage() {
        // Nothing happens without a socket client. A closed connection only shows a reconnecting
        // toast, and the screenshot request goes out only on an open one.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand();
            } else {
                Toast.makeText(MainActivity.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**截屏请求
     */
    public void sendCommand() {
        // Sends the screenshot request with fixed arguments for the current room. Success is
        // ignored, and an error shows a network toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", room, "1", "", "",
                "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MainActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }

                }));
    }
}
