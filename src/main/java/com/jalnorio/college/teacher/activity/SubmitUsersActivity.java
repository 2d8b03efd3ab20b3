/*
 * Shows who has and has not submitted work, as two grids of avatars and names. onCreate reads the
 * user list from the intent and splits it by its correct and work_state values into two lists,
 * each non-empty list getting its own ItemAdapter. Each cell loads an avatar through Glide, with a
 * default image while loading or on error. The avatar comes from a download URL built from the
 * cloud account token and the URL-encoded photo path.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.UserSubmitDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交作业界面
 */
public class SubmitUsersActivity extends SwipeBackActivity {

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.submited_gridview)
    GridView submitedGridview;
    @Bind(R.id.unSubmit_gridview)
    GridView unSubmitGridview;
    private List<UserSubmitDetail> userList;
    private ItemAdapter unSubmitedAdapter;
    private ItemAdapter submitedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_users);
        initButterKnife(this);
        setOnClickListener(R.id.back_iv);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The caller must supply a Bundle extra named bundle that holds a serialized list under
        // the key userList.
        userList = (ArrayList) bundle.getSerializable("userList");
        titleTv.setText("提交详情");

        List<UserSubmitDetail> nSubmited = new ArrayList<>();
        List<UserSubmitDetail> submited = new ArrayList<>();
        // A user with correct 1 counts as submitted. Otherwise a user goes to the unsubmitted
        // group when work_state is 0 or correct is anything but 0, so only correct 0 with a
        // non-zero work_state also counts as submitted. Example: correct 2 with work_state 1 lands
        // in the unsubmitted grid.
        for (UserSubmitDetail user : userList) {

            if (user.getCorrect().intValue() == 1) {
                submited.add(user);
            } else {
                if (user.getWork_state().intValue() == 0 || user.getCorrect() != 0) {
                    nSubmited.add(user);
                } else {
                    submited.add(user);
                }

            }
        }

        // A group with no users gets no adapter, so its grid stays empty and the matching adapter
        // field stays null.
        if (submited.size() > 0) {
            submitedAdapter = new ItemAdapter(submited);
            submitedGridview.setAdapter(submitedAdapter);
        }
        if (nSubmited.size() > 0) {
            unSubmitedAdapter = new ItemAdapter(nSubmited);
            unSubmitGridview.setAdapter(unSubmitedAdapter);
        }
    }

    /**
     * Percent-encodes the photo path as UTF-8 so it can sit in the query string; for example, a
     * space becomes + and / becomes %2F. If encoding fails, the path is returned unchanged.
     */
    private String encodeStr(String imgName) {
        try {
            imgName = URLEncoder.encode(imgName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return imgName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    class ItemAdapter extends BaseAdapter {
        List<UserSubmitDetail> mList;

        public ItemAdapter(List<UserSubmitDetail> list) {
            this.mList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder = null;

            // Reuses a recycled cell and its ViewHolder when one is given, so findViewById runs
            // only when a new cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SubmitUsersActivity.this, R.layout.user_item, null);
                holder.imageView = (RoundedImageView) convertView.findViewById(R.id.head_image);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserSubmitDetail user = mList.get(position);
            String imgName = user.getPhoto_url();
            imgName = encodeStr(imgName);
            // The token is read from MyApplication.getUser_2() on every bind, so it is whatever
            // that account holds when the cell is drawn.
            final String url = "https://cloud-disk.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + imgName;
            Glide.with(SubmitUsersActivity.this).load(url)
                    .placeholder(R.drawable.default_user4)
                    .error(R.drawable.default_user4)
                    .into(holder.imageView);
            holder.userName.setText(user.getStudent_name());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since nothing here changes the list after the adapter is
            // built.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        class ViewHolder {
            RoundedImageView imageView;
            TextView userName;
        }
    }
}
