/*
 * Shows one course's stage content (before, during and after class) in a three-tab list, and keeps
 * a copy for offline use. On start with a network, it fetches the ordered stage ids, stores them
 * through ItemIdDao and then fetches the first stage's items; without a network, it rebuilds the
 * ids from the DAO and reads the items from ACache. Each tab click picks the stage at the matching
 * index of coursState, loads it from the network or the cache, and may send a page-switch command
 * over the IM service. currentItem marks the stage on screen, so a late response for another stage
 * only refreshes the cache.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.adapter.CourseDetailAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CourseDetail;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.Courseware;
import com.jalnorio.college.teacher.bean.ItemId;
import com.jalnorio.college.teacher.db.ItemIdDao;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程各阶段的fragment
 */
public class CourseFragment extends BaseFragment {
	/**
	 * Index of the selected tab (0, 1 or 2), which is also the index into coursState; it starts at
	 * 0 to match the default title.
	 */
	private int position = 0;
	private CourseInfo courseInfo;
	private List<CourseDetailContent> courseList;
	private CourseDetailAdapter adapter;
	private String title;
	private CourseActivity activity;
	/**
	 * Stage ids in server order; onClick reads index 0 for before class, 1 for during and 2 for
	 * after.
	 */
	private List<String> coursState;
	private String currentItem;// 当前阶段编号

	@Override
	public int getContentViewLayout() {
		return R.layout.fragment_course_detail;
	}

