/*
 * Shows the result of one exam for the signed-in member. When onFirstResume runs, it builds an
 * answer request from the session member's profile id and the exam id from the launch intent, then
 * asks the presenter to reload. Results arrive in onDataLoaded, which fills the time, score and
 * accuracy texts. It also splits the answered questions into a five-column grid of choice
 * questions and a list of written-answer questions. Item taps and the watch-answer button
 * re-serialize every answered question with Gson into ExamBean objects and open the exam screen at
 * a chosen index, while retry opens the exam entry screen and closes this one.
 */
package com.alverio.company.feature.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.ExamAnswerReq;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.exam.presenter.ExamResultPresenter;
import com.alverio.company.feature.exam.adapter.ExamResultAdapter;
import com.alverio.company.feature.exam.adapter.ExamResultAnswerAdapter;
import com.alverio.company.widget.GridSpacingItemDecoration;
import com.alverio.company.widget.SpaceItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 文件描述
 * 考试结果页
 */

@RequiresPresenter(value = ExamResultPresenter.class)
public class ExamResultActivity extends BaseContentBarActivity<ExamAnswerRes, ExamResultPresenter> {
    /**
     * Key under which start stores the exam id and loadArguments reads it back; if it is absent,
     * examId stays null.
     */
    private static final String EXTRA_EXAM_ID = "exam_id";
    private static final String TAG = ExamResultActivity.class.getName();

    private ExamResultAdapter choiceAdapter;
    private ExamResultAnswerAdapter answerAdapter;

    private MemberInfo memberInfo;
    private String examId; //考试id

