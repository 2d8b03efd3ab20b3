/*
 * Lists questions from queryAllQuestionByMyCourse in pages, with two filters: unsolved (mType 0)
 * and all (mType null). Pull-to-refresh, a tab click or any TypeEvent on the RxBus reloads page 1
 * of the current filter, while load-more asks for mPage, the next page. requestData adds each
 * reply to questionList, which both the adapter and item clicks read, and advances mPage.
 * onCompleted then redraws the adapter and closes the progress dialog. Tapping a row opens
 * QuestionDetailActivity for that question.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.StudentQuestionAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.TypeEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StudentQuestionActivity extends SwipeBackActivity {

	/**
	 * Page size assumed by the paging logic: a reply with fewer items than this is treated as the
	 * last page.
	 */
	private static final int LIMIT = 10;
	private StudentQuestionAdapter adapter;
	/**
	 * The next page to load. onNext sets it to the received page plus one, so after page 1
	 * arrives, load-more asks for page 2.
	 */
	private int mPage = 1;
	/**
	 * True until the first onRefresh call, which stops the swipe indicator at once.
	 */
	private boolean isFrist;

	@Bind(R.id.fl_empty_view)
	RelativeLayout mEmptyView;
	@Bind(R.id.recycler_view)
	RecyclerViewFinal mRecyclerView;
	@Bind(R.id.refresh_layout)
	SwipeRefreshLayoutFinal mSwipeRefreshLayout;
	@Bind(R.id.unsolved_question)
	TextView unsolvedQuestion;
	@Bind(R.id.all_question)
	TextView allQuestion;

	private ArrayList<QuestionInfo> questionList;
	private Subscription mRxSub;

	/**
	 * 0 for the unsolved tab and null for all. It is passed unchanged to the query and compared
	 * against replies so that stale ones are dropped.
	 */
	private Integer mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_question);
		ButterKnife.bind(this);

		isFrist = true;

		questionList = new ArrayList<QuestionInfo>();
		mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setEmptyView(mEmptyView);

		DialogUtil.showProgressDialog(this, "数据加载中...");
		// Set before setSwipeRefreshInfo, so any request started from the refresh listener already
		// uses the unsolved filter.
		mType = 0;
		setSwipeRefreshInfo();

		adapter = new StudentQuestionAdapter(this, questionList);
		mRecyclerView.setAdapter(adapter);

		setOnClickListener(R.id.back_iv, R.id.all_question,
				R.id.unsolved_question);
		mRecyclerView
				.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(RecyclerView.ViewHolder vh,
							int position) {
						// position indexes questionList directly, so it relies on the adapter
						// showing that same list in the same order.
						QuestionInfo questionInfo = questionList.get(position);
						Intent intent = new Intent(StudentQuestionActivity.this,
								QuestionDetailActivity.class);

						intent.putExtra("uniqueId", questionInfo.getUniqueId());
						intent.putExtra("type", 1);
						intent.putExtra("answerCount",
								questionInfo.getAnswerCount());
						intent.putExtra("position", position);
						startActivity(intent);
					}
				});

		subscribeEvent();
	}

	/**
	 * Removes any earlier bus subscription first, so only one stays registered, and subscribes
	 * again on error so events keep arriving. The identity map passes events through unchanged; an
	 * event's contents are ignored, and each one just reloads page 1 of the current filter.
	 */
	private void subscribeEvent() {
		RxSubscriptions.remove(mRxSub);
		mRxSub = RxBus.getDefault().toObservable(TypeEvent.class)
				.map(new Func1<TypeEvent, TypeEvent>() {
					@Override
					public TypeEvent call(TypeEvent typeEvent) {
						return typeEvent;
					}
				}).subscribe(new RxBusSubscriber<TypeEvent>() {
					@Override
					protected void onEvent(TypeEvent type) {
						mPage = 1;
						requestData(mType, mPage);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						subscribeEvent();
					}
				});

		RxSubscriptions.add(mRxSub);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both tabs restyle the pair, reset to page 1 and show the progress dialog, which
		// onCompleted or onError later closes.
		case R.id.unsolved_question:
			unsolvedQuestion.setTextColor(Color.WHITE);
			allQuestion.setTextColor(ContextCompat.getColor(this,
					R.color.textcolor_green));
			v.setBackgroundResource(R.drawable.left_title_pressed_bg);
			allQuestion.setBackgroundResource(R.drawable.right_title_normal_bg);
			mPage = 1;
			mType = 0;
			DialogUtil.showProgressDialog(StudentQuestionActivity.this, "数据加载中...");
			requestData(mType, mPage);
			break;
		case R.id.all_question:
			v.setBackgroundResource(R.drawable.right_title_pressed_bg);
			unsolvedQuestion
					.setBackgroundResource(R.drawable.left_title_normal_bg);
			unsolvedQuestion.setTextColor(ContextCompat.getColor(this,
					R.color.textcolor_green));
			allQuestion.setTextColor(Color.WHITE);
			mType = null;
			mPage = 1;
			DialogUtil.showProgressDialog(StudentQuestionActivity.this, "数据加载中...");
			requestData(mType, mPage);
			break;
		}

	}

	/**
	 * 设置刷新布局的下拉刷新，以及上拉加载监听
	 */
	private void setSwipeRefreshInfo() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The first refresh ends the swipe indicator right away; later ones leave
						// that to onCompleted or onError.
						if (isFrist) {
							mSwipeRefreshLayout.onRefreshComplete();
							isFrist = false;
						}
						mPage = 1;
						requestData(mType, mPage);
					}
				});
		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// mPage already holds the next page from the last reply, so it is not incremented
				// here.
				requestData(mType, mPage);
			}
		});

		mSwipeRefreshLayout.autoRefresh();
	}

	public void requestData(final Integer questionType, final int page) {

		Subscription s = ApiService.INSTANCE
				.getwhatyApiService()
				.queryAllQuestionByMyCourse(questionType, page)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<HttpList<QuestionInfo>>() {
					@Override
					public void onCompleted() {
						// Page 1 comes from a refresh and later pages from load-more, so the
						// matching indicator is stopped.
						if (page == 1) {
							mSwipeRefreshLayout.onRefreshComplete();
						} else
							mRecyclerView.onLoadMoreComplete();

						if (adapter == null) {
							adapter = new StudentQuestionAdapter(
									StudentQuestionActivity.this, questionList);
							mRecyclerView.setAdapter(adapter);
						} else
							adapter.notifyDataSetChanged();

						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						if (page == 1) {
							mSwipeRefreshLayout.onRefreshComplete();
						} else
							mRecyclerView.onLoadMoreComplete();
						// A failed request of any page switches the empty view to the
						// network-error state.
						EmptyViewUtils.showNetErrorEmpty(mEmptyView);
						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onNext(HttpList<QuestionInfo> result) {
						try {
							// A response for a filter that is no longer selected is ignored.
							if (questionType == null ? mType != null : !questionType.equals(mType))
								return;
							// A fresh page 1 replaces the list, while later pages are appended.
							if (page == 1)
								questionList.clear();
							mPage = page + 1;
							List<QuestionInfo> list = result.getObject().getObject();
							questionList.addAll(list);

							// For example, a page of 7 items is below LIMIT 10, so load-more is
							// turned off and its view hidden; a page of exactly 10 keeps it on.
							if (list.size() < LIMIT) {
								mRecyclerView.setNoLoadMoreHideView(true);
								mRecyclerView.setHasLoadMore(false);
							} else
								mRecyclerView.setHasLoadMore(true);

							// Checks the whole list rather than this page, so an empty later page
							// leaves earlier rows visible.
							if (questionList.size() == 0) {
								EmptyViewUtils.showNoDataEmpty(mEmptyView,
										View.GONE);
							} else
								mEmptyView.setVisibility(View.GONE);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		addSubscription(s);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Drops the bus subscription so that events no longer reload this destroyed screen.
		RxSubscriptions.remove(mRxSub);
	}
}
