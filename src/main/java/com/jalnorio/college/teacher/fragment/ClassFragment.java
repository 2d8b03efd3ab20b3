/*
 * Shows the current class's online students and its class timer, and drives start/end class,
 * lock/unlock, roll call, quick answer, rewards and screenshot requests. The fragment keeps almost
 * no class state of its own. The room, in-class and lock flags, elapsed time and online list live
 * in MainActivity, which this code reads and updates. mHandler is given to MainActivity in
 * onViewCreated, and the messages it receives call refreshMembers, showTime or setClassState.
 * initView may arrive before the view exists, so it stores the class name and onViewCreated
 * replays it.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.ClassActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.QuickAnswerActivity;
import com.jalnorio.college.teacher.activity.RollCallActivity;
import com.jalnorio.college.teacher.activity.SingleRewardActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.Member;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.websocket.RoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课中互动:当前班级的在线学生、上课计时,上课/下课、锁屏/解锁(classStatus 1/2/3/4)、点名、抢答,
 * 点学生头像给予奖励,长按学生头像查看其截屏。MainActivity通过setHandler送来的消息:10 学生上下线,11 计时,
 * 18 其他老师已连接(type "no"),20 从ClassActivity切换班级回来(tType)
 */
public class ClassFragment extends BaseFragment {

