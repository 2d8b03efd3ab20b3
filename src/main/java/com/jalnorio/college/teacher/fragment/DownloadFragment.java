/*
 * Shows the current user's downloaded course files in two tabs, finished and still downloading,
 * each an expandable list grouped by course. Courses come from the local CourseDao and are
 * filtered to the user. loadData then asks FileDownloader for each course's files and keeps those
 * whose status matches the tab in the shared data list that both adapters read. In edit mode,
 * checkbox ticks go into mSelect and into each file's isDelete flag, and the delete dialog removes
 * those files through FileDownloader and from data. Once the downloading tab is opened, a
 * registered status listener redraws its rows so that progress and completed items update.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.OpenFileActivity;
import com.jalnorio.college.teacher.activity.OpenVideoFileActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDeleteDownloadFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadFragment extends BaseFragment {
	
	@Bind(R.id.download_lv)
	ExpandableListView downloadLv;
	@Bind(R.id.downloading_lv)
	ExpandableListView downloadingLv;
	/**
	 * Empty-state image, shown whenever the current tab has no files.
	 */
	@Bind(R.id.iv_no_task)
	RelativeLayout ivNoTask;
	/**
	 * Storage label. It is hidden in edit mode, where the select-all and delete buttons take its
	 * place.
	 */
	@Bind(R.id.free_space)
	TextView freeSpace;
	@Bind(R.id.all_selete)
	TextView allSelete;
	@Bind(R.id.delete)
	TextView delete;
	
	private DownloadDetailListAdapter adapter;
	private DownloadDetailListAdapter1 adapter1;
	/**
	 * One inner list per course that has files, each holding that course's files for the current
	 * tab. A course with no matching file gets no inner list. Both adapters read this field on
	 * every call, so replacing it in initData is seen by them.
	 */
	private List<List<DownloadFileInfo>> data;
	private MainActivity mainActivity;
	/**
	 * 1 while the finished tab is shown and 0 for the downloading tab; edit_tv uses it to pick
	 * which edit flag to toggle.
	 */
	private int type;
	
	/**
	 * Courses from the local database that belong to the current user. loadData also drops courses
	 * that no longer have any download files.
	 */
	private List<CourseInfo> list;
	/**
	 * Status listener registered when the downloading tab opens. The old one is unregistered
	 * before a new one is registered, and onDestroyView and onDestroy unregister it.
	 */
	private OnFileDownloadStatusListener listener;
	
	@Override
	public int getContentViewLayout() {
		return R.layout.fragment_download;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mainActivity and userId must be set before initData, which filters courses by userId and
		// builds a CourseDao from mainActivity.
		mainActivity = (MainActivity) getActivity();
		userId = MyApplication.getUser_2().getUniqueId();
		initView();
		initData();
		// This is the only place the used/available storage label is filled.
		setSdcardInfo();
	}

	/**
	 * Reloads the user's courses and shows the finished tab. The course list is filtered in place:
	 * matching entries are copied aside, then list is cleared and refilled. For example, 3 stored
	 * courses of which 2 carry this userId leave list holding those 2.
	 */
	private void initData() {
		data = new ArrayList<>();
		
		//本地数据库中取所有课程信息
		CourseDao courseDao = new CourseDao(mainActivity);
		list = courseDao.find();
		if(list != null && list.size() > 0){
			List<CourseInfo> mList = new ArrayList<>();
			for (CourseInfo vo : list) {
				if(vo.getUserId().equals(userId))
					mList.add(vo);
			}
			list.clear();
			list.addAll(mList);
		}
		type = 1;
		loadData(1);
	}

	private void initView() {
		setOnClickListener(R.id.left_title, R.id.right_title,R.id.edit_tv, R.id.all_selete, R.id.delete);
		// Returning true marks group clicks as handled, so ExpandableListView never collapses the
		// groups that loadData expands.
		downloadLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				return true;
			}
		});
		// Neither list draws a group arrow or dividers.
		downloadLv.setGroupIndicator(null);
		downloadLv.setDivider(null);
		downloadingLv.setDivider(null);
		downloadingLv.setGroupIndicator(null);
		downloadingLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		
		// Opens a finished file when its row is tapped. The path lies under download_file by
		// default, or under sourse_download when the task's directory is that folder. If the file
		// is missing, a toast is shown instead.
		downloadLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
				DownloadFileInfo task = data.get(groupPosition).get(childPosition);
				
				String SDCARD = Environment.getExternalStorageDirectory().getPath()+"/sourse_download";
				String fileStr = Environment.getExternalStorageDirectory().getAbsolutePath()+"/download_file/"+task.getFileName();

				if(SDCARD.equals(task.getFileDir())){
					fileStr = Environment.getExternalStorageDirectory().getAbsolutePath()+"/sourse_download/"+task.getFileName();
				}
				File lf = new File(fileStr);
				if(lf.exists()) {
					Intent intent = new Intent();
					String picTag = task.getCreateDatetime();
					// A createDatetime that starts with http marks a video, which opens in
					// OpenVideoFileActivity; anything else, including null, opens in
					// OpenFileActivity.
					if (picTag != null) {
						if(picTag.startsWith("http")){
							intent.setClass(mainActivity,OpenVideoFileActivity.class);
						}else{
							intent.setClass(mainActivity,OpenFileActivity.class);
						}
					}else {
						intent.setClass(mainActivity,OpenFileActivity.class);
					}
					intent.putExtra("url",task.getFileName());
					// Sent only for files whose directory is sourse_download, matching the path
					// chosen above.
					if (SDCARD.equals(task.getFileDir()))
						intent.putExtra("sourse_file", true);
					startActivity(intent);
				}else {
					showToast("文件已被删除,请重新下载");
				}
				return false;
			}
		});
	}
	
	/**
	 * Switches to the finished tab. It restyles the two title tabs, restores this tab's edit state
	 * from isShow, clears the selection and reloads through initData. The activity's title views
	 * are looked up again if its fields are still null.
	 */
	public void requestFinishData(){
		if(mainActivity == null)
			mainActivity = (MainActivity) getActivity();
		if(mainActivity.leftTitle == null)
			mainActivity.leftTitle = (TextView) mainActivity.findViewById(R.id.left_title);
		if(mainActivity.rightTitle == null)
			mainActivity.rightTitle = (TextView) mainActivity.findViewById(R.id.right_title);
		if(mainActivity.editTv == null)
			mainActivity.editTv = (TextView) mainActivity.findViewById(R.id.edit_tv);
		mainActivity.leftTitle.setTextColor(Color.WHITE);
		mainActivity.rightTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
		mainActivity.leftTitle.setBackgroundResource(R.drawable.left_title_pressed_bg);
		mainActivity.rightTitle.setBackgroundResource(R.drawable.right_title_normal_bg);
		// Any selection made in the other tab is dropped.
		mSelect.clear();
		if(isShow){
			mainActivity.editTv.setText("完成");
			freeSpace.setVisibility(View.GONE);
			allSelete.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
		}else {
			mainActivity.editTv.setText("编辑");
			freeSpace.setVisibility(View.VISIBLE);
			allSelete.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}
		allSelete.setText("全选");
		downloadLv.setVisibility(View.VISIBLE);
		downloadingLv.setVisibility(View.GONE);
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.left_title:
				requestFinishData();
				break;
			case R.id.right_title:
				// Switches to the downloading tab, whose edit state comes from its own flag,
				// isShowing, rather than isShow.
				type = 0;
				FileDownloader.unregisterDownloadStatusListener(listener);
				listener = new DownloadLislener();
				FileDownloader.registerDownloadStatusListener(listener);
				mainActivity.rightTitle.setTextColor(Color.WHITE);
				mainActivity.leftTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
				v.setBackgroundResource(R.drawable.right_title_pressed_bg);
				mainActivity.leftTitle.setBackgroundResource(R.drawable.left_title_normal_bg);
				mSelect.clear();
				if(isShowing){
					mainActivity.editTv.setText("完成");
					freeSpace.setVisibility(View.GONE);
					allSelete.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
				}else {
					mainActivity.editTv.setText("编辑");
					freeSpace.setVisibility(View.VISIBLE);
					allSelete.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
				}
				allSelete.setText("全选");
				downloadLv.setVisibility(View.GONE);
				downloadingLv.setVisibility(View.VISIBLE);
				// loadData(0) keeps only files whose status is not 5.
				loadData(0);
				break;
			case R.id.edit_tv:
				// Edit toggling does nothing when the current tab has no files. The label text
				// decides the direction, and type decides whether isShow or isShowing changes.
				// Either way, every isDelete flag and mSelect are cleared, so no old ticks carry
				// over.
				if(data.size() > 0){
					String str = mainActivity.editTv.getText().toString();
					if("编辑".equals(str)){
						if(type == 1)
							isShow = true;
						else
							isShowing = true;
						mainActivity.editTv.setText("完成");
						freeSpace.setVisibility(View.GONE);
						allSelete.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
					}else {
						mainActivity.editTv.setText("编辑");
						if(type == 1)
							isShow = false;
						else
							isShowing = false;
						freeSpace.setVisibility(View.VISIBLE);
						allSelete.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
					}
					for (List<DownloadFileInfo> list : data) {
						for (DownloadFileInfo task : list) {
							task.isDelete = false;
						}
					}
					mSelect.clear();
					allSelete.setText("全选");
					if(adapter != null)
						adapter.notifyDataSetChanged();
					if(adapter1 != null)
						adapter1.notifyDataSetChanged();
				}
				break;
			case R.id.all_selete:
				// The label is read before it is flipped. A tap on 全选 ticks every file in data and
				// adds each one to mSelect, while a tap on 反选 unticks them all. mSelect is cleared
				// first so it never holds a file twice.
				String selete = allSelete.getText().toString();
				if("全选".equals(selete)){
					allSelete.setText("反选");
				}else {
					allSelete.setText("全选");
				}
				mSelect.clear();
				for (List<DownloadFileInfo> list : data) {
					for (DownloadFileInfo task : list) {
						if("全选".equals(selete)){
							task.isDelete = true;
							mSelect.add(task);
						}else {
							task.isDelete = false;
						}
					}
				}
				if(adapter != null)
					adapter.notifyDataSetChanged();
				if(adapter1 != null)
					adapter1.notifyDataSetChanged();
				break;
			case R.id.delete:
				// The confirmation dialog appears only when at least one file is ticked.
				if(mSelect.size() > 0)
					showAlertDialog();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Asks for confirmation, then deletes the ticked files. Each one is deleted through
	 * FileDownloader by URL, and entries with the same file name are removed from data, with a
	 * course group dropped once it is empty. When nothing is left, both lists hide and the
	 * empty-state image and storage label show.
	 */
	public void  showAlertDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
		builder.setMessage("确定要删除所选中的文件?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				for (int i = 0; i < mSelect.size(); i++) {
					DownloadFileInfo task = mSelect.get(i);
					deleteDownloadFile(task.getUrl());
					for (int j = 0; j < data.size(); j++) {
						List<DownloadFileInfo> list = data.get(j);
						for (int k = 0; k < list.size(); k++) {
							DownloadFileInfo downloadTask = list.get(k);
							if(task.getFileName().equals(downloadTask.getFileName())){
								list.remove(downloadTask);
								
								if(list.size() == 0)
									data.remove(list);
							}
						}
					}
				}
				mSelect.clear();
				if(data.size() == 0){
					downloadLv.setVisibility(View.GONE);
					downloadingLv.setVisibility(View.GONE);
					ivNoTask.setVisibility(View.VISIBLE);
					freeSpace.setVisibility(View.VISIBLE);
					allSelete.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
				}
				if(adapter != null)
					adapter.notifyDataSetChanged();
				if(adapter1 != null)
					adapter1.notifyDataSetChanged();
			}
		});
		
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * All three callbacks are empty, so the screen, already updated from data, does not react to
	 * success or failure.
	 */
	private void deleteDownloadFile(String url) {
		FileDownloader.delete(url, true, new OnDeleteDownloadFileListener() {

			@Override
			public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {

			}

			@Override
			public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileNeedDelete) {
			}

			@Override
			public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {
			}
		});
	}
	
	
	
	/**
	 * Rebuilds data for one tab: temp 1 keeps files with status 5, and temp 0 keeps all others. A
	 * course whose name and user return no download files at all is deleted from the database and
	 * from list. The i-- then makes the loop recheck the index the next course has shifted into.
	 * For example, with courses A, B, C and B empty, i=1 removes B, drops i to 0, and the next
	 * pass reads C at index 1.
	 */
	private void loadData(int temp) {
		data.clear();
		if(list != null && list.size() > 0){
			CourseDao courseDao = new CourseDao(mainActivity);
			for (int i = 0; i < list.size(); i++) {
				List<DownloadFileInfo> downloadFileInfos = FileDownloader.getDownloadFilesByName(list.get(i).getCourseName(), list.get(i).getUserId());
				if(downloadFileInfos.size() == 0){
					courseDao.delete(list.get(i).getUniqueId());
					list.remove(i);
					i--;
				}else {
					List<DownloadFileInfo> infoList = new ArrayList<>();
					for (DownloadFileInfo downloadFileInfo : downloadFileInfos) {
						// 状态5为已下载完成
						if(downloadFileInfo.getStatus() == 5 && temp == 1) {
							infoList.add(downloadFileInfo);
						}
						else if(downloadFileInfo.getStatus() != 5 && temp == 0){
							infoList.add(downloadFileInfo);
						}
					}
					if(infoList.size() > 0)
						data.add(infoList);
				}
			}
		}
		// Each adapter is created on first use and only notified afterwards. Every group is
		// expanded because group clicks are consumed and could not open a group.
		if(data.size() > 0){
			if(temp == 1){
				if(adapter == null){
					adapter = new DownloadDetailListAdapter();
					downloadLv.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				for (int i = 0; i < data.size(); i++) {
					downloadLv.expandGroup(i);
				}
			}else {
				if(adapter1 == null){
					adapter1 = new DownloadDetailListAdapter1();
					downloadingLv.setAdapter(adapter1);
				}else {
					adapter1.notifyDataSetChanged();
				}
				for (int i = 0; i < data.size(); i++) {
					downloadingLv.expandGroup(i);
				}
			}
			ivNoTask.setVisibility(View.GONE);
		}else {
			freeSpace.setVisibility(View.VISIBLE);
			allSelete.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			downloadLv.setVisibility(View.GONE);
			downloadingLv.setVisibility(View.GONE);
			ivNoTask.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding here, before onViewCreated runs, is what lets initView and initData use the
		// @Bind fields.
		ButterKnife.bind(this, rootView);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are released and the status listener is removed when the view goes away.
		ButterKnife.unbind(this);
		if(listener != null)
			FileDownloader.unregisterDownloadStatusListener(listener);
		// A view made again later gets new lists, which need adapters of their own.
		adapter = null;
		adapter1 = null;
	}
	
	/**
	 * Files ticked for deletion. The checkboxes, select-all and edit toggling keep this list in
	 * step with each file's isDelete flag.
	 */
	private List<DownloadFileInfo> mSelect = new ArrayList<>();
	/**
	 * Edit mode of the finished tab (isShow) and of the downloading tab (isShowing); both adapters
	 * show checkboxes when either flag is true.
	 */
	private boolean isShow = false;
	private boolean isShowing = false;
	private String userId;
	
	/**
	 * 显示存储空间的已用和可用大小
	 */
	private void setSdcardInfo() {
			
		 	// Reads the internal data partition, not external storage. Block count times block
		 	// size gives bytes, and three integer divisions by 1024 give whole gigabytes. For
		 	// example, 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, which becomes 7 and
		 	// is formatted as 7.0. Used space is the total minus the available space.
		 	File path2 = Environment.getDataDirectory();
			StatFs stat2 = new StatFs(path2.getPath());
			long blockSize2 = stat2.getBlockSize();
			long totalBlocks2 = stat2.getBlockCount();
			long availableBlocks2 = stat2.getAvailableBlocks();
			
			long totalSize2 = totalBlocks2 * blockSize2 / 1024 / 1024 / 1024;
			long availSize2 = availableBlocks2 * blockSize2 / 1024 / 1024 / 1024;
			DecimalFormat df = new DecimalFormat("#0.0");
			String totalStr2 = df.format(totalSize2 - availSize2);
			String availStr2 = df.format(availSize2);
			freeSpace.setText("已用"+totalStr2+"G    可用"+availStr2+"G");
	}

	
	/**
	 * Adapter for the finished tab: one group per course, titled from its first file's
	 * getAcceptRangeType, and one row per file with a checkbox and its size. Positions index
	 * straight into data, so ids are the positions themselves and are not stable.
	 */
	class DownloadDetailListAdapter extends BaseExpandableListAdapter {
		String SDCARD = Environment.getExternalStorageDirectory().getPath()+"/sourse_download";
		@Override
		public int getGroupCount() {
			return data.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return data.get(groupPosition).size(); 
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return data.get(groupPosition).get(0);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return data.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			// Group headers reuse convertView through a ViewHolder, so only the title text is set
			// on reuse.
			final DownloadFileInfo info = data.get(groupPosition).get(0);
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(mainActivity, R.layout.download_detail_item, null);
				holder.firstTitle = (TextView) convertView.findViewById(R.id.first_title);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (info != null) {
				holder.firstTitle.setText(info.getAcceptRangeType());
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			final DownloadFileInfo task = data.get(groupPosition).get(childPosition);
			View view = null;
			
			//根据类型添加布局
			String picTag =task.getCreateDatetime();
			if (picTag != null && picTag.startsWith("http")) {
				view = View.inflate(mainActivity, R.layout.downloaded_second_detail_item, null);
				TextView playTime = (TextView) view.findViewById(R.id.video_time_tv);
				ImageView courseIv = (ImageView) view.findViewById(R.id.course_img);
				// For a video, createDatetime holds the thumbnail URL and, after &&&, the play
				// time. A value of the form url&&&12:30 loads url into the image and shows 12:30;
				// without &&& only the image is loaded.
				String[] arr = task.getCreateDatetime().split("&&&");
				Glide.with(getContext()).load(arr[0]).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(courseIv);
				if(arr.length > 1)
					playTime.setText(arr[1]);
			}else {
				view = View.inflate(mainActivity, R.layout.downloaded_document_detail_item, null);
				ImageView courseIv = (ImageView) view.findViewById(R.id.course_img);
				// Document icons are picked by how the same string ends. An ending outside this
				// chain leaves the layout's own image.
				if (picTag !=null && picTag.endsWith("ppt")||(picTag !=null && picTag.endsWith("pptx"))) {
					courseIv.setImageResource(R.drawable.ppt_icon);
				} else if (picTag !=null && picTag.endsWith("doc")||(picTag !=null && picTag.endsWith("docx"))) {
					courseIv.setImageResource(R.drawable.word_icon);
				} else if (picTag !=null && picTag.endsWith("pdf")) {
					courseIv.setImageResource(R.drawable.pdf_icon);
				} else if (picTag !=null && picTag.endsWith("excel")) {
					courseIv.setImageResource(R.drawable.excel_icon);
				} else if (picTag !=null && picTag.endsWith("resource")) {
					courseIv.setImageResource(R.drawable.resource_icon);
				}
			}

			final TextView childTitle = (TextView) view.findViewById(R.id.child_title_tv);
			final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_title);
			final TextView size = (TextView) view.findViewById(R.id.size_tv);
		
			if (SDCARD.equals(task.getFileDir()) || task.getTitle().endsWith("mp4")) {
			}
			if(isShow || isShowing){
				cb.setVisibility(View.VISIBLE);
			}else {
				cb.setVisibility(View.GONE);
			}
			// The checked state is set before the listener is attached, so drawing a row never
			// adds to mSelect; only a user tick does.
			if(task.isDelete){
				cb.setChecked(true);
			}else {
				cb.setChecked(false);
			}
			// Keeps mSelect and the file's isDelete flag in step with the box.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if(cb.isChecked()){
						mSelect.add(task);
						task.isDelete = true;
					}else {
						task.isDelete = false;
						mSelect.remove(task);
					}
				}
			});
			
			String filesize = MyTextUtils.getFileSizeFormat(task.getFileSizeLong());
			size.setText(filesize);
			childTitle.setText(task.getTitle());
			
			return view;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		class ViewHolder {
			TextView firstTitle;
		}
	
		class ChildViewHolder {
			CheckBox cb;
			TextView childTitle;
			TextView size;
			ImageView iv;
		}
		
	}
	/**
	 * Adapter for the downloading tab. It groups files the same way as the finished adapter, but
	 * its rows show a progress bar instead of a size, and rows whose download has completed are
	 * taken out of data.
	 */
	class DownloadDetailListAdapter1 extends BaseExpandableListAdapter {
		String SDCARD = Environment.getExternalStorageDirectory().getPath()+"/sourse_download";
		
		@Override
		public int getGroupCount() {
			return data.size();
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return data.get(groupPosition).size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return data.get(groupPosition).get(0);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return data.get(groupPosition).get(childPosition);
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final DownloadFileInfo info = data.get(groupPosition).get(0);
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(mainActivity, R.layout.download_detail_item, null);
				holder.firstTitle = (TextView) convertView.findViewById(R.id.first_title);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (info != null) {
				holder.firstTitle.setText(info.getAcceptRangeType());
			}
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A childPosition past the group's end steps back one to stay in range, e.g. a group
			// of 2 maps child 2 to child 1.
			int i = childPosition;
			if(childPosition >= data.get(groupPosition).size()){
				i = childPosition - 1;
			}
			final DownloadFileInfo task = data.get(groupPosition).get(i);
			View view = null;

			//根据类型添加布局
			String picTag =task.getCreateDatetime();
			if (picTag != null && picTag.startsWith("http")) {
				view = View.inflate(mainActivity, R.layout.download_second_detail_item, null);
				TextView playTime = (TextView) view.findViewById(R.id.video_time_tv);
				ImageView courseIv = (ImageView) view.findViewById(R.id.course_img);
				String[] arr = task.getCreateDatetime().split("&&&");
				Glide.with(getContext()).load(arr[0]).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(courseIv);
				if(arr.length > 1)
					playTime.setText(arr[1]);
			}else {
				view = View.inflate(mainActivity, R.layout.download_document_detail_item, null);
				ImageView courseIv = (ImageView) view.findViewById(R.id.course_img);
				if (picTag !=null && picTag.endsWith("ppt")||(picTag !=null && picTag.endsWith("pptx"))) {
					courseIv.setImageResource(R.drawable.ppt_icon);
				} else if (picTag !=null && picTag.endsWith("doc")||(picTag !=null && picTag.endsWith("docx"))) {
					courseIv.setImageResource(R.drawable.word_icon);
				} else if (picTag !=null && picTag.endsWith("pdf")) {
					courseIv.setImageResource(R.drawable.pdf_icon);
				} else if (picTag !=null && picTag.endsWith("excel")) {
					courseIv.setImageResource(R.drawable.excel_icon);
				} else if (picTag !=null && picTag.endsWith("resource")) {
					courseIv.setImageResource(R.drawable.resource_icon);
				}
			}
			final TextView childTitle = (TextView) view.findViewById(R.id.title_tv);
			final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_title);
			final ProgressBar bar = (ProgressBar) view.findViewById(R.id.my_progress);
			if (SDCARD.equals(task.getFileDir())) {
			}

			if (isShow || isShowing) {
				cb.setVisibility(View.VISIBLE);
			} else {
				cb.setVisibility(View.GONE);
			}
			if (task.isDelete) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (cb.isChecked()) {
						mSelect.add(task);
						task.isDelete = true;
					} else {
						task.isDelete = false;
						mSelect.remove(task);
					}
				}
			});
			// Status is read from FileDownloader's current record, looked up with getLastModified
			// as the id, rather than from the row's own copy.
			DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(task.getLastModified());
			if(downloadFileInfo != null){
				int status = downloadFileInfo.getStatus();
				// 状态4为下载中，显示进度
				if (status == 4) {
					Long downloaded = downloadFileInfo.getDownloadedSizeLong();
					Long all = downloadFileInfo.getFileSizeLong();
					// Percent done, in integer arithmetic: 30 of 120 bytes gives 3000 / 120 = 25.
					int s1 = (int) ((downloaded * 100) / all);
					bar.setProgress(s1);
					bar.setVisibility(View.VISIBLE);
				} else {
					bar.setVisibility(View.INVISIBLE);
				}
				
				// 状态5为已下载完成，从下载中列表移除
				// The list is changed after this layout pass, never while it draws its rows.
				if (status == 5) {
					// The group list is captured now, so the posted task removes the file from
					// this same list even if group positions shift before it runs.
					final List<DownloadFileInfo> group = data.get(groupPosition);
					downloadingLv.post(new Runnable() {
						@Override
						public void run() {
							// Refreshes this adapter. An emptied group is removed from data, and
							// when data is empty the lists give way to the empty-state image.
							group.remove(task);
							notifyDataSetChanged();
							if(group.size() == 0){
								data.remove(group);
								adapter1.notifyDataSetChanged();
								if (data.size() == 0) {
									downloadLv.setVisibility(View.GONE);
									downloadingLv.setVisibility(View.GONE);
									ivNoTask.setVisibility(View.VISIBLE);
								}
							}
						}
					});
				}
			}
			childTitle.setText(task.getTitle());
			return view;
		}
		
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		class ViewHolder {
			TextView firstTitle;
		}
		
		class ChildViewHolder {
			CheckBox cb;
			TextView childTitle;
			TextView size;
			ImageView iv;
		}
		
	}
	
	
	/**
	 * Refreshes the downloading tab on waiting, prepared, downloading and completed events. Each
	 * refresh redraws rows with current progress and lets completed rows remove themselves;
	 * preparing, paused and failed events change nothing here.
	 */
	class DownloadLislener implements OnFileDownloadStatusListener{
		@Override
		public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
			if(adapter1 != null)
				adapter1.notifyDataSetChanged();
		}
		
		@Override
		public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
		}
		
		@Override
		public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
			if(adapter1 != null)
				adapter1.notifyDataSetChanged();
		}
		
		@Override
		public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
			if(adapter1 != null)
				adapter1.notifyDataSetChanged();
		}
		
		@Override
		public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
		}
		
		@Override
		public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
			if(adapter1 != null)
				adapter1.notifyDataSetChanged();
		}
		
		@Override
		public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
		}
	}

	@Override
	public void onDestroy() {
		// The listener is also unregistered in onDestroyView; both paths check for a null listener
		// first.
		if(listener != null)
			FileDownloader.unregisterDownloadStatusListener(listener);
		super.onDestroy();
	}
	
}
