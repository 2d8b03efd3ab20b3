/*
 * Shows a grid of signed-in users, each cell with an avatar and a real name. The ViewHolderAdapter
 * base class holds the data list, exposed through getDatas(), and handles cell reuse.
 * onCreateViewHolder inflates head_item and its holder binds the two views through ButterKnife.
 * onBindViewHolder then loads the avatar with Glide and sets the name.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.SignInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SignListAdapter extends
        ViewHolderAdapter<SignListAdapter.GridViewHolder, SignInfo.UserSignVO> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<SignInfo.UserSignVO> userList;

    public SignListAdapter(Context context, List<SignInfo.UserSignVO> dataSource) {
        super(context, dataSource);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.head_item, parent);
        return new GridViewHolder(view);
    }

    /**
     * Views are found by ButterKnife.bind at construction, so both ids must exist in head_item.
     */
    class GridViewHolder extends ViewHolder {

        @Bind(R.id.head_image)
        RoundedImageView headImage;

        @Bind(R.id.user_name)
        TextView userName;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        final SignInfo.UserSignVO info = getDatas().get(position);

        try {
            String url = "";

            String photoUrl = info.getPhotoUrl();
            // A null or empty photo path leaves url as the empty string, which is still passed to
            // Glide with the default avatar as the error image. Otherwise the path is URL-encoded
            // as the path parameter, next to the cloud account token.
            if(!TextUtils.isEmpty(photoUrl)) {
                String resoure = URLEncoder.encode(info.getPhotoUrl(), "utf-8");
                url = "http://yunpan.sdk.example/api/downloadbyte?token=" + MyApplication.getUser_2()
                        .getCloudAccountToken() + "&path=" + resoure;
            }

            Glide.with(getContext()).load(url)
                    .error(R.drawable.default_user4)
                    .into(holder.headImage);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The name is set even if encoding fails, because the catch covers only the avatar.
        holder.userName.setText(info.getRealName());
    }
}
