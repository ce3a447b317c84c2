/*
 * Shows one sign-up record and lets the member submit it. Launch extras carry the apply id and,
 * optionally, a lesson id and type; onFirstResume hands them to the presenter and reloads.
 * onDataLoaded renders the title, deadline, HTML detail and a button whose label and enabled state
 * follow the audit result. Tapping the button submits through the presenter, which reports back to
 * onDataLoaded or onApplyFailed, or opens the course detail. The toolbar action shares the loaded
 * record as a rich-text message.
 */
package com.alverio.company.feature.course.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivinor.module.company.model.ApplySign;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.ApplySignDialog;
import com.alverio.company.widget.dialog.DialogSureCancel;
import com.alverio.company.widget.dialog.ShareDialog;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ApplySignPresenter.class)
public class ApplySignActivity extends BaseContentBarActivity<ApplySign, ApplySignPresenter> {

  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.tv_time) TextView mTvTime;
  @BindView(R.id.webView) WebView webView;
  @BindView(R.id.btn_apply) Button mBtnApply;

  private ApplySign applySign;

  private static final String EXTRA_APPLY_ID = "params_apply_id";
  private static final String EXTRA_LESSON_ID = "params_lesson_id";
  private static final String EXTRA_LESSON_TYPE = "params_lesson_type";

  private String applyId;
  private String lessonId;
  private String lessonType;

  /**
   * The page is assembled as htmlHead + initialScale + htmlContentStart + detail + htmlFooter, so
   * htmlHead must end inside the viewport content attribute and htmlContentStart must close it;
   * with initialScale "1.2" the viewport reads initial-scale=1.2.
   */
  private String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
      + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
      + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
      + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
      + "<meta id=\"viewport\" name=\"viewport\" "
      + "content=\"width=device-width, maximum-scale=2.0,minimum-scale=1.1,initial-scale=";
  private String htmlContentStart = "\" /></head><body><div><div class=\"content\">";
  private String htmlFooter = "</div></div></body></html>";
  private String initialScale = "1.2";

  public static void startWithApplyId(Context context, String applyId) {
    Intent intent = new Intent(context, ApplySignActivity.class);
    intent.putExtra(EXTRA_APPLY_ID, applyId);
    context.startActivity(intent);
  }

  /**
   * Lesson id and type let a passed application jump straight to the course detail;
   * startWithApplyId leaves both null, which the presenter treats as absent.
   */
  public static void startWithLesson(Context context, String applyId, String lessonId,
      String lessonType) {
    Intent intent = new Intent(context, ApplySignActivity.class);
    intent.putExtra(EXTRA_APPLY_ID, applyId);
    intent.putExtra(EXTRA_LESSON_ID, lessonId);
    intent.putExtra(EXTRA_LESSON_TYPE, lessonType);
    context.startActivity(intent);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyId = getIntent().getStringExtra(EXTRA_APPLY_ID);
    lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
    lessonType = getIntent().getStringExtra(EXTRA_LESSON_TYPE);
    inflateContent(R.layout.activity_apply_sign);
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getToolbar().setTitle(getResources().getString(R.string.apply_title));
    getToolbar().showActionImage(true);
    getToolbar().setActionImage(R.drawable.ic_share_gray);
    initWebView();
  }

  @Override public void onEmptyViewClick(View view) {

  }

  @Override public void onErrorViewClick(View view) {

  }

  @Override public void onActionButtonClick(View view) {
    super.onActionButtonClick(view);
    // The share dialog opens only once data has loaded; before that isToolbarReady returns without
    // effect.
    isToolbarReady();
  }

  public void isToolbarReady() {
    if (applySign == null) {
      return;
    }
    // 富文本作分享处理
    RichTextMsg msg = new RichTextMsg();
    msg.setTitle(applySign.getTitle());
    msg.setAbstractText(applySign.getIntroduction());
    msg.setIconUrl(applySign.getCoverImg());
    // A null or empty share URL is sent as an empty string.
    msg.setUrl(TextUtils.isEmpty(applySign.getShareUrl()) ? "" : applySign.getShareUrl());
    msg.setFrom("示例学院");
    msg.setFromUrl("https://static.example/logo%402x.png");
    ShareDialog.newInstance(msg).show(getSupportFragmentManager());
  }

  @Override public void onFirstResume() {
    getPresenter().setApplyId(applyId);
    getPresenter().setLesson(lessonId, lessonType);
    getPresenter().reload();
  }

  @Override public void onDataLoaded(ApplySign data) {
    this.applySign = data;
    // Dismisses the indicator shown by onClickApply, since a submit result that does not open the
    // course detail also arrives here.
    LoadingUtil.getInstance(this).dismiss();
    ApplySign.APPLY_STATE state = data.getAuditResult();

    // An empty title or end time leaves the previous text in place rather than clearing it.
    if (!TextUtils.isEmpty(data.getTitle())) mTvTitle.setText(data.getTitle());
    if (!TextUtils.isEmpty(data.getEndTime())) {
      mTvTime.setText("报名截止时间：" + data.getEndTime());
    }
    String articleContent = data.getDetail();
    if (!TextUtils.isEmpty(articleContent)) {
      String html = htmlHead + initialScale + htmlContentStart + articleContent + htmlFooter;
      // An empty detail leaves the WebView's earlier content untouched.
      webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    String btnName = "";
    // The button starts disabled; only REFUSE and DEFAULT enable it again, so VERIFY and PASS show
    // a label that cannot be tapped.
    mBtnApply.setEnabled(false);

    switch (state) {
      case VERIFY:
        btnName = getResources().getString(R.string.apply_verify);
        break;
      case PASS:
        btnName = getResources().getString(R.string.apply_success);
        List<ApplySign.RelatedObjsBean> list = data.getRelatedObjs();
        // On PASS the related objects, when there are any, are listed in a dialog.
        if (list != null && list.size() > 0) {
          ApplySignDialog dialog = new ApplySignDialog(this, list);
          dialog.show();
        }
        break;
      case REFUSE:
        btnName = getResources().getString(R.string.apply_again);
        mBtnApply.setEnabled(true);
        String without = getResources().getString(R.string.without);
        // A null or whitespace-only reason shows the "without" string; otherwise the reason is
        // shown untrimmed.
        String reason = data.getReason() == null ? without
                : (TextUtils.isEmpty(data.getReason().trim()) ? without : data.getReason());
        final DialogSureCancel dialogSureCancel = new DialogSureCancel(appContext,
                getResources().getString(R.string.warm_tip),
                "报名已被拒绝,拒绝理由:\n\n" + reason);
        dialogSureCancel.show();
        dialogSureCancel.showSureOnly("我知道了");
        break;
      case DEFAULT:
        btnName = getResources().getString(R.string.apply_default);
        mBtnApply.setEnabled(true);
        break;
    }
    mBtnApply.setText(btnName);
  }

  @OnClick(R.id.btn_apply) public void onClickApply() {
    // A timed-out application is stopped here with a toast and no request; a null applySign skips
    // this check and still submits.
    if (applySign != null && applySign.isTimeout()) {
      ToastUtil.getInstance(this).show("报名已截止...");
      return;
    }
    LoadingUtil.getInstance(this).show();
    // The indicator is dismissed when the presenter reports back through onDataLoaded or
    // onApplyFailed.
    getPresenter().buildLoadObservable();
  }

  public void onApplyFailed() {
    LoadingUtil.getInstance(this).dismiss();
    ToastUtil.getInstance(this).show("报名失败...");
  }

  private void initWebView() {
    webView.getSettings().setBlockNetworkImage(false);
    webView.getSettings().setAppCacheEnabled(true);
    // The app cache sits in a private app directory capped at 60 * 1024 * 1024 = 62,914,560 bytes.
    String cacheDirPath = getApplication().getDir("app_cache", MODE_PRIVATE).getPath();
    webView.getSettings().setAppCachePath(cacheDirPath);
    webView.getSettings().setAppCacheMaxSize(60 * 1024 * 1024);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
  }
}
