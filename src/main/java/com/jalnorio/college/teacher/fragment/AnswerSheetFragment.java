/*
 * Shows one subtopic's answer statistics: a grid of option cells, each with the share of users who
 * picked it, plus two WebViews. One WebView holds the question text and the other holds the
 * correct answer and its explanation. The subtopic comes in through the constructor, and
 * onActivityCreated builds the views only when one was given. initView attaches ItemAdapter to the
 * subtopic's options list, and tapping a cell's percentage opens showDialog for that option.
 * Correct options are found by a substring match on correctItem and are highlighted in both the
 * grid and the dialog.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.HomeworkDetailActivity;
import com.jalnorio.college.teacher.bean.ExaminationTopic;
import com.jalnorio.college.teacher.bean.Options;
import com.jalnorio.college.teacher.view.MyWebView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AnswerSheetFragment extends Fragment {

	/**
	 * Source of the options, counts, correct answers and HTML. It is null when the no-argument
	 * constructor was used, and then no views are built.
	 */
	private ExaminationTopic.Subtopics msubtopics;
	private LinearLayout layout_answer;
	private LinearLayout layout_webview;
	private HomeworkDetailActivity activity;
	/**
	 * Same list as msubtopics.options. The adapter reads it on every call, so it must be set
	 * before the grid is given the adapter.
	 */
	private ArrayList<Options> options;
	private GridView optionsGridview;
	private ItemAdapter adapter;
	private View rootView;
	/**
	 * Used for inflating views and building dialogs. If the constructor did not supply it,
	 * onActivityCreated fills it from getActivity().
	 */
	private Context context;

	public AnswerSheetFragment() {

	};

	@SuppressLint("ValidFragment")
	public AnswerSheetFragment(Context context, ExaminationTopic.Subtopics msubtopics, String page) {
		this.context = context;
		this.msubtopics = msubtopics;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.answer_sheet, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (context == null) {
			this.context = getActivity();
		}
		// Without a subtopic, initView would fail on its fields, so the inflated layout is left as
		// it is.
		if (msubtopics == null) {
			return;
		}
		initView();
	}

	private void showDialog(Options option) {

		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.answer_popuwindow, null);
		TextView codeTv = (TextView) view.findViewById(R.id.code_tv);
		TextView choiceNum = (TextView) view.findViewById(R.id.choice_num);
		TextView users = (TextView) view.findViewById(R.id.users);
		int persentNum;
		codeTv.setText(option.getCode());
		// The zero guard avoids dividing by zero. Otherwise integer division truncates, so 2 of 3
		// users gives 200 / 3 = 66%.
		if (option.getSelectCount() == 0 || msubtopics.totalUserCount == 0) {
			choiceNum.setText("0人选择 0%");
		} else {
			persentNum = option.getSelectCount() * 100 / msubtopics.totalUserCount;
			choiceNum.setText(option.getSelectCount() + "人选择" + " " + persentNum + "%");
		}
		// contains is a substring test, so a correctItem of "AC" colours both A and C green.
		if (msubtopics.correctItem != null && msubtopics.correctItem.contains(option.getCode())) {
			codeTv.setTextColor(context.getResources().getColor(R.color.textcolor_green));
		}
		if (option.getUserNames() != null) {
			users.setText(option.getUserNames());
		}
		dialog.setContentView(view);
		dialog.show();

	}

	private void initView() {

		optionsGridview = (GridView) rootView.findViewById(R.id.options_gridview);
		options = msubtopics.options;
		adapter = new ItemAdapter();
		optionsGridview.setAdapter(adapter);
		optionsGridview.setVisibility(View.VISIBLE);
		// The cast assumes the host is HomeworkDetailActivity. Both WebViews are built on the
		// application context.
		activity = (HomeworkDetailActivity) getActivity();
		MyWebView webview = new MyWebView(activity.getApplicationContext());
		layout_webview = (LinearLayout) rootView.findViewById(R.id.layout_webview);
		layout_webview.addView(webview);
		layout_answer = (LinearLayout) rootView.findViewById(R.id.layout_answer);

		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setJavaScriptEnabled(true);
		String tname = msubtopics.tname;
		String body = "<div class=\"que_con\">" + tname + "</div>";
		String accessToken = MyApplication.getUser_2().getCloudAccountToken();
		String newStr = "http://cloud-files.example/api/downloadbyte?" + "token=" + accessToken + "&";
		// Relative image paths in the question HTML are rewritten to the download endpoint, with
		// the user's cloud token as a query parameter, so the WebView can fetch the images.
		if (body != null && body.contains("/flipclass/courseCenter/downloadImage?")) {
			body = body.replaceAll("/flipclass/courseCenter/downloadImage\\?", newStr);
		}
		StringBuffer buf = new StringBuffer();
		String correctAnswers = msubtopics.correctItem;
		// The green correct-answer block is added only when correctItem is non-null. The rule
		// above it serves as a spacer before the label.
		if (correctAnswers != null) {
			buf.append("<hr style='height:5px;border:none;border-top:5px solid #00000000;' />");
			buf.append("<font color=\"#68BF4A\">");
			buf.append("正确答案：" + correctAnswers);
			buf.append("</font>");
			buf.append("<br/>");
		}
		MyWebView anSwerwebview = new MyWebView(activity.getApplicationContext());
		anSwerwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		anSwerwebview.getSettings().setJavaScriptEnabled(true);
		String analyzeContext = msubtopics.analyzeContext;
		// Both null and empty analysis fall back to a placeholder text, so the explanation line is
		// never blank.
		if (analyzeContext == null || analyzeContext.isEmpty()) {
			analyzeContext = "暂无解释";
		}
		String content = "答案解析：" + analyzeContext;
		String s = buf.toString();
		content = s + content;
		// The page pulls in the remote audio-player script and the bundled global.css.
		content = "<html><head><script type=\"text/javascript\" src=\"http://exam-host.example/flipclass"
				+ "/statics/js/examination/audplay_pad.js" + "\"></script><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" /></head><body><div class=\"auto_linefeed_style\">"
				+ content + "</body></html>";
		// This sets preload to none so audio is not fetched until played. It only matches the
		// exact text "audio class".
		if (content.contains("<audio")) {
			content = content.replaceAll("audio class", "audio preload=\"none\" class");
		}
		// Returning true stops taps on links from navigating this WebView away from the loaded
		// content.
		anSwerwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		anSwerwebview.getSettings().setDefaultTextEncodingName("UTF-8");
		// The page is loaded from an in-memory string with no base URL. The script and stylesheet
		// use absolute URLs.
		anSwerwebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		layout_answer.addView(anSwerwebview);

		String html = "<html><head><script type=\"text/javascript\" src=\"http://exam-host.example/flipclass"
				+ "/statics/js/examination/audplay_pad.js" + "\"></script><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" /></head><body><div class=\"auto_linefeed_style\">"
				+ body + "</div></body></html>";
		// Unlike the answer page, the rewrite here is skipped when any "preload" text is already
		// present.
		if (html.contains("<audio") && !html.contains("preload")) {
			html = html.replaceAll("audio class", "audio preload=\"none\" class");
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * Draws one grid cell per option, showing the code and its percentage. Each call inflates a
	 * fresh view and ignores convertView.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.option_item, null);
			TextView choiceTv = (TextView) view.findViewById(R.id.choice_tv);
			TextView percentTv = (TextView) view.findViewById(R.id.percent_tv);
			final Options option = options.get(position);
			choiceTv.setText(option.getCode());
			int persentNum;
			// A correct option gets white text on a green rounded background. Views are never
			// reused, so other cells never carry this styling over.
			if (msubtopics.correctItem != null && msubtopics.correctItem.contains(option.getCode())) {
				percentTv.setTextColor(context.getResources().getColor(R.color.textcolor_white));

				percentTv.setBackgroundResource(R.drawable.corner_green_stroke_bg);
			}
			// Uses the same truncating percentage as the dialog, so the grid and the dialog always
			// agree.
			if (option.getSelectCount() == 0 || msubtopics.totalUserCount == 0) {
				percentTv.setText("0%");
			} else {
				persentNum = option.getSelectCount() * 100 / msubtopics.totalUserCount;
				percentTv.setText(persentNum + "%");
			}
			// Only the percentage label is clickable. The final option is captured so the dialog
			// shows this cell's data.
			percentTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showDialog(option);
				}
			});
			return view;
		}
	}
}
