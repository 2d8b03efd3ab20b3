/*
 * Shows how a class did on one spoken assignment: the highest, lowest and average scores, plus two
 * lists of students split into submitted and not submitted, switched by tabs. onCreate reads the
 * extras that actionStart writes, binds the views and wires the listeners. Each onResume reloads
 * the data through the view model, and onPause cancels every pending subscription. A loaded
 * UIModel replaces both user lists, and the submitted list is sorted by descending score before
 * fresh adapters are built. mCurrentPage records which tab is visible, and checkEmptyEnable
 * combines it with the list sizes to show or hide the empty state.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.newIncreased.util.provider.Navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SpokenSubmitActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.highest_score)
    TextView mMaxScore;
    @Bind(R.id.lowest_score)
    TextView mMinScore;
    @Bind(R.id.average_score)
    TextView mAvgScore;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.submit_recycler)
    RecyclerViewFinal mSubmitRecycler;
    @Bind(R.id.no_submit_recycler)
    RecyclerViewFinal mNoSubmitRecycler;
    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.empty_img)
    ImageView mEmptyImg;
    @Bind(R.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Collects every Rx subscription. clear() in onPause unsubscribes them all but keeps the
     * composite usable, so the next onResume can add new ones.
     */
    private CompositeSubscription mCompositeSubscription;
    private ViewModel mViewModel;
    private List<UIModel.UserModel> mCommittedUsers;
    private List<UIModel.UserModel> mNotCommittedUsers;
    private String mClassId = "";  // 口语作业列表所在的classID
    private String mSpokenId = "";
    private boolean mChina;  // 是否是中文口语

    private TabLayout.Tab mSubmitTab;
    private TabLayout.Tab mNoSubmitTab;
    /**
     * 1 means the submitted tab is showing and 2 the not-submitted tab. It starts at 1 to match
     * the tab shown first.
     */
    private int mCurrentPage = 1;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void actionStart(Context ctx, String clsId, String spkId, String title,
                                   boolean china) {
        Intent intent = new Intent(ctx, SpokenSubmitActivity.class);
        intent.putExtra("classId", clsId);
        intent.putExtra("spokenId", spkId);
        intent.putExtra("title", title);
        intent.putExtra("china", china);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_submit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // If an extra is absent, getStringExtra returns null and overwrites the empty-string
            // default.
            mClassId = intent.getStringExtra("classId");
            mSpokenId = intent.getStringExtra("spokenId");
            mTitle.setText(intent.getStringExtra("title"));
            // A missing flag defaults to Chinese.
            mChina = intent.getBooleanExtra("china", true);
        }

        mCompositeSubscription = new CompositeSubscription();
        // mViewModel is still null at this point, so createViewModel always builds a new instance
        // here.
        mViewModel = createViewModel();
        // Both lists start empty, not null, so checkEmptyEnable and the item click handler have
        // lists to work with before the first load finishes.
        mCommittedUsers = new ArrayList<>();
        mNotCommittedUsers = new ArrayList<>();
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume triggers a fresh load and a new loading-flag subscription. These are
        // balanced by the clear in onPause.
        bindViewModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unBindViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached before the views are unbound.
        mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        ButterKnife.unbind(this);
    }

    private void initView() {

        // The layout's TabLayout must already hold two tabs, submitted at index 0 and not
        // submitted at index 1. Otherwise these are null and the setText calls below fail.
        mSubmitTab = mTabLayout.getTabAt(0);
        mNoSubmitTab = mTabLayout.getTabAt(1);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // 最初加载是已提交
        mSubmitTab.setText("已提交");
        mNoSubmitTab.setText("未提交");

        Glide.with(this).load(R.drawable.bgn_not_committed).into(mEmptyImg);
        // The RecyclerView's own empty view is set only on the submitted list. checkEmptyEnable
        // also toggles the same layout directly for both pages.
        mSubmitRecycler.setEmptyView(mEmptyLayout);
    }

    private void initEvent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the same load path as onResume.
                getUiModel();
            }
        });

        mSubmitRecycler.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The position indexes mCommittedUsers. The current adapter was built on that same
                // sorted list, so the clicked row and the user id agree. Navigation happens as a
                // side effect of subscribing.
                mCompositeSubscription.add(mViewModel.toSpokenDetail(
                        mCommittedUsers.get(position).getId(), mSpokenId, mChina)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe());
            }
        });
    }

    private void bindViewModel() {
        getUiModel();

        // The view model's loading flag drives the refresh spinner on the main thread.
        mCompositeSubscription.add(mViewModel.getLoadingEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mSwipeRefreshLayout.setRefreshing(aBoolean);
                    }
                }));
    }

    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.d("Robin", String.valueOf(tab.getText()));

            // The tab is identified by its text rather than its index. After a load, "已提交(3)"
            // still contains "已" and "未提交(2)" does not, so the counts added by updateUI keep this
            // check working.
            if (String.valueOf(tab.getText()).contains("已")) {
                // 已提交
                mCurrentPage = 1;
                mSubmitRecycler.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden list's layout space while the two
                // lists swap.
                mNoSubmitRecycler.setVisibility(View.INVISIBLE);
            } else {
                // 未提交
                mCurrentPage = 2;
                mNoSubmitRecycler.setVisibility(View.VISIBLE);
                mSubmitRecycler.setVisibility(View.INVISIBLE);
            }
            // The empty state must follow the newly shown page, because each page has its own
            // empty message.
            checkEmptyEnable();
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private void getUiModel() {
        mCompositeSubscription.add(mViewModel.getSpokenSubmitResult(mClassId, mSpokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UIModel>() {
                    @Override
                    public void call(UIModel uiModel) {
                        // These references are replaced before updateUI builds the adapters on
                        // them. The click handler reads the new list from then on.
                        mCommittedUsers = uiModel.getSubmitUsers();
                        mNotCommittedUsers = uiModel.getNoSubmitUsers();

                        // UserModel orders by ascending score, so reversing it puts the highest
                        // score first. For example, scores 70, 95 and 80 become 95, 80 and 70 and
                        // show as ranks 1, 2 and 3. The sort changes the model's own list in
                        // place.
                        Collections.sort(mCommittedUsers, Collections.<UIModel.UserModel>reverseOrder());

                        updateUI(uiModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure, the lists and adapters stay as they were, and the user is
                        // asked to pull down to retry.
                        Log.e("SpokenSubmitActivity", "load submit result failed", throwable);
                        Toast.makeText(SpokenSubmitActivity.this, "加载失败，请下拉重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void updateUI(UIModel uiModel) {
        mMaxScore.setText(String.valueOf(uiModel.getMaxScore()));
        mMinScore.setText(String.valueOf(uiModel.getMinScore()));
        mAvgScore.setText(String.valueOf(uiModel.getAverageScore()));
        // Tab counts come from the model's count fields, not from the list sizes.
        mSubmitTab.setText("已提交(" + uiModel.getCommitCount() + ")");
        mNoSubmitTab.setText("未提交(" + uiModel.getNotCommitCount() + ")");

        // New adapters are built on every load. Each row's kind is chosen by the adapter from the
        // sign of its score.
        mSubmitRecycler.setAdapter(new Adapte(mCommittedUsers));
        mSubmitRecycler.setLayoutManager(new LinearLayoutManager(this));

        mNoSubmitRecycler.setAdapter(new Adapte(mNotCommittedUsers));
        // Not-submitted users are shown as portraits in a five-column grid.
        mNoSubmitRecycler.setLayoutManager(new GridLayoutManager(this, 5));

        checkEmptyEnable();
    }

    private void checkEmptyEnable() {
        // For example, on page 1 with zero submitted users, the no-submissions text is shown. On
        // page 2 with an empty not-submitted list, the all-submitted text is shown. Any other case
        // hides the layout.
        if (mCurrentPage == 1 && mCommittedUsers != null && mCommittedUsers.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.no_committed);
        } else if (mCurrentPage == 2 && mNotCommittedUsers != null && mNotCommittedUsers.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.all_committed);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void unBindViewModel() {
        mCompositeSubscription.clear();
    }

    private ViewModel createViewModel() {
        // Returns the existing view model if there is one, so it is built at most once per
        // instance.
        if (mViewModel != null) {
            return mViewModel;
        }
        SpokenSubmitNavigator navigator = new SpokenSubmitNavigator(new Navigator(this));
        return new ViewModel(this, ApiService.INSTANCE.getSpokenSource(), navigator);
    }
}
