/*
 * Renders the replies of a discussion in a RecyclerView and routes user actions back to the
 * hosting activity. onBindViewHolder fills each item with author, formatted time, tag-stripped
 * text, an optional voice clip whose bar width grows with its length, attached images loaded by
 * Glide, and a collapsible list of nested replies. Voice playback goes through the static
 * MediaManager, while the viewanim and mCurrent fields remember which item's animation is running,
 * so they are shared by every bound item. Delete, reply and first-play events reach the activity
 * only through OnItemDeleteListener, and deletes only after a confirmation dialog.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.DiscussionDetailActivity;
import com.jalnorio.college.teacher.activity.ImageShower;
import com.jalnorio.college.teacher.bean.CourseDiscuss;
import com.jalnorio.college.teacher.utils.FileUtil;
import com.jalnorio.college.teacher.utils.MediaManager;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DicussionReplyAdapter extends RecyclerView.Adapter<DicussionReplyAdapter.DicussionReplyViewHolder> {

    /**
     * Used as the context for inflation, dialogs, Glide and the image viewer, and to reset
     * recorder animations before a new clip plays.
     */
    private DiscussionDetailActivity mActivity;
    /**
     * The caller's list is stored by reference, so getItemCount and binding see later changes to
     * it once the adapter is notified.
     */
    private List<CourseDiscuss> dicussionList;
    private LayoutInflater mInflater;
    private View rootView;
    /**
     * Stays null until setmOnItemDeleteListener is called; every use checks for null, so without
     * it deletes, replies and play marks are silently dropped.
     */
    private OnItemDeleteListener mOnItemDeleteListener;

    public DicussionReplyAdapter(DiscussionDetailActivity activity, List<CourseDiscuss> list) {
        mActivity = activity;
        this.dicussionList = list;
        mInflater = LayoutInflater.from(mActivity);
    }

    public void setmOnItemDeleteListener(OnItemDeleteListener l) {
        mOnItemDeleteListener = l;
    }

    @Override
    public DicussionReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView is overwritten on each call and so only holds the most recently inflated item.
        rootView = mInflater.inflate(R.layout.reply_detail_item, parent, false);
        return new DicussionReplyViewHolder(rootView);
    }

    /**
     * tag tells the listener which level the reply belongs to: the top-level delete passes 0 and a
     * nested reply's delete passes 1. onDelete fires only on the positive button; the negative
     * button just closes the dialog.
     */
    public void showAlertDialog(final String uniqueId, final int tag) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setMessage("确定要删除回复?");
        builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onDelete(uniqueId, tag);
                }
            }
        });

        builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * viewanim is the animation view of the clip last shown as playing; it is shared across all
     * items so a new tap can reset the previous one to the static drawable. mCurrent is the
     * position of the last tapped clip and is compared with position to decide whether a tap stops
     * or starts playback.
     */
    public View viewanim;
    private int mCurrent;
    /**
     * One formatter instance is reused for every item's creation time.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onBindViewHolder(final DicussionReplyViewHolder holder, int position) {

        final CourseDiscuss courseDiscuss = dicussionList.get(position);

        //yuyin length
        String time = courseDiscuss.getTotalTime();
        if (time != null) {
            if (time.contains("''")) {
                time = time.replace("''", "");
            }
            int voiceTime = Integer.parseInt(time);
            int parentWidth = 0;
            // Width in pixels grows in steps: up to 20 s by 10 per second (20 s gives 300), 21 to
            // 40 s by 5 from 300 (30 s gives 350), 41 to 60 s by 3 from 400 (50 s gives 430), and
            // anything longer is fixed at 500.
            if (voiceTime <= 20) {
                parentWidth = 100 + voiceTime * 10;//100-200px
            } else if (voiceTime > 20 && voiceTime <= 40) {
                int width = (voiceTime - 20) * 5;
                parentWidth = 200 + 100 + width;

            } else if (voiceTime > 40 && voiceTime <= 60) {
                int width = (voiceTime - 40) * 3;
                parentWidth = 200 + 100 + 100 + width;
            } else {
                parentWidth = 500;
            }
            holder.recorderLength.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.recorderTime.setText(voiceTime + "''");
        }

        // Tapping the reply text hands the reply's id, title, author name and user id to the
        // listener, then opens the keyboard after a delay.
        holder.replyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onReply(courseDiscuss.getUniqueId(), courseDiscuss.getTitle(), courseDiscuss.getUser().getRealName(), courseDiscuss.getUserId());
                }
                holder.replyComment.setFocusable(true);
                holder.replyComment.requestFocus();
                showSoftInput(mActivity);
            }
        });

        // Items written by the logged-in user show "我" instead of their real name.
        if (courseDiscuss.getUserId().equals(MyApplication.getUser_2().getUniqueId())) {
            holder.replyUserName.setText("我");
        } else {
            holder.replyUserName.setText(courseDiscuss.getUser().getRealName());
        }
        // createTime is parsed as epoch milliseconds.
        java.util.Date dat = new Date(Long.valueOf(courseDiscuss.getCreateTime()));
        holder.replyTime.setText(formatter.format(dat));

        try {
            // Content is stored URL-encoded; after decoding, HTML tags are stripped and the view
            // is hidden when nothing is left. A decoding error is only printed and leaves the view
            // as it was.
            String replyContent = URLDecoder.decode(courseDiscuss.getContent(), "utf-8");
            if (replyContent != null && !replyContent.isEmpty()) {
                holder.replyConten.setText(StringUtil.stripTags(replyContent));
                holder.replyConten.setVisibility(View.VISIBLE);
            } else {
                holder.replyConten.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] att = null;
        String attPath = courseDiscuss.getAttachPath();
        String metaId = courseDiscuss.getMetaId();
        String audioMetaId = null;
        String caspeechId = courseDiscuss.getCaspeechId();
        // The red tag marks an unplayed clip: it shows when caspeechId is null and is hidden once
        // the item has one.
        if (caspeechId != null) {
            holder.redTag.setVisibility(View.GONE);
        } else {
            holder.redTag.setVisibility(View.VISIBLE);
        }

        // ext5 6 means voice only and 7 means voice plus images. For 7 the attachment string holds
        // the image list before the first separator and the audio fields after it, and metaId is
        // split the same way so only its audio part is kept.
        if ((courseDiscuss.getExt5() == 6 || courseDiscuss.getExt5() == 7) && attPath != null) {
            String[] path = null;
            if (courseDiscuss.getExt5() == 7) {
                String[] arrs = attPath.split("@#-#@");
                path = arrs[1].split("@-@-@");
                att = arrs[0].split("-&-&@");

                if (metaId != null) {
                    String[] metaIdArrs = metaId.split("@#-#@");
                    metaIdArrs[0].split("-&-&@");
                    audioMetaId = metaIdArrs[1];
                }

            } else {
                path = attPath.split("@-@-@");
                audioMetaId = metaId;
            }

            // path[0] is the local file name, path[1] the server path and path[2] the token prefix
            // used to build the download URL.
            String head = path[0];

            // A clip is cached under this folder by name; whether that file exists decides later
            // between playing it directly and downloading first.
            final String dir = Environment.getExternalStorageDirectory() + "/nickming_recorder_audios/";
            final String urlStr = dir + head;
            final File file = new File(urlStr);

            final String[] finalPath = path;
            final String finalAudioMetaId = audioMetaId;
            holder.yuyinLly.setVisibility(View.VISIBLE);
            viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);
            // Because views are recycled, the animation is restored only when MediaManager is
            // playing and this position was the last one tapped; otherwise the static drawable is
            // set so a recycled view does not keep another item's animation.
            if (viewanim != null && MediaManager.isPlaying() && mCurrent == position) {

                viewanim.setBackgroundResource(R.drawable.play);
                AnimationDrawable drawable = (AnimationDrawable) holder.yuyinLly.getBackground();
                if (drawable != null) {
                    drawable.start();
                }
            } else {
                if (viewanim != null) {
                    viewanim.setBackgroundResource(R.drawable.adj);
                }
            }

            // Tapping the clip first clears every other animation, then either stops the clip if
            // this item is the one playing, or starts it from the cache or after a download.
            holder.recorderLength.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        mActivity.resetAudioRecorderAnim();
                    }
                    // The first play of an unplayed clip is reported once through played and the
                    // tag is hidden locally, so later taps do not report it again.
                    if (holder.redTag.getVisibility() == View.VISIBLE) {
                        if (null != mOnItemDeleteListener) {
                            mOnItemDeleteListener.played(courseDiscuss);
                        }
                        holder.redTag.setVisibility(View.GONE);
                    }

                    // Any running MediaManager timer is cancelled before a new playback so it
                    // cannot act on the new clip.
                    if (MediaManager.mTimer != null) {
                        MediaManager.mTimer.cancel();
                        MediaManager.mTimer = null;
                    }
                    if (viewanim != null) {
                        viewanim.setBackgroundResource(R.drawable.adj);
                        viewanim = null;
                    }

                    if (file.exists()) {
                        viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);
                        // A second tap on the item that is playing releases the player and
                        // restores the static icon; any other tap starts this clip and its
                        // animation, and the completion callback resets the icon.
                        if (MediaManager.isPlaying() && mCurrent == position) {
                            mCurrent = position;
                            MediaManager.release();
                            viewanim.setBackgroundResource(R.drawable.adj);
                        } else {
                            mCurrent = position;
                            viewanim.setBackgroundResource(R.drawable.play);
                            AnimationDrawable drawable = (AnimationDrawable) viewanim
                                    .getBackground();
                            drawable.start();
                            MediaManager.playSound(urlStr,
                                    new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            viewanim
                                                    .setBackgroundResource(R.drawable.adj);
                                        }
                                    });
                        }
                    } else {
                        viewanim = holder.itemView.findViewById(R.id.id_recorder_anim);
                        if (MediaManager.isPlaying() && mCurrent == position) {
                            mCurrent = position;
                            MediaManager.release();
                            viewanim.setBackgroundResource(R.drawable.adj);
                        } else {
                            mCurrent = position;
                            viewanim.setBackgroundResource(R.drawable.play);
                            AnimationDrawable drawable = (AnimationDrawable) viewanim
                                    .getBackground();
                            drawable.start();
                            try {
                                // finalPath needs at least three fields here; the server path is
                                // URL-encoded because it becomes a query parameter.
                                final String pathStr = URLEncoder.encode(finalPath[1], "UTF-8");

                                String finalUrl1 = "";
                                // A known audio metaId is preferred in the URL; otherwise the
                                // encoded server path identifies the file.
                                if (finalAudioMetaId != null) {
                                    finalUrl1 = "http://files.example/api/downloadbyte?token=" + finalPath[2] + "/internaltraining&metaId=" + finalAudioMetaId + "&isByte=false";
                                } else {
                                    finalUrl1 = "http://files.example/api/downloadbyte?token=" + finalPath[2] + "/internaltraining&path=" + pathStr + "&isByte=false";
                                }

                                final String finalUrl = finalUrl1;
                                // The download runs off the main thread, and the exceptions it
                                // throws are only printed.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // head comes from the attachment string and may
                                            // contain ".." segments, so the cache file is resolved
                                            // canonically and the download is skipped unless it
                                            // stays inside dir.
                                            if (!isInsideDir(dir, file)) {
                                                return;
                                            }
                                            File playFile = FileUtil.getFileFromServer(finalUrl, urlStr);
                                            // Playback starts only if the download produced the
                                            // file and the activity is not finishing, since the
                                            // download can outlast the screen.
                                            if (playFile.exists() && !mActivity.isFinishing()) {
                                                MediaManager.playSound(urlStr,
                                                        new MediaPlayer.OnCompletionListener() {

                                                            @Override
                                                            public void onCompletion(MediaPlayer mp) {
                                                                viewanim
                                                                        .setBackgroundResource(R.drawable.adj);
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
            // Items that are not voice type (ext5 other than 6 or 7) hide the voice row and treat
            // the whole attachment string as an image list.
            holder.yuyinLly.setVisibility(View.GONE);
            if (attPath != null && !attPath.isEmpty()) {
                att = attPath.split("-&-&@");
            }
        }

        // Image and nested reply views are rebuilt on every bind, so old children are removed
        // first to avoid duplicates on recycled holders.
        holder.picLayout.removeAllViews();
        if (att != null) {
            holder.picLayout.setVisibility(View.VISIBLE);
            int count = att.length;
            for (int i = 0; i < count; i++) {
                final String str = att[i];
                String resoure = null;
                try {
                    // The encoded name is used for the thumbnail URL; if encoding fails, resoure
                    // stays null and the URL carries that null.
                    resoure = URLEncoder.encode(str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                View view = View.inflate(mActivity, R.layout.img_item, null);

                ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                String urlStr = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "demoschoolcom/internaltraining&path=" + resoure;

                // Glide shows base_map while loading and when the load fails.
                Glide.with(mActivity).load(urlStr).placeholder(R.drawable.base_map).error(R.drawable.base_map)
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ImageShower.class);
                        // The full-screen viewer gets the same URL built with the raw, unencoded
                        // path.
                        intent.putExtra("url",
                                "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "demoschoolcom/internaltraining&path=" + str);
                        mActivity.startActivity(intent);
                    }
                });
                holder.picLayout.addView(view);

            }
        }

        final ArrayList<CourseDiscuss> replys = courseDiscuss.getReplies();
        holder.replyLayout.removeAllViews();
        // openImg appears only when there are nested replies.
        if (replys != null && replys.size() > 0) {
            holder.openImg.setVisibility(View.VISIBLE);
            for (int i = 0; i < replys.size(); i++) {

                final CourseDiscuss discuss = replys.get(i);
                View view = View.inflate(mActivity, R.layout.other_reply_detail_item, null);

                // Corner backgrounds depend on position: one reply is rounded all round, the first
                // is rounded on top and the last at the bottom, and any in between are square.
                // With four replies: top, middle, middle, bottom.
                if (replys.size() == 1) {
                    view.setBackgroundResource(R.drawable.item_corner_bg);
                } else if (replys.size() == 2) {
                    if (i == 0) {
                        view.setBackgroundResource(R.drawable.item_corner_top_bg);
                    } else {
                        view.setBackgroundResource(R.drawable.item_corner_bottom_bg);
                    }
                } else {
                    if (i == 0) {
                        view.setBackgroundResource(R.drawable.item_corner_top_bg);
                    } else if (i == replys.size() - 1) {
                        view.setBackgroundResource(R.drawable.item_corner_bottom_bg);
                    } else {
                        view.setBackgroundResource(R.drawable.item_cornered_bg);
                    }
                }

                TextView replyName = (TextView) view.findViewById(R.id.reply_name);
                TextView reply_Time = (TextView) view.findViewById(R.id.reply_time);
                TextView reply_Conten = (TextView) view.findViewById(R.id.reply_conten);
                TextView delete = (TextView) view.findViewById(R.id.delete);

                // Only the logged-in user's own nested replies show a delete button.
                if (discuss.getUserId().equals(MyApplication.getUser_2().getUniqueId())) {
                    replyName.setText("我");
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                    replyName.setText(discuss.getUser().getRealName());
                }

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog(discuss.getUniqueId(), 1);
                    }
                });

                java.util.Date date1 = new Date(Long.valueOf(discuss.getCreateTime()));
                reply_Time.setText(formatter.format(date1));

                try {
                    // Title and content are decoded together as one string, so the title appears
                    // first in the shown text.
                    String replyContent = URLDecoder.decode(discuss.getTitle() + discuss.getContent(), "utf-8");
                    reply_Conten.setText(StringUtil.stripTags(replyContent));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.replyLayout.addView(view);
                // The listener is set again on each loop pass with the same behaviour; a tap flips
                // replyLayout between visible and gone and swaps the icon to match.
                holder.openImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.replyLayout.getVisibility() == View.GONE) {
                            holder.replyLayout.setVisibility(View.VISIBLE);
                            holder.openImg.setImageResource(R.drawable.open_icon);
                        } else {
                            holder.openImg.setImageResource(R.drawable.fold_icon);
                            holder.replyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            holder.openImg.setVisibility(View.GONE);
        }


        // Besides repeating the name rule, this shows the top-level delete button only on the
        // logged-in user's own replies.
        if (courseDiscuss.getUserId().equals(MyApplication.getUser_2().getUniqueId())) {
            holder.replyUserName.setText("我");
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
            holder.replyUserName.setText(courseDiscuss.getUser().getRealName());
        }

        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(courseDiscuss.getUniqueId(), 0);
            }
        });
    }

    /**
     * The folder path gets a trailing separator before the prefix test, so a sibling folder whose
     * name merely starts with the same text does not count as inside. Any IOException while
     * resolving counts as outside.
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
     * The keyboard is toggled after 800 ms on the Timer's thread, giving the focused view time to
     * settle; toggleSoftInput shows the keyboard if hidden and hides it if shown.
     */
    public void showSoftInput(final Context mContex) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContex
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 800);
    }

    @Override
    public int getItemCount() {
        return dicussionList.size();
    }

    class DicussionReplyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.delete_tv)
        TextView deleteTv;
        @Bind(R.id.reply_user_name)
        TextView replyUserName;
        @Bind(R.id.reply_time)
        TextView replyTime;
        @Bind(R.id.red_tag)
        ImageView redTag;
        @Bind(R.id.recorder_length)
        FrameLayout recorderLength;
        @Bind(R.id.recorder_time)
        TextView recorderTime;
        @Bind(R.id.yuyin_lly)
        LinearLayout yuyinLly;
        @Bind(R.id.reply_conten)
        TextView replyConten;
        @Bind(R.id.pic_layout)
        LinearLayout picLayout;
        @Bind(R.id.reply_comment)
        TextView replyComment;
        @Bind(R.id.open_img)
        ImageView openImg;
        @Bind(R.id.reply_layout)
        LinearLayout replyLayout;

        public DicussionReplyViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * onDelete receives the reply id and the level tag after the user confirms, played receives
     * the item whose clip was tapped for the first time, and onReply receives the tapped reply's
     * id, title, author name and user id.
     */
    public interface OnItemDeleteListener {
        void onDelete(String id, int tag);

        void played(CourseDiscuss source);

        void onReply(String replyId, String replytitle, String replyUser, String userId);
    }
}
