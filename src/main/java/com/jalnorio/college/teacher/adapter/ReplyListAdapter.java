/*
 * Binds a list of question replies to RecyclerView rows, each showing the author, time, an
 * optional voice clip, optional pictures, text and recommend and delete controls. onBindViewHolder
 * reads one QuestionInfo and sets every view, choosing what is visible from the reply's fields. It
 * also wires click handlers that either play audio through MediaManager or pass recommend, delete
 * and played events to the OnItemDeleteListener set by the host. A clip plays from a local file
 * under the external storage audio folder, downloaded first on a background thread when absent.
 * Playback state is shared through the viewanim and mCurrent fields, MediaManager's static state
 * and the activity's own viewanim, so a tap on one row resets another row's animation.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.ImageShower;
import com.jalnorio.college.teacher.activity.QuestionDetailActivity;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.utils.FileUtil;
import com.jalnorio.college.teacher.utils.MediaManager;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplyListAdapter extends
        RecyclerView.Adapter<ReplyListAdapter.ReplyViewHolder> {

    private LayoutInflater mInflater;
    private List<QuestionInfo> questionList;
    private QuestionDetailActivity mActivity;
    /**
     * Shared by every bind and produces 24-hour timestamps to the second.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private OnItemDeleteListener mOnItemDeleteListener;
    /**
     * Position of the row whose clip was last started or stopped by a tap. Together with
     * MediaManager.isPlaying() it decides whether a tap on a row stops playback or starts it.
     */
    private int mCurrent;
    /**
     * Animation view linked to playback. Binding overwrites it with each bound voice row's view,
     * and a tap resets it to the tapped row's view. Completion callbacks reset whichever view it
     * holds at the moment they fire.
     */
    public View viewanim;

    /**
     * May stay null: every use in this adapter checks for null first, so without a listener the
     * recommend, delete and played events are simply dropped.
     */
    public void setmOnItemDeleteListener(
            OnItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    /**
     * Keeps the caller's list reference, so the host must call the adapter's notify methods after
     * changing that list.
     */
    public ReplyListAdapter(QuestionDetailActivity activity,
                            List<QuestionInfo> userList) {
        questionList = userList;
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }


    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.reply_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReplyViewHolder holder, final int position) {
        final QuestionInfo question = questionList.get(position);
        String totalTimeStr = question.getTotalTime();
        // The clip length arrives as a string that may carry a trailing '' seconds mark. The mark
        // is stripped before parsing and added back for display.
        if (totalTimeStr != null) {

            if (totalTimeStr.contains("''")) {
                totalTimeStr = totalTimeStr.replace("''", "");
            }
            int totalTime = Integer.parseInt(totalTimeStr);
            // Bubble width grows with clip length at a falling rate: 10 px per second up to 20 s,
            // 5 up to 40 s, 3 up to 60 s, then a fixed 500. For example, 30 s gives (30-20)*5+300
            // = 350, and 50 s gives (50-40)*3+400 = 430.
            int width;
            if (totalTime <= 20) {
                width = totalTime * 10 + 100;
            } else if (totalTime > 20 && totalTime <= 40) {
                width = (totalTime - 20) * 5 + 300;
            } else if (totalTime > 40 && totalTime <= 60) {
                width = (totalTime - 40) * 3 + 400;
            } else {
                width = 500;
            }

            holder.recorder_length.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.recorder_time.setText(totalTime + "''");
        }

        /**
         * 显示推荐标记图标
         */
        Long isRecommend = question.getRecommend();
        // Only a recommend value of exactly 1 shows the badge. Null or any other value hides it
        // but keeps its space, because INVISIBLE is used rather than GONE.
        if(isRecommend != null && (isRecommend .longValue() == 1)){
            holder.recommendImg.setVisibility(View.VISIBLE);
        }else{
            holder.recommendImg.setVisibility(View.INVISIBLE);
        }

        if (question.getPhotoUrl() != null) {
            String resoure = null;
            try {
                // The stored photo path is URL-encoded because it travels as the path query
                // parameter, next to the current user's cloud token.
                resoure = URLEncoder.encode(question.getPhotoUrl(), "utf-8");
                String url = "http://yunpan.sdk.example/api/downloadbyte?token=" + MyApplication.getUser_2()
                        .getCloudAccountToken() + "&path=" + resoure;
                Glide.with(mActivity).load(url).error(R.drawable.default_user4).into(holder.head);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String name = MyApplication.getUser_2().getUniqueId();

        // Rows written by the signed-in user show the fixed self label, and they are the only rows
        // that get a delete button.
        if (question.getUserId().equals(name)) {
            holder.userName.setText("我");
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setText(question.getUserName());
            holder.delete.setVisibility(View.GONE);
        }


        // Type 1 marks a teacher reply and shows its badge.
        if (question.getType() == 1) {
            holder.teacher_replied.setVisibility(View.VISIBLE);
        } else {
            holder.teacher_replied.setVisibility(View.GONE);
        }


        // The creation time is read as epoch milliseconds and formatted with the shared pattern.
        Date date = new Date(Long.valueOf(question.getCreateTime()));
        holder.createTime.setText(formatter.format(date));

        // 图片附件url地址列表
        String[] picUrls = null;

        String attachPath = question.getAttachPath();

        String path = null;

        /**
         *  显示播放过的语音
         */
        String caspeechId = question.getCaspeechId();
        // A non-null speech id means the clip was already played, so the red unplayed tag is
        // hidden. A null id shows it.
        if (caspeechId != null) {
            holder.redTag.setVisibility(View.GONE);
        } else {
            holder.redTag.setVisibility(View.VISIBLE);
        }
        /**
         * ext5为1：只有语音文件
         * ext5为3：语音文件和图片
         */
        if ((question.getExt5() == 1 || question.getExt5() == 3) && attachPath != null) {

            String pathStr = question.getAttachPath();

            final String[] arr;

            // With ext5 3, the attachment string holds pictures and voice separated by @#-#@. The
            // part before is the picture list, split on -&-&@, and the part after is the voice
            // record, split on @-@-@. For example, a.jpg-&-&@b.jpg@#-#@x.amr@-@-@p@-@-@t gives the
            // pictures a.jpg and b.jpg and the voice fields x.amr, p and t. With ext5 1, the whole
            // string is the voice record.
            if (question.getExt5() == 3) {

                String arrs[] = pathStr.split("@#-#@");
                arr = arrs[1].split("@-@-@");
                picUrls = arrs[0].split("-&-&@");

            } else {
                arr = question.getAttachPath().split("@-@-@");
            }


            // The voice record's first field is the local file name. The second and third fields
            // are read only when the file must be downloaded: the second is the remote path and
            // the third goes into the token parameter.
            path = arr[0];
            final String dir = Environment.getExternalStorageDirectory()
                    + "/demo_recorder_audios/";

            /**
             * 文件设备本地存储路径
             */
            final String urlStr = dir + path;
            /**
             * 声音文件
             */
            final File file = new File(urlStr);

            holder.audio.setVisibility(View.VISIBLE);

            // Restores the animation state of a recycled row: the running play animation appears
            // only when MediaManager is playing and this position is mCurrent. Every other voice
            // row shows the idle image.
            viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);
            if (viewanim != null && MediaManager.isPlaying() &&

                    mCurrent == position) {
                viewanim.setBackgroundResource(R.drawable.play);
                AnimationDrawable drawable =
                        (AnimationDrawable) holder.audio.getBackground();
                if (drawable != null) {
                    drawable.start();
                }
            } else if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.adj);
            }

            // A tap first marks the clip as played, then cancels any MediaManager timer and resets
            // the activity's animation view before changing playback.
            holder.recorder_length.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The played event fires only on the first tap, while the red tag is still
                    // visible.
                    if (holder.redTag.getVisibility() == View.VISIBLE) {
                        if (mOnItemDeleteListener != null) {
                            mOnItemDeleteListener.played(question);
                        }
                        holder.redTag.setVisibility(View.GONE);
                    }

                    if (MediaManager.mTimer != null) {
                        MediaManager.mTimer.cancel();
                        MediaManager.mTimer = null;
                    }


                    if (mActivity.viewanim != null) {
                        mActivity.viewanim.setBackgroundResource(R.drawable.adj);
                    }

                    // When the file is already on disk it plays directly. Otherwise the branch
                    // below downloads it first.
                    if (file.exists()) {
                        if (viewanim != null) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                            viewanim = null;
                        }
                        viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);

                        // A tap on the row that is playing stops playback and shows the idle
                        // image. Any other tap starts this row's clip and records its position in
                        // mCurrent.
                        if (MediaManager.isPlaying() && mCurrent == position) {
                            mCurrent = position;
                            MediaManager.release();
                            viewanim.setBackgroundResource(R.drawable.adj);
                        } else {
                            mCurrent = position;
                            viewanim.setBackgroundResource(R.drawable.play);
                            // 显示播放动画
                            AnimationDrawable drawable =
                                    (AnimationDrawable) viewanim.getBackground();
                            drawable.start();
                            // The completion listener resets viewanim as it stands at completion
                            // time. That is this row's view unless a later tap has reassigned it.
                            MediaManager.playSound(urlStr,
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            viewanim.setBackgroundResource(R.drawable.adj);
                                        }
                                    });
                        }

                    } else {

                        if (viewanim != null) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                            viewanim = null;
                        }

                        // 取得声音控件上面的动画。
                        viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);

                        if (MediaManager.isPlaying() && mCurrent == position) {
                            mCurrent = position;
                            MediaManager.release();
                            viewanim.setBackgroundResource(R.drawable.adj);

                        } else {
                            mCurrent = position;
                            viewanim
                                    .setBackgroundResource(R.drawable.play);
                            // 显示播放动画
                            AnimationDrawable drawable =
                                    (AnimationDrawable) viewanim
                                            .getBackground();
                            drawable.start();

                            // The file path must resolve inside the audio folder. A name from the
                            // attachment string that leads elsewhere, for example through ../,
                            // ends the tap with the idle image and no download.
                            if (!isInsideDir(dir, file)) {
                                viewanim.setBackgroundResource(R.drawable.adj);
                                return;
                            }

                            // 开线程下载后播放
                            try {
                                // The remote path is URL-encoded as the path parameter. arr[2]
                                // goes into the token parameter unencoded, followed by a fixed
                                // suffix.
                                String pathStr = URLEncoder.encode(arr[1], "UTF-8");
                                final String url = "http://yunpan.sdk.example/api/downloadbyte?token="
                                        + arr[2] + "/internaltraining&path=" + pathStr;

                                // The download runs off the main thread because Android forbids
                                // network access there. Failures are only printed, and playback
                                // starts only if the file exists afterwards and the screen is
                                // still open.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            File file = FileUtil.getFileFromServer(url, urlStr);

                                            if (file.exists() && !mActivity.isFinishing()) {
                                                MediaManager.playSound(urlStr, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        viewanim.setBackgroundResource(R.drawable.adj);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            // Without voice, a present and non-empty attachment string is read as a picture list
            // alone.
            holder.audio.setVisibility(View.GONE);
            if (attachPath != null && !"".equals(attachPath)){
                picUrls = attachPath.split("-&-&@");
            }
        }

        // Recycled rows still hold the previous item's pictures, so the container is cleared
        // before any are added.
        holder.picLayout.removeAllViews();

        if (picUrls != null) {
            holder.picLayout.setVisibility(View.VISIBLE);

            int length = picUrls.length;

            // Each picture gets its own inflated cell. The shown image loads from the encoded path
            // with a placeholder, while the viewer activity receives the path unencoded in its url
            // extra.
            for (int i = 0; i < length; i++) {
                final String url = picUrls[i];
                String resoure = null;
                try {
                    resoure = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                View view = View.inflate(mActivity, R.layout.img_item, null);
                ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                // Picture URLs put the user's domain name in the token parameter, unlike the
                // avatar, which uses the cloud account token.
                String urlStr = "http://yunpan.sdk.example/api/downloadbyte?token=" + MyApplication
                        .getUser_2().getDomianName() + "examplesite/internaltraining&path=" + resoure;

                Glide.with(mActivity).load(urlStr)
                        .placeholder(R.drawable.base_map)
                        .error(R.drawable.base_map)
                        .into(img);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ImageShower.class);

                        intent.putExtra("url", "http://yunpan.sdk.example/api/downloadbyte?token=" + MyApplication
                                .getUser_2().getDomianName() + "examplesite/internaltraining&path=" + url);
                        mActivity.startActivity(intent);
                    }
                });

                holder.picLayout.addView(view);
            }
        }

        String content = null;
        try {
            // Content is stored as HTML, so it is rendered to plain text and trimmed, then
            // URL-decoded as UTF-8.
            content = URLDecoder.decode(Html.fromHtml(question.getContent())
                    .toString().trim(), "UTF-8");
            // The fixed voice-only text is hidden so a voice reply shows no caption. Empty content
            // also hides the field, while any other text is shown.
            if ("语音发送".equals(content)) {
                holder.replyDetail.setText("");
                holder.replyDetail.setVisibility(View.GONE);
            } else {
                if ("".equals(content)) {
                    holder.replyDetail.setVisibility(View.GONE);
                } else {
                    holder.replyDetail.setVisibility(View.VISIBLE);
                }

                holder.replyDetail.setText(content);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The button shows the action a tap will request: recommend when the value is 0, and
        // cancel recommend for any other value.
        if(question.getRecommend().longValue() == 0){
            holder.recommendTv.setText("   推荐   ");
            holder.recommendTv.setTextColor(mActivity.getResources().getColor(R.color.textcolor_red));
            holder.recommendTv.setBackgroundResource(R.drawable.corner_red_bg);
        }else{
            holder.recommendTv.setText("  取消推荐  ");
            holder.recommendTv.setTextColor(mActivity.getResources().getColor(R.color.gray));
            holder.recommendTv.setBackgroundResource(R.drawable.corner_white_bg);
        }

        // The adapter does not change the recommend flag itself. It passes the item and position
        // to the listener, and the label changes only when the row is bound again.
        holder.recommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemDeleteListener != null){
                    mOnItemDeleteListener.OnChange(question, position);
                }
            }
        });

        // Deletion always goes through the confirmation dialog first.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(question, position);
            }
        });
    }


    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is
     * appended to the base so that a sibling folder whose name merely starts with the same text
     * does not pass the prefix check. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 弹出提示框
     */
    public void showAlertDialog(final QuestionInfo question, final int position) {
        // On confirmation, a reply with recommend value 1 first gets an OnChange call, as the
        // recommend button would send, and only then onDelete. Both calls go to the same listener,
        // in that order. Choosing no only dismisses the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setMessage("确定要删除回复?");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        if(question.getRecommend().longValue() == 1){
                            if(mOnItemDeleteListener != null){
                                mOnItemDeleteListener.OnChange(question, position);
                            }
                        }

                        if (mOnItemDeleteListener != null) {
                            mOnItemDeleteListener.onDelete(question, position);
                        }
                    }
                });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind from their ids. Every id must exist in
     * reply_item, or binding fails when the holder is created.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.head_image)
        RoundedImageView head;

        @Bind(R.id.user_name)
        TextView userName;

        @Bind(R.id.time)
        TextView createTime;

        @Bind(R.id.red_tag)
        ImageView redTag;

        @Bind(R.id.recorder_length)
        FrameLayout recorder_length;

        @Bind(R.id.recorder_time)
        TextView recorder_time;

        @Bind(R.id.yuyin_lly)
        LinearLayout audio;

        @Bind(R.id.reply_detail)
        TextView replyDetail;

        @Bind(R.id.pic_layout)
        LinearLayout picLayout;

        @Bind(R.id.delete_tv)
        TextView delete;

        @Bind(R.id.recommend_and_delete)
        LinearLayout recommendAndDelete;

        @Bind(R.id.recommend_tv)
        TextView recommendTv;

        @Bind(R.id.teacher_replied)
        ImageView teacher_replied;

        @Bind(R.id.recommend)
        ImageView recommendImg;


        public ReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks to the host: onDelete after a confirmed delete, played on the first tap of an
     * unplayed clip, and OnChange for a recommend toggle, including the one sent before deleting a
     * recommended reply.
     */
    public interface OnItemDeleteListener {
        public void onDelete(QuestionInfo question, int position);

        public void played(QuestionInfo question);

        public void OnChange(QuestionInfo question, int position);
    }
}