	@Bind(R.id.left_title)
	TextView leftTitle;
	@Bind(R.id.left_line)
	View leftLine;
	@Bind(R.id.mid_title)
	TextView midTitle;
	@Bind(R.id.mid_line)
	View midLine;
	@Bind(R.id.right_title)
	TextView rightTitle;
	@Bind(R.id.right_line)
	View rightLine;
	@Bind(R.id.rv_main)
	RecyclerViewFinal rvMain;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws unless the host is a CourseActivity; initView needs it for the course
		// info and sendCommand for roomJID.
		activity = (CourseActivity) getActivity();
		initView();
	}

	/**
	 * Runs after the host activity exists; title starts as the before-class label to match
	 * position 0.
	 */
	private void initView() {
		title = "课前";// 默认为课前
		courseList = new ArrayList<>();
		coursState = new ArrayList<>();
		courseInfo = activity.getCourseInfo();
		setOnClickListener(R.id.class_before, R.id.classing, R.id.class_after);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvMain.setLayoutManager(linearLayoutManager);
		// 如果有网络,更新所有数据
		if (isNetworkConnected()) {
			// This dialog stays up across both requests. It closes when the stage request ends, or
			// when the id request fails or returns no ids.
			DialogUtil.showProgressDialog(activity, "数据加载中...");
			requestData();
		} else {// 初始化本地缓存数据
			ItemIdDao numberDao = new ItemIdDao(activity);
			ItemId itemId = numberDao.find(courseInfo.getUniqueId());
			if (itemId != null) {
				// The stored classId is a list's toString. For "[12, 15, 18]", stripping spaces
				// and brackets leaves "12,15,18", which splits into three ids.
				String[] idArr = itemId.getClassId().replace(" ", "").replace("[", "").replace("]", "").split(",");
				for (int i = 0; i < idArr.length; i++) {
					coursState.add(idArr[i]);
				}
			}
			// With no stored row, the list stays empty and no adapter is set.
			if (coursState != null && coursState.size() > 0) {
				currentItem = coursState.get(0);
				updateCourseItem(currentItem);
			}
			DialogUtil.closeProgressDialog();
		}
	}

	/**
	 * Shows the cached items for a stage id with no network call; used at offline start and on
	 * offline tab clicks.
	 */
	@SuppressWarnings("unchecked")
	private void updateCourseItem(String item) {
		// Reads the list that requestDataById cached under the stage id; this is null for a stage
		// never fetched.
		ArrayList<CourseDetailContent> list = (ArrayList<CourseDetailContent>) ACache.get(activity)
				.getAsObject(item);
		if (list != null) {
			courseList.clear();
			courseList.addAll(list);
			if (adapter == null) {
				// The adapter shares courseList, so a later clear and addAll followed by
				// notifyDataSetChanged is enough to refresh it.
				adapter = new CourseDetailAdapter(activity, courseList, courseInfo, title);
				rvMain.setAdapter(adapter);
			} else {
				adapter.setTitle(title);
				adapter.notifyDataSetChanged();
			}

		} else {
			// On a cache miss, a new adapter over the now empty list replaces any old one, so the
			// previous stage's items disappear.
			courseList.clear();
			adapter = new CourseDetailAdapter(activity, courseList, courseInfo, title);
			rvMain.setAdapter(adapter);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read once per click; while it is set, tab switches are not broadcast.
		boolean isIMLock = CommonSP.getInstance().isIMLock();
		switch (v.getId()) {
		case R.id.class_before:
			// Clicking the tab that is already selected does nothing, so it is not reloaded.
			if (position != 0) {
				leftTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
				leftLine.setVisibility(View.VISIBLE);
				midTitle.setTextColor(getResources().getColor(R.color.gray));
				midLine.setVisibility(View.INVISIBLE);
				rightTitle.setTextColor(getResources().getColor(R.color.gray));
				rightLine.setVisibility(View.INVISIBLE);
				title = "课前";
				// With fewer ids than this tab's index needs, only the highlight and title change
				// and the list is not reloaded.
				if (coursState != null && coursState.size() > 0) {
					currentItem = coursState.get(0);
					if (isNetworkConnected()) {
						DialogUtil.showProgressDialog(activity, "数据加载中...");
						requestDataById(currentItem);
					} else {
						updateCourseItem(currentItem);
					}
				}
				position = 0;
				// The command goes out only while MainActivity.stopTime is set and the IM lock is
				// off.
				if (MainActivity.stopTime && !isIMLock) {
					sendScreenMessage("2-1");
				}
			}
			break;
		case R.id.classing:
			if (position != 1) {
				leftTitle.setTextColor(getResources().getColor(R.color.gray));
				leftLine.setVisibility(View.INVISIBLE);
				midTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
				midLine.setVisibility(View.VISIBLE);
				rightTitle.setTextColor(getResources().getColor(R.color.gray));
				rightLine.setVisibility(View.INVISIBLE);
				title = "课中";
				if (coursState != null && coursState.size() > 1) {
					currentItem = coursState.get(1);
					if (isNetworkConnected()) {
						DialogUtil.showProgressDialog(activity, "数据加载中...");
						requestDataById(currentItem);
					} else {
						updateCourseItem(currentItem);
					}
				}
				position = 1;
				if (MainActivity.stopTime && !isIMLock) {
					sendScreenMessage("2-2");
				}
			}
			break;
		case R.id.class_after:
			if (position != 2) {
				leftTitle.setTextColor(getResources().getColor(R.color.gray));
				leftLine.setVisibility(View.INVISIBLE);
				midTitle.setTextColor(getResources().getColor(R.color.gray));
				midLine.setVisibility(View.INVISIBLE);
				rightTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
				rightLine.setVisibility(View.VISIBLE);
				title = "课后";
				if (coursState != null && coursState.size() > 2) {
					currentItem = coursState.get(2);
					if (isNetworkConnected()) {
						DialogUtil.showProgressDialog(activity, "数据加载中...");
						requestDataById(currentItem);
					} else {
						updateCourseItem(currentItem);
					}
				}
				position = 2;
				if (MainActivity.stopTime && !isIMLock) {
					sendScreenMessage("2-3");
				}
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding happens here, before onActivityCreated calls initView, so the views are ready
		// when the list is set up.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * 获取课程各阶段的详细ID
	 */
	private void requestData() {
		addSubscription(ApiService.INSTANCE.getwhatyApiService()
				.getCourseDetail(courseInfo.getUniqueId()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HttpList<CourseDetail>>() {
					@Override
					public void onCompleted() {
						// onNext has filled coursState by now. A non-empty list hands over to
						// requestDataById for the first stage and leaves the dialog open; an empty
						// one ends the load here.
						if (coursState.size() > 0) {
							currentItem = coursState.get(0);
							requestDataById(currentItem);
						} else {
							DialogUtil.closeProgressDialog();
						}
					}

					@Override
					public void onError(Throwable e) {
						showToast("网络异常,请检查网络");
						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onNext(HttpList<CourseDetail> result) {
						try {
							List<CourseDetail> list = result.getObject().getObject();
							if (list != null && list.size() > 0) {
								ItemIdDao itemIdDao = new ItemIdDao(activity);
								// The course's old row is deleted first. Each loop pass then saves
								// the id list gathered so far, written with toString, which
								// initView parses back.
								itemIdDao.delete(courseInfo.getUniqueId());
								for (CourseDetail courseDetail : list) {
									coursState.add(courseDetail.getID());
									ContentValues values = new ContentValues();
									values.put("uniqueId", courseInfo.getUniqueId());
									values.put("classId", coursState.toString());
									itemIdDao.save(values);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	/**
	 * 根据阶段id获取阶段的详细内容
	 *
	 * @param itemId 阶段id
	 */
	private void requestDataById(final String itemId) {
		// Clearing first keeps the previous stage's items off screen while the new stage loads.
		if (courseList != null && courseList.size() > 0) {
			courseList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		addSubscription(ApiService.INSTANCE.getwhatyApiService()
				.getCourseware(courseInfo.getUniqueId(), itemId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Courseware>() {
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
					public void onNext(Courseware result) {
						try {
							ArrayList<CourseDetailContent> list = (ArrayList<CourseDetailContent>) result
									.getObject().getObject().getCourseDetailContentList();
							// The result is cached before the currentItem check, so a response for
							// a tab the user has already left still feeds the offline path.
							ACache.get(activity).put(itemId, list);
							// A late response for a stage no longer shown must not replace the
							// list now on screen.
							if (!itemId.equals(currentItem)) {
								return;
							}
							courseList.clear();
							courseList.addAll(list);
							if (adapter == null) {
								adapter = new CourseDetailAdapter(activity, courseList, courseInfo, title);
								rvMain.setAdapter(adapter);
							} else {
								adapter.setTitle(title);
								adapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the seven view fields back to null through the generated binder.
		ButterKnife.unbind(this);
	}

	/**
	 * 切换页签，发送指令
	 */
	private void sendScreenMessage(String pageId) {
		// With a null client, nothing is sent or shown. An open connection sends the command, and
		// a closed one only shows a warning.
		if (MyApplication.getWebSocketClient() != null) {
			if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
				sendCommand(pageId);
			} else {
				Toast.makeText(activity, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * The reply body is ignored; only a failure is reported, with a toast.
	 */
	public void sendCommand(String pageId) {
		addSubscription(IMApiService.INSTANCE.getwhatyApiService()
				.sendCommand(MyApplication.getUser_2().getUniqueId(), "5", activity.roomJID, pageId,
						"", courseInfo.getUniqueId(), "")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(String s) {

					}
				}));
	}

}
