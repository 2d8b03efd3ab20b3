/*
 * Shows one course discussion with its text, image, audio and video attachments, plus a swipeable
 * pager of groups, each drawn as a grid of user icons. onCreate binds the views and builds the
 * pager; requestData fetches the discussion into the shared info field and fills the views.
 * onClick then reads info either to open the video through getVideoPath or to toggle audio
 * playback. Audio comes from a file under the external recordings directory and is downloaded on a
 * worker thread when it is absent. Network calls run on the io scheduler, deliver their results on
 * the main thread and are registered through addSubscription; onDestroy releases MediaManager
 * before unbinding the views.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseDiscuss;
import com.jalnorio.college.teacher.bean.SpeechResult;
import com.jalnorio.college.teacher.bean.VideoInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.sp.CookiesSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.FileUtil;
import com.jalnorio.college.teacher.utils.MediaManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscussionGroupActivity extends SwipeBackActivity{

	/**
	 * ButterKnife fills these package-private fields in onCreate through the generated binder;
	 * they are null before that and again after onDestroy.
	 */
	@Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.discussion_title)
    TextView discussionTitle;
    @Bind(R.id.discuss_content)
    TextView discussContent;
    @Bind(R.id.pic_layout)
    LinearLayout picLayout;
    @Bind(R.id.video_img)
    ImageView videoImg;
    @Bind(R.id.video_time_tv)
    TextView videoTimeTv;
    @Bind(R.id.video_view)
    RelativeLayout videoView;
    @Bind(R.id.audio_recorder_anim)
    View audioRecorderAnim;
    @Bind(R.id.isReaded_tag)
    ImageView isReadedTag;
    @Bind(R.id.audio_view)
    LinearLayout audioView;	
    @Bind(R.id.viewPager)
    ViewPager viewPager;	
    @Bind(R.id.go_to_discuss)
    TextView goToDiscuss;		
    @Bind(R.id.group_name)
    TextView groupName;		
    
    /**
     * Assigned only in requestData's onNext; onClick and played read it, so the audio and video
     * taps depend on a response having arrived.
     */
    private CourseDiscuss info;
    
    /**
     * Backs both the pager and each grid, so its size is both the number of group pages and the
     * number of icons per page.
     */
    private List<String> mList;
    private MyAdapter adapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dicussion_group);
		ButterKnife.bind(this);
		
		titleTv.setText("课程讨论");
        
        setOnClickListener(R.id.back_iv);
        
        // Four entries give four pager pages, each with a grid of four user icons; the string
        // values themselves are never shown.
        mList = new ArrayList<String>();
        
        mList.add("a");
        mList.add("a");
        mList.add("a");
        mList.add("a");
        
        adapter = new MyAdapter();
        
        viewPager.setAdapter(adapter);
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Pages are numbered from zero, so page index 0 is labelled as group 1 and index 3
				// as group 4.
				groupName.setText("第"+(position+1)+"小组");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});		
	}
	
	/**
	 * Asks the service for video details by path and opens VideoPlayerActivity with the returned
	 * URL in the "videoURL" extra.
	 */
	private void getVideoPath(String videoPath) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getcoursewareinfovideo(videoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<VideoInfo>>() {
                    @Override
                    public void onCompleted() {
                    	DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                    	showToast("网络异常,请检查网络是否连接");
                    	DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<VideoInfo> videoInfoHttpResult) {
                        try {
                            // A missing object in the response throws inside this try, so the
                            // stack trace is printed and no player opens; the progress dialog is
                            // still closed in onCompleted.
                            VideoInfo videoInfo = videoInfoHttpResult.getObject().getObject();
                            String url = videoInfo.getVideoURL();
                            Intent intent = new Intent();
	                        intent.setClass(DiscussionGroupActivity.this, VideoPlayerActivity.class);
	                        intent.putExtra("videoURL", url);
	                        startActivity(intent);
                            
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }));
    }
	
	@Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the video and audio views are handled here; other ids, such as back_iv, are left to
        // the base class's onClick.
        if (v.getId() == R.id.video_view){
            String videoPath = info.getAttachPathVideo();
            if (videoPath != null){
                // Video values are joined with "-#-#@": index 0 is the path sent to getVideoPath,
                // while requestData reads index 1 as the thumbnail URL and index 2 as the duration
                // text.
                String[] arr = videoPath.split("-#-#@");
                if (arr != null){
                    getVideoPath(arr[0]);
                }
            }
        } else if (v.getId() == R.id.audio_view) {
	    	// The tag is visible only while caspeechId is null. The first play reports the listen
	    	// through played and hides the tag at once, without waiting for the server's reply.
	    	if (isReadedTag.getVisibility() == View.VISIBLE){
	    		played(info);
	    		isReadedTag.setVisibility(View.GONE);
	    	}
	    	if (MediaManager.mTimer != null) {
				MediaManager.mTimer.cancel();
				MediaManager.mTimer = null;
			}
			String audioPath = info.getAttachPathAudio();
			if (audioPath != null){
				// replace matches literally, so each "-$-$@" becomes "-#-#@" and both separators
				// split alike. This matters because split takes a regex in which '$' would be an
				// anchor. For example, "rec.amr-$-$@0:15" yields ["rec.amr", "0:15"].
				String[] arr = audioPath.replace("-$-$@", "-#-#@").split("-#-#@");	
				String dir = Environment.getExternalStorageDirectory()
						+ "/sample_recorder_audios/";
				final String urlStr = dir + arr[0];
				File audioFile = new File(urlStr);
				// The file name comes from the server, so the canonical check stops playback of
				// any name that resolves outside the recordings directory; the tap then does
				// nothing.
				if (!isInsideDir(new File(dir), audioFile)) {
					return;
				}
				if (audioFile.exists()){
					// Each tap toggles: while a sound is playing, it is released and the static
					// icon is restored; otherwise the animated icon starts and playback begins.
					// The completion listener restores the static icon when the sound ends.
					if (MediaManager.isPlaying()) {
						MediaManager.release();
						audioRecorderAnim.setBackgroundResource(R.drawable.adj);
					} else {
						audioRecorderAnim.setBackgroundResource(R.drawable.play);
						// This cast requires R.drawable.play to be an animation drawable; any
						// other drawable type makes it throw ClassCastException.
						AnimationDrawable drawable = (AnimationDrawable) audioRecorderAnim
								.getBackground();
						drawable.start();
						MediaManager.playSound(urlStr,
								new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										audioRecorderAnim
												.setBackgroundResource(R.drawable.adj);
									}
								});
					}
				} else {
					if (MediaManager.isPlaying()){
						MediaManager.release();
						audioRecorderAnim
						.setBackgroundResource(R.drawable.adj);
					} else {
						audioRecorderAnim.setBackgroundResource(R.drawable.play);
						AnimationDrawable  drawable = (AnimationDrawable) audioRecorderAnim.getBackground();
	                    drawable.start();
	                    try {
	                    	// The file name is form-encoded for the query string; a space becomes
	                    	// '+', so "a b.amr" is sent as "a+b.amr".
	                    	String pathStr = URLEncoder.encode(arr[0], "UTF-8");
	                    	final String url = "http://files.example/api/downloadbyte?token="+CookiesSP.getCookies().getDomianName()
	                    			+"samplesitecom/internaltraining&path="
									+ pathStr;
	                    	// Not cached locally: download the recording first, then play it
		                        new Thread(){
		                            @Override
		                            public void run() {
		                                try{
		                                	// playSound later reads urlStr, the same local path
		                                	// given here, so a later tap finds the file and takes
		                                	// the cached branch above.
		                                	File file = FileUtil.getFileFromServer(url,urlStr);
		                                    // Playback starts only if the download actually
		                                    // produced the file and the screen is still open.
		                                    if (file.exists() && !isFinishing()){
		                                    	MediaManager.playSound(urlStr,
		            									new MediaPlayer.OnCompletionListener() {
		            										@Override
		            										public void onCompletion(
		            												MediaPlayer mp) {
		            											audioRecorderAnim
		            													.setBackgroundResource(R.drawable.adj);
		            										}
		            									});
		                                    }
		                                }catch (Exception e){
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
		}
    }
	
	/**
	 * Resolves both paths to canonical form, which removes ".." segments and symbolic links, and
	 * reports whether the file lies beneath dir. An IOException during resolution counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator keeps sibling names from matching. Without it,
			// ".../sample_recorder_audios2/x" would start with ".../sample_recorder_audios" and
			// pass.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Checks only that the response parses as a JSON object. A parse failure shows the same
	 * network toast as a request error, and the parsed result is not kept.
	 */
	private void queryCourseInterActionById(String courseInterActionId) {
    	addSubscription(ApiService.INSTANCE.getwhatyApiService().queryCourseInterActionById(courseInterActionId)
    			.subscribeOn(Schedulers.io())
    			.observeOn(AndroidSchedulers.mainThread())
    			.subscribe(new Subscriber<String>() {
					
						@Override
						public void onCompleted() {
							DialogUtil.closeProgressDialog();
						}
	
						@Override
						public void onError(Throwable e) {
							showToast("网络异常,请检查网络");
							DialogUtil.closeProgressDialog();
						}
	
						@Override
						public void onNext(String result) {
							try {
								new JSONObject(result);
							} catch (Exception e) {
								showToast("网络异常,请检查网络");
								e.printStackTrace();
							}
						}
					}));    	
    }
	
	/**
	 * Loads the discussion into info. A flag of 1000 stores the data without touching any view;
	 * any other value fills the title, content, audio, video and image views.
	 */
	public void requestData(final int flag) {
    	addSubscription(ApiService.INSTANCE.getwhatyApiService().getlearndiscussdetail("")
    			.subscribeOn(Schedulers.io())
    			.observeOn(AndroidSchedulers.mainThread())
    			.subscribe(new Subscriber<HttpResult<CourseDiscuss>>() {
					
						// Unlike the other requests, completion does not close the progress dialog
						// here; only onError does.
						@Override
						public void onCompleted() {
	
						}
	
						@Override
						public void onError(Throwable e) {
							showToast("网络异常,请检查网络是否连接");
							DialogUtil.closeProgressDialog();
						}
	
						@Override
						public void onNext(HttpResult<CourseDiscuss> result) {
							try {
								info = result.getObject().getObject();
								if (flag != 1000){
									String audioPath = info.getAttachPathAudio();
									if (audioPath != null && !audioPath.isEmpty()){
										audioView.setVisibility(View.VISIBLE);
										// Audio values use either separator; after splitting,
										// index 1 holds the duration text. For example,
										// "rec.amr-#-#@0:15" shows "0:15".
										String[] arr = audioPath.replace("-$-$@", "-#-#@").split("-#-#@");
										if (arr.length > 1) {
											videoTimeTv.setText(arr[1]);
											videoTimeTv.setVisibility(View.VISIBLE);
										}
										String caspeechId = info.getCaspeechId();
										// A non-null caspeechId means the recording has already
										// been marked as heard, so the unread tag stays hidden.
										if (caspeechId != null){
											isReadedTag.setVisibility(View.GONE);
										} else {
											isReadedTag.setVisibility(View.VISIBLE);
										}
									}
									String videoPath = info.getAttachPathVideo();
									if (videoPath != null && !videoPath.isEmpty()){
										videoView.setVisibility(View.VISIBLE);
										String[] pics = videoPath.split("-#-#@");
										if (pics.length > 1) {
											Glide.with(DiscussionGroupActivity.this)
													.load(pics[1])
													.placeholder(R.drawable.base_map)
													.error(R.drawable.base_map)
													.into(videoImg);
										}
										// videoTimeTv is shared with the audio duration, so when
										// both attachments exist, the video's third segment
										// replaces the audio text set above.
										if (pics.length > 2) {
				                            videoTimeTv.setText(pics[2]);
				                        }
									}
									String attachPath = info.getAttachPath();
									// Old thumbnails are cleared first, so a repeat call rebuilds
									// the image strip instead of appending duplicates.
									picLayout.removeAllViews();
									if (attachPath != null && !attachPath.isEmpty()){
										// Each "-&-&@"-separated path becomes one inflated
										// img_item; "a.jpg-&-&@b.jpg" gives two thumbnails, each
										// opening ImageShower for its own path.
										String[] pics = attachPath.split("-&-&@");
										picLayout.setVisibility(View.VISIBLE);
										for (final String str : pics) {
											String resoure = null;
											try {
												// On an encoding failure, resoure stays null and the
												// string "null" ends up in the thumbnail URL; the
												// image then falls back to base_map.
												resoure = URLEncoder.encode(str, "utf-8");
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
											View view = View.inflate(
													DiscussionGroupActivity.this,
													R.layout.img_item, null);
											ImageView img = (ImageView) view.findViewById(R.id.hw_img);
											String urlStr = "http://files.example/api/downloadbyte?token="
													+ MyApplication.getUser_2()
															.getDomianName()
													+ "samplesitecom/internaltraining&path="
													+ resoure;
											Glide.with(DiscussionGroupActivity.this)
												.load(urlStr)
												.placeholder(R.drawable.base_map)
												.error(R.drawable.base_map)
												.into(img);
											img.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															DiscussionGroupActivity.this,
															ImageShower.class);
													intent.putExtra(
															"url",
															"http://files.example/api/downloadbyte?token="
																	+ MyApplication
																			.getUser_2()
																			.getDomianName()
																	+ "samplesitecom/internaltraining&path="
																	+ str);
													startActivity(intent);
												}
											});
											picLayout.addView(view);
										}
									}
									discussionTitle.setText(info.getTitle());
									// Html.fromHtml drops the markup and trim removes surrounding
									// blank lines, so only plain text is shown.
									discussContent.setText(Html.fromHtml(info.getContent()).toString().trim());
								}
							} catch (Exception e) {
								// Any failure while filling the views, such as a null object in
								// the response, is printed here and never reaches onError, so no
								// toast is shown.
								e.printStackTrace();
							}
						}
					}));    	
    }
	
	/**
	 * Reports that the recording was heard. On success, the returned speech id is stored on the
	 * same CourseDiscuss, so a later requestData pass that reuses it keeps the unread tag hidden.
	 */
	public void played(final CourseDiscuss courseDiscuss) {
		addSubscription(ApiService.INSTANCE.getwhatyApiService()
				.changeRecordState(courseDiscuss.getUniqueId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SpeechResult>() {

					@Override
					public void onCompleted() {
						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						showToast("网络异常,请检查网络是否连接");
						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onNext(SpeechResult result) {
						try {
							boolean success = result.getObject().isSuccess();
							if (success) {
								courseDiscuss.setCaspeechId(result.getCourseAttachSpeech()
										.getUniqueId());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released before unbinding, so no completion callback runs after the views
        // are gone.
        MediaManager.release();
        ButterKnife.unbind(this);
    }
	
	/**
	 * Builds each group page from discussion_group with a grid whose items all show the default
	 * user image.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh page view is inflated on every call; destroyItem removes it, so pages
			// outside the pager's kept range are rebuilt when swiped back.
			View view = View.inflate(DiscussionGroupActivity.this, R.layout.discussion_group, null);
			GridView gridView = (GridView) view.findViewById(R.id.gridView);
			gridView.setAdapter(new BaseAdapter() {
				
				@Override
				public int getCount() {
					return mList.size();
				}
				
				@Override
				public Object getItem(int position) {
					return mList.get(position);
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// convertView is ignored, so every grid cell is inflated anew; this is cheap
					// only because the list holds four entries.
					View view = View.inflate(DiscussionGroupActivity.this, R.layout.discussion_group_user, null);
			        ImageView imageView = (ImageView) view.findViewById(R.id.image);
			        imageView.setImageResource(R.drawable.default_user);
					return view;
				}
			});
			container.addView(view);
			// The page view itself is returned as the key object, which is why isViewFromObject
			// can compare with ==.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key from instantiateItem is the view, so it can be cast and removed directly.
			container.removeView((View)object);
		}
	}

}
