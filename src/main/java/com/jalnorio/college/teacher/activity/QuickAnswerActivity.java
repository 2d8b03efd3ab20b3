/*
 * Runs a quick-answer round: one button starts and ends it, server calls open and close it, and
 * broadcasts deliver the ranked students. The text on rightTittle doubles as the round state, 开始
 * (start) or 结束 (end). onClick, the back key and setAdapter all read that text. Each broadcast
 * refills mList, which MemberAdapter shows as a ranked grid. Otherwise an empty panel appears, and
 * the wait panel is shown while a round runs. A single objectAnimator field holds the current
 * shake, of either the clock or the empty image.
 */
package com.jalnorio.college.teacher.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.MyGridView1;
import com.jalnorio.college.teacher.websocket.Racer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickAnswerActivity extends SwipeBackActivity {
    @Bind(R.id.left_title)
    TextView leftTittle;
    @Bind(R.id.star_answer)
    TextView rightTittle;
    @Bind(R.id.gridview)
    MyGridView1 gridView;
    @Bind(R.id.gridview_layout)
    LinearLayout gridLayout;
    @Bind(R.id.wait_answer)
    TextView centerTittle;
    @Bind(R.id.wait_image)
    ImageView clockImage;
    @Bind(R.id.wait_layout)
    RelativeLayout waitLayout;
    @Bind(R.id.clock_iv)
    ImageView emptyImage;
    @Bind(R.id.no_answer_layout)
    RelativeLayout emptyLayout;
    /**
     * Filled by the broadcast receiver and read directly by MemberAdapter. The adapter is created
     * once and afterwards only notified.
     */
    private MemberAdapter adapter;
    private ArrayList<Racer> mList;
    private BroadcastReceiver receiver;

    private String classId;
    /**
     * True while no round is running. A start sets it false, and an end or an empty result sets it
     * true. It gates taps on the clock image.
     */
    private boolean isBegin = true;
    private ObjectAnimator objectAnimator;
    /**
     * Records that receiver is registered, so onDestroy unregisters it at most once.
     */
    private boolean isReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quick_answer);
        initButterKnife(this);
        // Both extras may be absent. A missing classname keeps the layout's title, while classId
        // is passed unchecked to both server calls.
        String className = getIntent().getStringExtra("classname");
        classId = getIntent().getStringExtra("classId");
        if (className != null){
            leftTittle.setText(className);
        }
        mList=new ArrayList<Racer>();
        // wait_image is the clockImage view, so the waiting clock is also a start control.
        setOnClickListener(R.id.back_layout,R.id.star_answer,R.id.wait_image);
        initReceiver();

    }

    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("race.receiver.action")) {
                    try {
                        // Expects raceInfo to be a JSON object with a students array. getJSONArray
                        // throws when students is missing, before mList.clear() runs, so mList and
                        // the screen stay unchanged.
                        String info=intent.getStringExtra("raceInfo");
                        JSONObject jsonObject=new JSONObject(info);
                        JSONArray students = jsonObject.getJSONArray("students");
                        // Each broadcast replaces the whole list rather than appending to it.
                        mList.clear();
                        if (students != null) {
                            for (int i = 0; i < students.length(); i++) {
                                JSONObject member = students.getJSONObject(i);
                                Gson gson = HttpAgent.getGson();
                                // Each element is converted to a Racer through the shared Gson, in
                                // the order the server sent them. That order becomes the displayed
                                // rank.
                                Racer mMember = gson.fromJson(member.toString(), Racer.class);
                                mList.add(mMember);
                            }
                        }
                        if (mList!=null&&mList.size()>0){
                            setAdapter();
                        }else {
                            // An empty result ends the round on screen. Swipe-back and the start
                            // label come back, and the wait panel and clock shake stop. The empty
                            // panel then appears with its own shake.
                            setSwipeBackEnable(true);
                            isBegin=true;
                            rightTittle.setText("开始");
                            rightTittle.setBackgroundResource(R.drawable.answer_star_bg);
                            gridLayout.setVisibility(View.GONE);
                            waitLayout.setVisibility(View.GONE);
                            stopAnimation(objectAnimator, clockImage);
                            emptyLayout.setVisibility(View.VISIBLE);
                            shake(emptyImage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("race.receiver.action");
        // Only broadcasts from senders holding Const.PERMISSION_PUSH are delivered to this
        // receiver.
        registerReceiver(receiver, mFilter, Const.PERMISSION_PUSH, null);
        isReceiver = true;
    }

    protected void setAdapter() {
        // The check fires only when the list holds exactly 10 entries, the number sent as
        // startAnswer's third argument. A button still showing the end label is then switched back
        // to the start label and background.
        if (mList.size()==10){
            String starAnswer = rightTittle.getText().toString();
            if ("结束".equals(starAnswer)) {
                rightTittle.setText("开始");
                rightTittle.setBackgroundResource(R.drawable.answer_star_bg);
            }
        }
        // MemberAdapter reads mList live, so after the first result notifyDataSetChanged is enough
        // to redraw the refilled list.
        if (adapter == null) {
            adapter = new MemberAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        gridLayout.setVisibility(View.VISIBLE);
        stopAnimation(objectAnimator, clockImage);
        waitLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
       if (v.getId()==R.id.back_layout){
           // While the label reads 结束, a round is running. The back row then asks the user to end
           // it first instead of closing the screen.
           String statu = rightTittle.getText().toString();
           if ("结束".equals(statu)){
               showAlertDialog();
           }else {
               finish();
           }
       }else if (v.getId()==R.id.star_answer){
           String starAnswer = rightTittle.getText().toString();
           // Starting locks swipe-back, shakes the clock and asks the server to open the round. If
           // a grid or empty panel from an earlier round is visible, the wait panel replaces it.
           if ("开始".equals(starAnswer)){
               setSwipeBackEnable(false);
               isBegin=false;
               rightTittle.setText("结束");
               rightTittle.setBackgroundResource(R.drawable.answer_end_bg);
               centerTittle.setVisibility(View.VISIBLE);
               shake(clockImage);
                startAnswer();
               if (gridLayout.getVisibility()==View.VISIBLE||emptyLayout.getVisibility()==View.VISIBLE){
                   gridLayout.setVisibility(View.GONE);
                   waitLayout.setVisibility(View.VISIBLE);
                   emptyLayout.setVisibility(View.GONE);
               }
           }else if ("结束".equals(starAnswer)){
               // Ending restores swipe-back and the start label and stops the shake before asking
               // the server to close the round. The panels are left as they are, so earlier
               // results stay on screen.
               setSwipeBackEnable(true);
               isBegin=true;
               rightTittle.setText("开始");
               rightTittle.setBackgroundResource(R.drawable.answer_star_bg);
               stopAnimation(objectAnimator, clockImage);
               endtAnswer();
           }
       }else if (v.getId()==R.id.wait_image){
           // This path starts a round like the button does.
           if (isBegin) {
               String starAnswer = rightTittle.getText().toString();
               if ("开始".equals(starAnswer)) {
                   setSwipeBackEnable(false);
                   isBegin = false;
                   rightTittle.setText("结束");
                   rightTittle.setBackgroundResource(R.drawable.answer_end_bg);
                   centerTittle.setVisibility(View.VISIBLE);
                   shake(clockImage);
                   startAnswer();
                   if (gridLayout.getVisibility() == View.VISIBLE || emptyLayout.getVisibility() == View.VISIBLE) {
                       gridLayout.setVisibility(View.GONE);
                       waitLayout.setVisibility(View.VISIBLE);
                       emptyLayout.setVisibility(View.GONE);
                   }
               }
           }
       }
    }
    public void showAlertDialog() {
        // The dialog has only an acknowledge button that dismisses it. Ending the round still has
        // to go through the star_answer button.
        final CustomDialog.Builder builder = new CustomDialog.Builder(QuickAnswerActivity.this);
        builder.setMessage("请先结束抢答");
        builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            } });
        builder.create().show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled (repeat count 0), so holding the key does not stack
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String statu = rightTittle.getText().toString();
            if ("结束".equals(statu)){
                showAlertDialog();
                // Returning without the superclass call keeps the activity open while a round
                // runs.
                return false;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void startAnswer() {
        // The request runs on an io thread and delivers on the main thread. Its arguments are the
        // user's unique id, classId and 10. All three subscriber handlers are empty, so the screen
        // shows the running state whatever the server replies.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().startAnswer(MyApplication.getUser_2().getUniqueId(),classId,10).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String response) {

            }
        }));
    }
    private void endtAnswer() {
        // Here classId comes before the user id, the reverse of startAnswer's order. Only a
        // failure is reported, as a short toast asking the user to check the network connection.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().endtAnswer(classId,MyApplication.getUser_2().getUniqueId()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(QuickAnswerActivity.this,"请检查网络是否连接",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String response) {

            }
        }));
    }

    public void shake (View view){
        tada(view, 1f);
    }
    @SuppressLint("NewApi")
    public void tada(View view, float shakeFactor) {
        // Rotates the view about its pivot between -3 and +3 degrees times shakeFactor, in tenths
        // of a 1000 ms cycle. It starts and ends at 0. With shake's factor 1f the peaks are ±3
        // degrees, and with 2f they would be ±6.
        int animationTime = 1000;
       PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -3f*shakeFactor),
                Keyframe.ofFloat(.2f, -3f*shakeFactor),
                Keyframe.ofFloat(.3f, 3f*shakeFactor),
                Keyframe.ofFloat(.4f, -3f*shakeFactor),
                Keyframe.ofFloat(.5f, 3f*shakeFactor),
                Keyframe.ofFloat(.6f, -3f*shakeFactor),
                Keyframe.ofFloat(.7f, 3f*shakeFactor),
                Keyframe.ofFloat(.8f, -3f*shakeFactor),
                Keyframe.ofFloat(.9f, 3f*shakeFactor),
                Keyframe.ofFloat(1f, 0));
       // Each call ends the previous animator and replaces this field, so stopAnimation and
       // onDestroy reach the only running animator.
       if (objectAnimator != null) {
           objectAnimator.end();
       }
       objectAnimator =ObjectAnimator.ofPropertyValuesHolder(view, pvhRotate);
        objectAnimator.setDuration(animationTime);
        // The repeat count is infinite, so the shake stops only through stopAnimation, the next
        // tada call or onDestroy.
        objectAnimator.setRepeatCount(objectAnimator.INFINITE);
        objectAnimator.start();
    }
    /**
     * Callers pass the objectAnimator field. end() jumps to the final keyframe, where rotation is
     * 0, so the view comes to rest upright. A null animator does nothing.
     */
    public void stopAnimation (ObjectAnimator objectAnimator,View view){
        if (objectAnimator!=null){
            objectAnimator.end();
            view.clearAnimation();
        }
    }
    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        super.onDestroy();
        if (isReceiver&&receiver!=null) {
            unregisterReceiver(receiver);
            isReceiver=false;
        }
        if (objectAnimator!=null){
            // cancel stops the repeating shake where it stands, since the screen is going away.
            objectAnimator.cancel();
        }
        ButterKnife.unbind(this);
    }
    /**
     * Position i shows rank i + 1, so the first Racer in mList is first place.
     */
    class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row id is simply the position, since mList is rebuilt on each broadcast.
            return i;
        }
        @Override
        public View getView(int i, View getView, ViewGroup viewGroup) {
            ViewHolder holder;
            Racer member = mList.get(i);
            // Rows are recycled. A new row is inflated and its ViewHolder stored as the tag, and a
            // reused row gets its holder back from that tag.
            if (getView == null) {
                getView  = View.inflate(mContext, R.layout.quick_answer_item, null);
                holder = new ViewHolder();
                holder.serial_iv = (ImageView) getView.findViewById(R.id.serial_iv);
                holder.serial_number = (TextView)getView.findViewById(R.id.serial_number);
                holder.userName =(TextView) getView.findViewById(R.id.userName);
                holder.useTime = (TextView) getView.findViewById(R.id.use_time);
                getView.setTag(holder);
            } else {
                holder = (ViewHolder) getView.getTag();
            }
            // Ranks 1 to 3 get their own badge image, and every later rank shares head_num4. For
            // example, i = 4 shows head_num4 with the number 5.
            if (1 == (i+1)) {
                holder.serial_iv.setImageResource(R.drawable.head_num1);
            } else if (2 == (i+1)) {
                holder.serial_iv.setImageResource(R.drawable.head_num2);
            } else if (3 == (i+1)) {
                holder.serial_iv.setImageResource(R.drawable.head_num3);
            } else {
                holder.serial_iv.setImageResource(R.drawable.head_num4);
            }
            holder.serial_number.setText(String.valueOf((i+1)));
            holder.userName.setText(member.getName());
            // The time is divided by 1000 and shown with the 秒 (seconds) suffix. For example, 2350
            // becomes 2.35F and displays as "2.35秒".
            float time = member.getTimeConsuming().longValue() / 1000.0F;
            holder.useTime.setText(time+"秒");
            return getView;
        }
        class ViewHolder {
            ImageView serial_iv;
            TextView serial_number;
            TextView userName;
            TextView useTime;
        }
    }
}
