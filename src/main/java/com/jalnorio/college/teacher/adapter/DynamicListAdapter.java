/*
 * Feeds a RecyclerView of student activity rows, each built from a StudentsDynamicVO.
 * onBindViewHolder loads the student's photo through Glide from a cloud download URL that joins
 * the current user's cloud token with the URL-encoded photo path. It then decodes the activity
 * title and uses the item's status code to choose the name line and the detail text. The time and
 * course lines are filled for every row, whatever its status.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.StudentsDynamicVO;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListAdapter.GridViewHolder> {

    /**
     * Kept by reference and may be null; getItemCount treats null as zero rows, so no row is ever
     * bound from it.
     */
    private List<StudentsDynamicVO> classList;
    private Context mContext;
    private LayoutInflater mInflater;

    public DynamicListAdapter(Context mContext, List<StudentsDynamicVO> classList) {
        this.classList = classList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public DynamicListAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.student_dynamic_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicListAdapter.GridViewHolder holder, int position) {
        StudentsDynamicVO dynamic = classList.get(position);
        try {
            // Stays empty when there is no photo path, so no download URL is built for that row.
            String url = "";
            String path = dynamic.getPhotoUrl();
            if (!TextUtils.isEmpty(path)){
                // Encoding keeps slashes and spaces in the path from breaking the query string;
                // URLEncoder turns a space into '+', e.g. 'a b/c.jpg' becomes 'a+b%2Fc.jpg'.
                String resoure = URLEncoder.encode(dynamic.getPhotoUrl(), "utf-8");
                // The token is read on each bind, so rows bound after the token changes use the
                // new one.
                url = "https://cloud-storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + resoure;
            }
            // error() shows default_user4 when loading fails, and into() replaces whatever image
            // the recycled view held.
            Glide.with(mContext).load(url).error(R.drawable.default_user4)
                    .into(holder.headImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if decoding fails, e.g. for a null title or a malformed '%' sequence.
        // Statuses 2, 3 and 5 then set null as the text, and status 4 shows the fixed attachment
        // label instead.
        String title = null;
        try {
            title = URLDecoder.decode(dynamic.getTitle(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status codes 1 to 5 each choose a fixed suffix for the name line; status 1 ignores the
        // title. Any other status sets neither userName nor dothing.
        if (dynamic.getStatus() == 1) {
            holder.userName.setText(dynamic.getRealName() + "同学  " + "完成课程学习");
            holder.dothing.setText("完成课程学习");
        } else if (dynamic.getStatus() == 2) {
            holder.userName.setText(dynamic.getRealName() + "同学  " + "添加了笔记");
            holder.dothing.setText(title);
        } else if (dynamic.getStatus() == 3) {
            holder.userName.setText(dynamic.getRealName() + "同学  " + "提出了疑问");
            holder.dothing.setText(title);
        } else if (dynamic.getStatus() == 4) {
            holder.userName.setText(dynamic.getRealName() + "同学  " + "回答了疑问");
            // TextUtils.isEmpty covers both a failed decode (null) and an empty decoded title.
            if (TextUtils.isEmpty(title)){
                holder.dothing.setText("附件");
            }else{
                holder.dothing.setText(title);
            }
        } else if (dynamic.getStatus() == 5) {
            holder.userName.setText(dynamic.getRealName() + "同学  " + "参与了讨论");
            holder.dothing.setText(title);
        }
        String time = dynamic.getTimelongStr();
        // When StringUtil.isEmpty reports the time as empty, a fixed 'one minute ago' label is
        // shown instead.
        if (StringUtil.isEmpty(time)) {
            time = "1分钟前";
        }
        holder.dotime.setText(time);
        // Puts the course name in book-title brackets, then the subject and teacher, separated by
        // two spaces; string concatenation prints any null part as 'null'.
        holder.courseName.setText("《" + dynamic.getCourseName() + "》  " + dynamic.getSubjectName() + "  " +dynamic.getTeacherName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return classList == null ? 0 : classList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.head_image)
        RoundedImageView headImage;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.dotime)
        TextView dotime;
        @Bind(R.id.dothing)
        TextView dothing;
        @Bind(R.id.course_name)
        TextView courseName;


        /**
         * Fills all five fields through DynamicListAdapter$GridViewHolder$$ViewBinder before the
         * holder is returned.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