    /**
     * Set in onViewCreated; every handler and button path reads or writes class state through it.
     */
    private MainActivity mainActivity;
    private TextView classNameTv;
    private TextView classTime;
    private TextView onlineNum;
    private TextView beginClass;
    private TextView lockScreen;
    /**
     * Holds only the members whose isOnline() is true. The adapter and both grid click handlers
     * index into this list by position, so change it only together with notifyDataSetChanged.
     */
    private ArrayList<Member> onlineMembers = new ArrayList<>();
    private MemberAdapter adapter;
    /**
     * Null until a class is chosen; lets a call to initView made before the view existed be
     * replayed from onViewCreated.
     */
    private String className;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://学生上下线
                    refreshMembers();
                    break;
                case 11://上课计时
                    showTime();
                    break;
                case 18://其他老师已连接
                    // Messages 18 and 20 both go to setClassState and differ only in the bundle
                    // key. A null value, or any value other than "yes", is treated as class over.
                    setClassState(msg.getData().getString("type"));
                    break;
                case 20://切换班级回来
                    setClassState(msg.getData().getString("tType"));
                    break;
            }
        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        classNameTv = (TextView) view.findViewById(R.id.class_name);
        classTime = (TextView) view.findViewById(R.id.class_time);
        onlineNum = (TextView) view.findViewById(R.id.online_num);
        beginClass = (TextView) view.findViewById(R.id.begin_class);
        lockScreen = (TextView) view.findViewById(R.id.lock_screen);
        GridView gridView = (GridView) view.findViewById(R.id.online_gridview);
        adapter = new MemberAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SingleRewardActivity.class);
                // The position indexes the filtered onlineMembers, not MainActivity's full list.
                intent.putExtra("member", onlineMembers.get(position));
                intent.putExtra("classId", mainActivity.getRoom());
                // The button's label stands for the class state here: "下课" while a class runs,
                // "上课" when none does.
                intent.putExtra("classStatu", beginClass.getText().toString());
                startActivity(intent);
            }
        });
        // 长按学生头像:请求该学生的截屏,截屏由推送11送来
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                requestScreenShot(onlineMembers.get(position));
                return true;
            }
        });
        setOnClickListener(R.id.change_class, R.id.begin_class, R.id.lock_screen, R.id.roll_call, R.id.quick_answer);
        // Registered only after the views are found, because handler messages touch classTime,
        // onlineNum and the adapter.
        mainActivity.setHandler(mHandler);
        // Replays an initView call that came in before the view existed.
        if (className != null) {
            initView(className);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands MainActivity null in place of mHandler, so the handler is not left pointing at
        // destroyed views.
        mainActivity.setHandler(null);
    }

    /**
     * 选好班级后由MainActivity调用;页面还没创建时先记下,创建后再显示
     */
    public void initView(String className) {
        this.className = className;
        // Before onViewCreated the text views are still null, so only the name is stored.
        if (getView() == null) {
            return;
        }
        classNameTv.setText(className);
        // The room uuid is found by display name. If two rooms share a name, the last match wins;
        // if none matches, the earlier room stays set.
        for (RoomInfo info : mainActivity.getClassList()) {
            if (className.equals(info.getNaturalName())) {
                mainActivity.setRoom(info.getClassUuid());
            }
        }
        if (MainActivity.stopTime) {
            mainActivity.setClass(true);
        }
        // The labels name the next action: "下课" (end) while a class runs, "解锁" (unlock) while the
        // screens are locked.
        beginClass.setText(mainActivity.isClass() ? "下课" : "上课");
        lockScreen.setText(mainActivity.isLock() ? "解锁" : "锁屏");
        showTime();
        refreshMembers();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.change_class:
                ArrayList<String> classNames = new ArrayList<String>();
                // With no class list yet, ClassActivity gets an empty name list.
                if (mainActivity.getClassList() != null) {
                    for (RoomInfo info : mainActivity.getClassList()) {
                        classNames.add(info.getNaturalName());
                    }
                }
                intent = new Intent(getContext(), ClassActivity.class);
                intent.putStringArrayListExtra("classNames", classNames);
                intent.putExtra("tag", "2");
                intent.putExtra("className", className);
                intent.putExtra("teaType", mainActivity.isClass() ? "yes" : "no");
                // 结果由MainActivity处理:initView(班级名)并送来消息20
                mainActivity.startActivityForResult(intent, 99);
                break;
            case R.id.begin_class:
                // The label, not isClass(), decides the command. A label of "上课" sends command 1
                // and enters class; any other label sends 2 and ends it.
                if ("上课".equals(beginClass.getText().toString())) {
                    mainActivity.sendCommand(1);
                    setClassState("yes");
                } else {
                    mainActivity.sendCommand(2);
                    setClassState("no");
                }
                break;
            case R.id.lock_screen:
                // Locking needs a running class. The lock flag is set both in MainActivity and in
                // CommonSP so the two stay in step; command 4 unlocks and 3 locks.
                if (!mainActivity.isClass()) {
                    showToast("请先上课");
                } else if (mainActivity.isLock()) {
                    mainActivity.sendCommand(4);
                    mainActivity.setLock(false);
                    CommonSP.getInstance().setIMLock(false);
                    lockScreen.setText("锁屏");
                } else {
                    mainActivity.sendCommand(3);
                    mainActivity.setLock(true);
                    CommonSP.getInstance().setIMLock(true);
                    lockScreen.setText("解锁");
                }
                break;
            case R.id.roll_call:
                intent = new Intent(getContext(), RollCallActivity.class);
                intent.putExtra("classname", className);
                intent.putExtra("classId", mainActivity.getRoom());
                // Roll call gets MainActivity's full list, including members this grid filters
                // out.
                intent.putExtra("list", mainActivity.getOnlineList());
                startActivity(intent);
                break;
            case R.id.quick_answer:
                intent = new Intent(getContext(), QuickAnswerActivity.class);
                intent.putExtra("classname", className);
                intent.putExtra("classId", mainActivity.getRoom());
                startActivity(intent);
                break;
        }
    }

    /**
     * 教师截屏请求
     */
    private void requestScreenShot(Member member) {
        // Sends the teacher's uniqueId and the student's jid. The request runs on the io scheduler
        // and its reply is handled on the main thread. A successful reply shows nothing here.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().screenCapture(MyApplication.getUser_2().getUniqueId(), member.getJid())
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
                        try {
                            // Only a reply whose "code" is not 200 shows a message. A reply
                            // without a numeric "code" throws JSONException, which is only
                            // printed.
                            if (new JSONObject(result).getInt("code") != 200) {
                                showToast("截屏不成功,该学生不在线");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * "yes"正在上课,"no"已下课(下课时计时停止、锁屏解除)
     */
    private void setClassState(String type) {
        boolean inClass = "yes".equals(type);
        mainActivity.setClass(inClass);
        // Only the exact string "yes" counts as in class. Ending class clears stopTime and
        // endTime, so showTime shows 00:00:00, and drops the lock in both MainActivity and
        // CommonSP. Starting class leaves the timer and the lock as they are.
        if (!inClass) {
            MainActivity.stopTime = false;
            mainActivity.endTime = 0L;
            mainActivity.setLock(false);
            CommonSP.getInstance().setIMLock(false);
            showTime();
        }
        beginClass.setText(inClass ? "下课" : "上课");
        // Read back from MainActivity so the label reflects a lock cleared just above.
        lockScreen.setText(mainActivity.isLock() ? "解锁" : "锁屏");
    }

    private void showTime() {
        // endTime is in milliseconds. For example, 3725000 ms gives s = 3725, shown as 01:02:05
        // (3725/3600 = 1, 3725/60%60 = 2, 3725%60 = 5). Hours do not wrap, so 100 hours prints as
        // 100:00:00.
        long s = mainActivity.endTime / 1000;
        classTime.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    /**
     * 只显示在线的学生
     */
    private void refreshMembers() {
        // Rebuilt from scratch on every call, keeping MainActivity's order, so the grid and the
        // count always match its current list.
        onlineMembers.clear();
        for (Member member : mainActivity.getOnlineList()) {
            if (member.isOnline()) {
                onlineMembers.add(member);
            }
        }
        adapter.notifyDataSetChanged();
        onlineNum.setText("在线 " + onlineMembers.size() + " 人");
    }

    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return onlineMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return onlineMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView but looks up both child views on every call. A locked member gets
            // the locking picture and all others get the online one.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.head_student_item, null);
            }
            Member member = onlineMembers.get(position);
            ((ImageView) convertView.findViewById(R.id.user_head)).setImageResource(member.isLock() ? R.drawable.locking_photo : R.drawable.online_photo);
            ((TextView) convertView.findViewById(R.id.userName)).setText(member.getName());
            return convertView;
        }
    }
}