    @BindView(R.id.rv_choice)
    RecyclerView mRvChoice;
    @BindView(R.id.rv_answer)
    RecyclerView mRvAnswer;
    @BindView(R.id.tv_cost_time)
    TextView mTvCostTime;
    @BindView(R.id.tv_cost_single_time)
    TextView mTvSingleTime;
    @BindView(R.id.tv_choice_result)
    TextView mTvChoiceResult;
    @BindView(R.id.tv_choice_score)
    TextView mTvChoiceScore;
    @BindView(R.id.tv_answer_score)
    TextView mTvAnswerScore;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.btn_retry_exam)
    Button mBtnReExam;

    /**
     * Every answered question in the order the server returned it; each item's index here is
     * written into its pos, so items in the two filtered lists can point back into this list.
     */
    private List<ExamAnswerRes.InfoDetailsBean> allDetails = new ArrayList<>(); //所有习题（已答）
    /**
     * This list and answerItems are subsets of allDetails that are handed to the adapters in
     * setupRecyclerViews, and showResult clears and refills them in place instead of reassigning
     * them.
     */
    private List<ExamAnswerRes.InfoDetailsBean> choiceItems = new ArrayList<>(); //选择题
    private List<ExamAnswerRes.InfoDetailsBean> answerItems = new ArrayList<>(); //问答题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_exam_result);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadArguments();
        setupToolbar();
        // showResult uses both adapters, so this setup must have run before any result is shown.
        setupRecyclerViews();
    }

    private void loadArguments() {
        memberInfo = AccountSession.getInstance().getMemberInfo();
        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(getResources().getString(R.string.exam_result));
    }

    private void setupRecyclerViews() {
        choiceAdapter = new ExamResultAdapter(appContext, choiceItems);
        mRvChoice.setLayoutManager(new GridLayoutManager(appContext, 5));
        // The span count given to the decoration matches the grid's five columns.
        mRvChoice.addItemDecoration(new GridSpacingItemDecoration(5, 50, false));
        mRvChoice.setFocusable(false);
        mRvChoice.setHasFixedSize(true);
        mRvChoice.setNestedScrollingEnabled(false);
        mRvChoice.setAdapter(choiceAdapter);
        choiceAdapter.setItemClickListener(new ExamResultAdapter.OnResultItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // The JSON round-trip converts the result items into ExamBean objects by
                    // matching field names, since the exam screen takes ExamBean; any failure in
                    // it is caught below and only logged.
                    String json = new Gson().toJson(allDetails);
                    List<ExamBean> list = new Gson().fromJson(json, new TypeToken<List<ExamBean>>() {
                    }.getType());
                    // Opens at the item's pos, its index in allDetails, not its grid position:
                    // with types [3, 0, 1], grid position 0 opens question 1.
                    ExamActivity.start(appContext, list, null, 0, choiceItems.get(position).getPos());
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });

        answerAdapter = new ExamResultAnswerAdapter(appContext, answerItems);
        mRvAnswer.setLayoutManager(new LinearLayoutManager(appContext));
        mRvAnswer.addItemDecoration(
                SpaceItemDecoration.create(appContext, getResources().getColor(R.color.white), 30));
        mRvAnswer.setFocusable(false);
        mRvAnswer.setHasFixedSize(true);
        mRvAnswer.setNestedScrollingEnabled(false);
        mRvAnswer.setAdapter(answerAdapter);
        answerAdapter.setItemClickListener(new ExamResultAdapter.OnResultItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    String json = new Gson().toJson(allDetails);
                    List<ExamBean> list = new Gson().fromJson(json, new TypeToken<List<ExamBean>>() {
                    }.getType());
                    // As in the choice grid, pos indexes allDetails, so the exam screen opens at
                    // the tapped question within the full answered list.
                    ExamActivity.start(appContext, list, null, 0, answerItems.get(position).getPos());
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });
    }

    private void showResult(ExamAnswerRes examAnswer) {
        mTvCostTime.setText(examAnswer.getCost());
        if (examAnswer.getInfoDetails() != null && !examAnswer.getInfoDetails().isEmpty()) {
            // Skipped when there are no answered questions, which also keeps the divisor in
            // showSingleTime above zero.
            showSingleTime(examAnswer.getCost(), examAnswer.getInfoDetails().size());
        }
        showChoiceResult(examAnswer.getSelecteAccuracy());
        mTvChoiceScore.setText(examAnswer.getSelecteCorScore());
        // A null answer score or the string "0" leaves the field blank instead of showing zero.
        mTvAnswerScore.setText(
                examAnswer.getAnswerCorScore() != null && !examAnswer.getAnswerCorScore().equals("0")
                        ? examAnswer.getAnswerCorScore() : "");
        mTvTotalScore.setText(examAnswer.getCorScore()); //总分
        // The retry button appears only when max times is exactly "1"; null or any other value
        // hides it.
        mBtnReExam.setVisibility(
                examAnswer.getMaxTimes() != null && examAnswer.getMaxTimes().equals("1")
                        ? View.VISIBLE : View.GONE);

        // With null details, the lists and adapters keep whatever they showed before.
        if (examAnswer.getInfoDetails() != null) {
            //将习题详情按类型分发
            choiceItems.clear();
            answerItems.clear();
            allDetails.clear();
            allDetails.addAll(examAnswer.getInfoDetails());
            for (int i = 0; i < allDetails.size(); i++) {
                // pos is set on every item, including types that go into neither list, so indexes
                // always match positions in allDetails.
                allDetails.get(i).setPos(i); //当前是第几道题（已答）
                // Types "0" and "1" go to the choice grid and "3" to the answer list; any other
                // type stays only in allDetails and is reachable only through the watch-answer
                // button.
                if (allDetails.get(i).getType().equals("0")
                        || allDetails.get(i).getType().equals("1")) {
                    choiceItems.add(allDetails.get(i));
                } else if (allDetails.get(i).getType().equals("3")) {
                    answerItems.add(allDetails.get(i));
                }
            }
            choiceAdapter.notifyDataSetChanged();
            answerAdapter.setAnswers(answerItems);
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds prefix + accuracy + unit, then makes the characters from index 2 up to the first
     * slash blue at 36dp and everything from the slash onward 12dp. If there is no slash, indexOf
     * returns -1, setSpan throws, and the catch leaves the view's text unchanged.
     */
    private void showChoiceResult(String accuracy) {
        try {
            String result = new StringBuilder().append(getResources().getString(R.string.exam_answer_right_result))
                    .append(accuracy).append(getResources().getString(R.string.exam_unit)).toString();
            Spannable textSpan = new SpannableString(result);
            textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 2, result.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(36, true), 2, result.indexOf("/"),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(12, true), result.indexOf("/"), result.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvChoiceResult.setText(textSpan);
        } catch (Exception ignored) { }
    }

    /**
     * Turns "h:m:s", "m:s" or plain seconds into total seconds and divides by the question count.
     * For example, "01:02:30" gives 3600 + 120 + 30 = 3750, and with 5 questions that is 750. Any
     * other number of parts leaves the total at 0, and a non-numeric part throws into the empty
     * catch, leaving the view unchanged.
     */
    private void showSingleTime(String cost, int count) {
        try {
            String[] costs = cost.split(":");
            float totalSec = 0;
            if (costs.length == 3) {
                totalSec = Integer.valueOf(costs[0]) * 3600
                        + Integer.valueOf(costs[1]) * 60 + Integer.valueOf(costs[2]);
            } else if (costs.length == 2) {
                totalSec = Integer.valueOf(costs[0]) * 60 + Integer.valueOf(costs[1]);
            } else if (costs.length == 1) {
                totalSec = Integer.valueOf(costs[0]);
            }
            DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.double_format_one));
            // Float division keeps the fraction: "00:10" over 3 questions gives 3.333…, which the
            // resource pattern then rounds for display.
            String result = decimalFormat.format(totalSec/count);//format 返回的是字符串
            mTvSingleTime.setText(String.valueOf(result + getString(R.string.sec)));
        } catch (Exception ignored) { }
    }

    @OnClick({R.id.btn_retry_exam, R.id.btn_watch_answer})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btn_retry_exam:
                // Starts the exam again with the same id and finishes this screen, so it does not
                // remain in the back stack behind the new attempt.
                ExamEnterActivity.start(appContext, examId);
                finish();
                break;

            case R.id.btn_watch_answer:
                try {
                    String json = new Gson().toJson(allDetails);
                    List<ExamBean> list = new Gson().fromJson(json, new TypeToken<List<ExamBean>>() {
                    }.getType());
                    // Opens the exam screen at index 0 of the full answered list, unlike item
                    // taps, which open at the tapped question.
                    ExamActivity.start(appContext, list, null, 0, 0);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
        }
    }

    /**
     * Reads the member from the session again rather than using the memberInfo field; the request
     * set here is what every later reload, including the empty and error retries, sends again.
     */
    @Override public void onFirstResume() {
        //获取考试结果
        ExamAnswerReq namaAanswer = new ExamAnswerReq(AccountSession.getInstance()
                .getMemberInfo()
                .getProfileId(), this.examId);
        getPresenter().setAnswerRequest(namaAanswer);
        getPresenter().reload();
    }

    @Override public void onDataLoaded(ExamAnswerRes data) {
        // A null result is ignored, so the views keep their previous content.
        if (data != null) {
            showResult(data);
        }
    }

    /**
     * Both the empty view and the error view retry by reloading with the request stored in
     * onFirstResume.
     */
    @Override public void onEmptyViewClick(View emptyView) {
        getPresenter().reload();
    }

    @Override public void onErrorViewClick(View emptyView) {
        getPresenter().reload();
    }

    /**
     * Puts the exam id into the intent under EXTRA_EXAM_ID, which loadArguments reads and
     * onFirstResume sends with the request.
     */
    public static void start(Context context, String examId) {
        Intent i = new Intent(context, ExamResultActivity.class);
        i.putExtra(EXTRA_EXAM_ID, examId);
        context.startActivity(i);
    }
}
