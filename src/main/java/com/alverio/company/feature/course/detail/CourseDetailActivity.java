/*
 * Shows the detail screen for one lesson and drives its embedded video or audio player. The intent
 * extras are read in onCreate, and the first onResume asks the presenter to load the lesson. The
 * presenter answers with showLesson, which builds the tab pages and sets up the player for the
 * lesson's subtype, or with handleError, which opens verification dialogs or the error view. Two
 * fields hold the shared state: lesson is the loaded top-level lesson and currentLesson is
 * whatever the player shows. Catalog selections and playLive switch currentLesson, so it must be
 * set before setupPlayer runs. Playback progress is saved through LessonProgressHelper when the
 * user presses back or the screen is destroyed.
 */
package com.alverio.company.feature.course.detail;

import icepick.State;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonFileDetail;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.module.company.model.SeminarContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.base.BaseContentActivity;
import com.alverio.company.feature.course.detail.catalog.CourseContentCatalogFragment;
import com.alverio.company.feature.course.detail.comment.LessonCommentFragment;
import com.alverio.company.feature.course.detail.info.CourseInfoFragment;
import com.alverio.company.feature.course.detail.interact.CourseInteractFragment;
import com.alverio.company.util.LessonProgressHelper;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.alverio.company.widget.NanKaiPlayer;
import com.alverio.company.widget.dialog.LessonVerifyDialog;
import com.alverio.company.widget.dialog.ShareDialog;
import com.alverio.company.widget.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.UMShareAPI;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * The presenter is attached through the RequiresPresenter annotation. The class implements
 * CatalogListener so the seminar catalog fragment can report which item was chosen and when its
 * contents have loaded.
 */
@RequiresPresenter(CourseDetailPresenter.class)
public class CourseDetailActivity extends BaseContentActivity<CourseDetailPresenter>
    implements CourseContentCatalogFragment.CatalogListener {
  /**
   * These keys are written by the static start methods and read back in onCreate. An extra that a
   * start method omits comes back as null for strings and false for forceWatch.
   */
  public static final String EXTRA_LESSON_ID = "LESSON_ID";
  public static final String EXTRA_SEMINAR_ID = "SEMINAR_ID";
  public static final String EXTRA_TASK_ID = "TASK_ID";
  public static final String EXTRA_TASK_FORCE_WATCH = "TASK_FORCE_WATCH";
  public static final String EXTRA_LESSON_TYPE = "LESSON_TYPE";
  /**
   * The type is compared as a string against String.valueOf of the Lesson and SeminarContent type
   * constants. onCreate overwrites this default with the intent extra.
   */
  private String lessonType = String.valueOf(Lesson.TYPE_CONTENT_COURSE);
  private String lessonId = "";
  private String taskId = "";
  private boolean forceWatch = false;
  /**
   * lesson is the top-level lesson from the presenter, and currentLesson is what the player
   * currently plays. Both are saved by Icepick, so after recreation onPostCreate can rebuild the
   * screen with showLesson without a new request.
   */
  @State @Nullable Lesson lesson;
  @State @Nullable Lesson currentLesson;
  /**
   * Icepick restores this field after onCreate reads the intent, so a saved value replaces the
   * extra.
   */
  @State @Nullable String seminarId;

  public static void start(Context context, String lessonId, String type) {
    final Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_LESSON_ID, lessonId);
    intent.putExtra(EXTRA_LESSON_TYPE, type);
    context.startActivity(intent);
  }

  public static void startWithSeminar(Context context, String lessonId, String type,
      String seminarId) {
    final Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_LESSON_ID, lessonId);
    intent.putExtra(EXTRA_LESSON_TYPE, type);
    intent.putExtra(EXTRA_SEMINAR_ID, seminarId);
    context.startActivity(intent);
  }

  /**
   * forceWatch is passed to the player and the catalog, and it makes onAutoComplete submit an
   * answer for the finished content.
   */
  public static void startWithSeminarAndTask(Context context, String lessonId, String type,
      String seminarId, String taskId, boolean forceWatch) {
    final Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_LESSON_ID, lessonId);
    intent.putExtra(EXTRA_LESSON_TYPE, type);
    intent.putExtra(EXTRA_SEMINAR_ID, seminarId);
    intent.putExtra(EXTRA_TASK_ID, taskId);
    intent.putExtra(EXTRA_TASK_FORCE_WATCH, forceWatch);
    context.startActivity(intent);
  }

  public static void startWithTaskForce(Context context, String lessonId,
      String type, String taskId, boolean force) {
    final Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_LESSON_ID, lessonId);
    intent.putExtra(EXTRA_LESSON_TYPE, type);
    intent.putExtra(EXTRA_TASK_ID, taskId);
    intent.putExtra(EXTRA_TASK_FORCE_WATCH, force);
    context.startActivity(intent);
  }

  /**
   * This field is read when the comment fragment is created on the panel's first expansion.
   */
  private String commentTargetId;

  @BindView(R.id.supportUiContentContainer) ViewGroup mUiContainer;
  @BindView(R.id.supportUiContentView) ViewGroup mUiContentView;
  @BindView(R.id.container_tablayout) ViewGroup mContainerTablayout;
  @BindView(R.id.tablayout) TabLayout mTablayout;
  @BindView(R.id.viewPage) ViewPager mViewPage;
  @BindView(R.id.videoPlayer) NanKaiPlayer mVideoPlayer;
  @BindView(R.id.sliding_layout) SlidingUpPanelLayout mSlideLayout;
  @BindView(R.id.dragView) LinearLayout mContainerLessonComment;
  @BindView(R.id.iv_live_start) View mIvLiveStart;

  /**
   * Each setupPlayer call replaces this object and first releases the old instance's listener.
   */
  OrientationUtils orientationUtils;

  /**
   * This flag is saved with Icepick so that rotation does not trigger a second initial load.
   */
  @State boolean initialLoadRequested;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_detail);
    lessonType = getIntent().getStringExtra(EXTRA_LESSON_TYPE);
    lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
    taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
    seminarId = getIntent().getStringExtra(EXTRA_SEMINAR_ID);
    forceWatch = getIntent().getBooleanExtra(EXTRA_TASK_FORCE_WATCH, false);
    icepick.Icepick.restoreInstanceState(this, savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    icepick.Icepick.saveInstanceState(this, outState);
  }

  /**
   * A rich-content lesson gets a transparent status bar and every other type gets a black one.
   * When a lesson was restored, showLesson rebuilds the tabs and player from it before the sliding
   * panel is set up.
   */
  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (lessonType.equals(String.valueOf(Lesson.TYPE_CONTENT_RICH))) {
      StatusBarUtil.setTransparent(this);
    } else {
      StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
    }
    // Only the course type shows the player here. The other types keep it hidden until showLesson
    // or a catalog selection makes it visible.
    if (String.valueOf(SeminarContent.TYPE_COURSE).equals(lessonType)) {
      mVideoPlayer.setVisibility(View.VISIBLE);
    } else {
      mVideoPlayer.setVisibility(View.GONE);
    }
    if (lesson != null) showLesson(lesson);
    initSlidingPanel();
  }

  /**
   * A panel height of 0 keeps the comment panel out of sight until showComments expands it, and
   * tapping the faded area collapses it. The comment fragment is built only on the first
   * transition to EXPANDED and is added into dragView. Later expansions reuse it, because
   * commentFragment is no longer null.
   */
  private void initSlidingPanel() {
    mSlideLayout.setDragView(mContainerLessonComment);
    mSlideLayout.setPanelHeight(0);
    mSlideLayout.setFadeOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
    });
    mSlideLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override public void onPanelSlide(View panel, float slideOffset) {
      }

      @Override
      public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
          SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
          if (commentFragment == null) {
            commentFragment = LessonCommentFragment.newInstance(lessonId, commentTargetId);
            commentFragment.setSlidingPanel(mSlideLayout);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.dragView, commentFragment)
                .commit();
          }
        }
      }
    });
  }

  /**
   * On the first call commentFragment is still null, so the state listener creates it with this
   * target. On later calls the existing fragment is scrolled to the top and refreshed through its
   * own onRefresh.
   */
  public void showComments(String targetId) {
    this.commentTargetId = targetId;
    mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    if (commentFragment != null) {
      final SmartRefreshLayout refreshLayout = commentFragment.getSmartRefreshLayout();
      final RecyclerView recyclerView = commentFragment.getRecyclerView();
      if (recyclerView != null) recyclerView.scrollToPosition(0);
      if (refreshLayout != null) {
        commentFragment.onRefresh(refreshLayout);
      }
    }
  }

  public void collapsePanel() {
    mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  /**
   * The dialog is kept in a field so that showLesson can dismiss it after a successful load, and
   * so that handleError can switch a visible dialog to its retry state instead of opening another
   * one.
   */
  private LessonVerifyDialog verifyDialog;

  /**
   * Each call creates a new dialog and replaces the field. handleError passes 1 through
   * showVerifyAccessDialog and 0 through showVerifyPromptDialog. Both callbacks start the load
   * again, so the presenter's ids set in loadLesson must already be in place.
   */
  public void showVerifyDialog(int type) {
    verifyDialog = LessonVerifyDialog.newInstance(lessonId, type);
    verifyDialog.setVerifyListener(new LessonVerifyDialog.VerifyListener() {
      // Stores the verification result on the presenter before startLessonLoad runs.
      @Override public void onPhoneVerified(String verifyCode, String student) {
        getPresenter().setFilter(verifyCode, student);
        getPresenter().startLessonLoad();
      }

      @Override public void onPasswordVerified(String passwordVerifyCode) {
        getPresenter().setFilterTag(passwordVerifyCode);
        getPresenter().startLessonLoad();
      }
    });
    verifyDialog.showDialog(getSupportFragmentManager());
  }

  public void showVerifyAccessDialog() {
    showVerifyDialog(1);
  }

  public void showVerifyPromptDialog() {
    showVerifyDialog(0);
  }

  /**
   * The old tabs are cleared first, so a reload does not duplicate pages before showLesson adds
   * them again. The presenter setters must run before startLessonLoad, because the load reads
   * them: lessonType goes to setCourseId, taskId to setParentId and seminarId to setSectionId.
   */
  public void loadLesson() {
    mTablayout.removeAllTabs();
    getContentDelegate().showLoadView();
    getPresenter().setLessonId(lessonId);
    getPresenter().setCourseId(lessonType);
    getPresenter().setParentId(taskId);
    getPresenter().setSectionId(seminarId);
    getPresenter().startLessonLoad();
    getPresenter().submitEvaluation(lessonId, lessonType);
  }

  /**
   * Both lesson fields are set before anything else because setupPlayer reads currentLesson to
   * choose the player engine. A lesson whose upper status is not 1 shows a toast and closes the
   * screen without building any tabs. The info tab is always the first page. A live lesson adds an
   * interact tab, a seminar adds a catalog tab, and video, audio and rich lessons hide the tab bar
   * completely.
   */
  public void showLesson(Lesson lesson) {
    this.lesson = lesson;
    this.currentLesson = this.lesson;
    if (lesson.getUpperStatus() != 1) {
      ToastUtil.getInstance(this).show("该课程还未上架...");
      finish();
      return;
    }
    mVideoPlayer.setAudioFlag(false);
    getContentDelegate().showContentView();
    final List<Pair<String, Fragment>> pages = new ArrayList<>();
    // The info tab title uses the live wording only when the lesson object is a LessonLive.
    final String title = getResources().getString(lesson instanceof LessonLive ? R.string.course_live_info_detail : R.string.course_info_detail);
    if (TextUtils.isEmpty(taskId)) {
      infoFragment = CourseInfoFragment.newInstance(lesson);
    } else {
      infoFragment = CourseInfoFragment.newInstance(lesson, taskId);
    }
    pages.add(new Pair<>(title, infoFragment));
    // This branch is chosen by the lessonType string, and the cast expects the loaded lesson to be
    // a LessonLive.
    if (String.valueOf(Lesson.TYPE_CONTENT_LIVE).equals(lessonType)) {
      final LessonLive live = (LessonLive) lesson;
      pages.add(new Pair<>(getResources().getString(R.string.course_live_interact),
          CourseInteractFragment.newInstance(live.getSubjectId())));
      mVideoPlayer.setVisibility(View.VISIBLE);
      String url = "";
      String beginDate = "";
      // url and beginDate are derived as follows. A living lesson uses the live url with the
      // current time. A playback whose video is ready uses the playback url with the current time.
      // A playback that is not ready gets an empty url and a toast. Any other state gets an empty
      // url with the scheduled start time.
      if (live.isLiving()) {
        beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      } else {
        beginDate = live.getLiveStartTime();
      }
      if (live.isLiving()) {
        url = live.getLiveUrl();
      } else if (live.isPlayback()) {
        if (live.isPlaybackOk()) {
          url = live.getYwVideoUrl();
          beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        } else {
          url = "";
          ToastUtil.getInstance(this).show("正在转码，请稍后...");
        }
      }
      setupPlayer(live.getCoverImageUrl(), url, lesson.getTitle());
      boolean logoShow = live.isShowLogo();
      String logoUrl = live.getTvLogo();
      mVideoPlayer.setLogoState(logoShow, logoUrl);
      // A preview shows a countdown to beginDate and starts presenter polling instead of playback.
      // Every other state starts the player at once and reports the content to the presenter.
      if (live.isPreview()) {
        mVideoPlayer.setCountDownTime(beginDate);
        getPresenter().startLivePolling();
      } else {
        mVideoPlayer.clickStartIcon();
        getPresenter().submitComplaint(getCurrentContentId(), getCurrentContentType());
      }
    } else if (lesson instanceof LessonSeminar) {
      // The task variant of the catalog is used only when a task id came with the intent, and it
      // also carries forceWatch.
      final LessonSeminar seminar = (LessonSeminar) lesson;
      if (TextUtils.isEmpty(taskId)) {
        catalogFragment = CourseContentCatalogFragment.newInstance(seminar);
      } else {
        catalogFragment = CourseContentCatalogFragment.newInstanceWithTask(seminar, taskId, forceWatch);
      }
      pages.add(new Pair<>(getResources().getString(R.string.course_catalog), catalogFragment));
      // A seminar with live content shows only its cover, because the url is empty and the start
      // button stays hidden. The live-start icon opens a new copy of this screen for the living
      // subject.
      boolean live = seminar.hasLive();
      mIvLiveStart.setVisibility(live ? View.VISIBLE : View.GONE);
      if (live) {
        setupPlayer(seminar.getCoverImageUrl(), "", lesson.getTitle());
        mIvLiveStart.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The seminar is read from the field at click time, so the click uses whatever lesson
            // is shown when it happens.
            LessonSeminar seminar = (LessonSeminar) CourseDetailActivity.this.lesson;
            CourseDetailActivity.startWithSeminar(v.getContext(), seminar.getLivingSubjectId(),
                String.valueOf(Lesson.TYPE_CONTENT_LIVE), seminar.getSeminarId());
            getPresenter().submitAnswer(seminar.getLivingSubjectId(),
                String.valueOf(Lesson.TYPE_CONTENT_LIVE));
          }
        });
      } else {
        // Without live content, the player resumes the item last saved under this lesson id: its
        // url and title. The title falls back to the lesson title when the saved title is empty.
        LessonProgressHelper.PlayProgress pinfo = LessonProgressHelper.loadPosition(lessonId);
        String url = pinfo.url;
        String playerTitle = !TextUtils.isEmpty(pinfo.title) ? pinfo.title : lesson.getTitle();
        setupPlayer(seminar.getCoverImageUrl(), url, playerTitle);
      }
    } else if (lesson instanceof LessonVideo) {
      mContainerTablayout.setVisibility(View.GONE);
      playVideo((LessonVideo) lesson);
    } else if (lesson instanceof LessonAudio) {
      mContainerTablayout.setVisibility(View.GONE);
      playAudio((LessonAudio) lesson);
    } else if (lesson instanceof LessonRich) {
      final LessonRich rich = (LessonRich) lesson;
      mContainerTablayout.setVisibility(View.GONE);
      mVideoPlayer.setVisibility(View.GONE);
    }
    // The adapter reads the pages list built above, so the order the pages were added fixes both
    // the tab order and the tab titles.
    final FragmentPagerAdapter adapter =
        new FragmentPagerAdapter(getSupportFragmentManager()) {
          @Nullable @Override public CharSequence getPageTitle(int position) {
            return pages.get(position).first;
          }

          @Override public int getCount() {
            return pages.size();
          }

          @Override public Fragment getItem(int position) {
            return pages.get(position).second;
          }
        };
    mViewPage.setAdapter(adapter);
    // The offscreen limit equals the page count, so with two pages both fragments stay alive while
    // switching tabs.
    mViewPage.setOffscreenPageLimit(pages.size());
    mTablayout.setupWithViewPager(mViewPage);
    // Dismissing here closes a verification dialog once its retry has led to a successful load.
    if (verifyDialog != null) verifyDialog.dismiss();
    getPresenter().checkFavorite();
  }

  /**
   * The audio flag is set after clickStartIcon, while showLesson and onLessonSelected clear it
   * beforehand, so only the audio paths leave it on.
   */
  private void playAudio(LessonAudio audio) {
    String audioUrl = audio.getAudioUrl();
    mVideoPlayer.setVisibility(View.VISIBLE);
    setupPlayer(audio.getCoverImageUrl(), audioUrl, audio.getTitle());
    mVideoPlayer.clickStartIcon();
    mVideoPlayer.setAudioFlag(true);
    getPresenter().submitComplaint(getCurrentContentId(), getCurrentContentType());
  }

  /**
   * A video that is not ready gets only its cover with an empty url, which hides the start button.
   * No progress is reported for it.
   */
  private void playVideo(LessonVideo video) {
    String videoUrl = video.getVideoUrl();
    String title = video.getTitle();
    mVideoPlayer.setVisibility(View.VISIBLE);
    if (video.isOk()) {
      setupPlayer(video.getCoverImageUrl(), videoUrl, title);
      mVideoPlayer.clickStartIcon();
      boolean logoShow = video.isShowLogo();
      String logoUrl = video.getTvLogo();
      mVideoPlayer.setLogoState(logoShow, logoUrl);
      getPresenter().submitComplaint(getCurrentContentId(), getCurrentContentType());
    } else {
      setupPlayer(video.getCoverImageUrl(), "", title);
    }
  }

  /**
   * Both the empty view and the error view retry through the full loadLesson sequence.
   */
  @Override public void onEmptyViewClick(View view) {
    loadLesson();
  }

  @Override public void onErrorViewClick(View view) {
    loadLesson();
  }

  /**
   * The player is resumed on every onResume.
   */
  @Override protected void onResume() {
    super.onResume();

    if (mVideoPlayer != null) {
      //noinspection ConstantConditions
      mVideoPlayer.getCurrentPlayer().onVideoResume(false);
    }

    // When a lesson was restored from saved state, onPostCreate has already shown it, so this
    // first-load check skips the request.
    if (initialLoadRequested == false && lesson == null) {
      initialLoadRequested = true;
      loadLesson();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (mVideoPlayer != null) {
      mVideoPlayer.getCurrentPlayer().onVideoPause();
    }
  }

  /**
   * The stored position is cleared or saved depending on the player's state. A live lesson saves
   * only when it is a playback, while every other lesson saves with its own title and content id.
   * The player and the orientation listener are released afterwards.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (mVideoPlayer != null) {
      int currentState = mVideoPlayer.getCurrentPlayer().getCurrentState();
      // State 6 clears the stored position for the lesson. State 2 saves progress.
      if (currentState == 6) {
        AppPrefs.clearVideoPosition(lessonId);
      }
      if (currentState == 2) {
        long position = mVideoPlayer.getCurrentPlayer().getGSYVideoManager().getCurrentPosition();
        Lesson lesson = getCurrentLesson();
        // The position is stored under lessonId together with the current content id and the
        // player's url, which is what setupPlayer compares when deciding where to seek.
        if (getCurrentLesson() != null && lesson instanceof LessonLive) {
          if (((LessonLive) lesson).isPlayback()) {
            String title = getCurrentLesson() != null ? getCurrentLesson().getTitle() : "";
            LessonProgressHelper.savePosition(lessonId, getCurrentContentId(), mVideoPlayer.getUrl(), title, position);
          }
        } else {
          String title = getCurrentLesson() != null ? getCurrentLesson().getTitle() : "";
          LessonProgressHelper.savePosition(lessonId, getCurrentContentId(), mVideoPlayer.getUrl(), title, position);
        }
      }
      // This inner check repeats the outer null check, so the player is always released when it
      // exists.
      if (mVideoPlayer != null) {
        mVideoPlayer.getCurrentPlayer().release();
      }
      if (orientationUtils != null) orientationUtils.releaseListener();
    }
  }

  @Override public View getContentView() {
    return mUiContentView;
  }

  @Override public ViewGroup getRootView() {
    return mUiContainer;
  }

  /**
   * The rotation is turned back to portrait before anything else happens.
   */
  @Override public void onBackPressed() {
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }

    // When GSYVideoManager.backFromWindowFull(this) returns true, the back press is consumed here and nothing is saved.
    if (GSYVideoManager.backFromWindowFull((Context) this)) {
      return;
    }
    // Progress is saved here before the panel check, so it is saved even when the back press only
    // collapses the comment panel.
    if (mVideoPlayer != null) {
      int currentState = mVideoPlayer.getCurrentPlayer().getCurrentState();
      if (currentState == 6) {
        AppPrefs.clearVideoPosition(lessonId);
      }
      if (currentState == 2) {
        long position = mVideoPlayer.getCurrentPlayer().getGSYVideoManager().getCurrentPosition();
        Lesson lesson = getCurrentLesson();
        if (getCurrentLesson() != null && lesson instanceof LessonLive) {
          if (((LessonLive) lesson).isPlayback()) {
            String title = getCurrentLesson() != null ? getCurrentLesson().getTitle() : "";
            LessonProgressHelper.savePosition(lessonId, getCurrentContentId(), mVideoPlayer.getUrl(), title, position);
          }
        } else {
          // For course-type content, the title and id are taken from the previously stored entry,
          // so the record keeps pointing at the seminar item that was playing. Other content uses
          // the current lesson's title and content id.
          String title = TextUtils.equals(getCurrentContentType(), String.valueOf(Lesson.TYPE_CONTENT_COURSE)) ?
              LessonProgressHelper.loadPosition(lessonId).title : getCurrentLesson().getTitle();
          String id = TextUtils.equals(getCurrentContentType(), String.valueOf(Lesson.TYPE_CONTENT_COURSE)) ?
              LessonProgressHelper.loadPosition(lessonId).lessonId : getCurrentContentId();
          LessonProgressHelper.savePosition(lessonId, id, mVideoPlayer.getUrl(), title, position);
        }
      }
    }
    // An expanded comment panel consumes the back press by collapsing, and the screen stays open.
    if (mSlideLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
      mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      return;
    }

    super.onBackPressed();
  }

  /**
   * This can run many times per screen: once from showLesson, from each catalog selection, and
   * from playLive. Each run rebuilds the player options.
   */
  public void setupPlayer(String coverImage, String url, String title) {
    boolean isCourse = (getCurrentLesson() != null && !(getCurrentLesson() instanceof LessonLive));
    boolean isBackPlay = (getCurrentLesson() != null && getCurrentLesson() instanceof LessonLive && ((LessonLive) getCurrentLesson()).isPlayback());
    // The engine factories are global. Non-live lessons and live playbacks get the Exo engine with
    // caching, while live streams reset both factories to null. This must happen before build so
    // that the new options use the right engine.
    if (isCourse || isBackPlay) {
      com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(null);
      com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(null);
      com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(Exo2PlayerManager.class);
      com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
    } else {
      com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(null);
      com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(null);
    }

    // Orientation handling stays disabled until onPrepared enables it, so the screen does not
    // rotate before the media is ready.
    if (orientationUtils != null) orientationUtils.releaseListener();
    orientationUtils = new OrientationUtils(this, mVideoPlayer);
    orientationUtils.setEnable(false);
    mVideoPlayer.getBackButton().setVisibility(View.GONE);
    mVideoPlayer.getShareButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareLesson();
      }
    });
    // The stored position is used only when the stored url equals this url. For example, if url A
    // was saved at 120000 ms, setting up url A seeks to 120000, while url B starts at 0.
    LessonProgressHelper.PlayProgress info = LessonProgressHelper.loadPosition(lessonId);
    long pos = info != null && TextUtils.equals(info.url, url) ? info.position : 0L;
    new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder().setThumbImageView(createCoverView(coverImage, url))
        .setSeekOnStart(pos)
        .setIsTouchWiget(true)
        .setSoundTouch(true)
        .setRotateViewAuto(false)
        .setCacheWithPlay((isCourse || isBackPlay))
        .setLockLand(false)
        .setAutoFullWithSize(true)
        .setShowFullAnimation(false)
        .setNeedLockFull(false)
        .setVideoTitle(title)
        .setUrl(url)
        .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
          @Override public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            orientationUtils.setEnable(true);
          }

          @Override public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            // The callbacks read the player instance from objects[1]. This keeps the share button
            // hidden in full screen and shows it again on exit.
            GSYVideoPlayer player = (GSYVideoPlayer) objects[1];
            if (player != null && player instanceof NanKaiPlayer) {
              NanKaiPlayer nanKaiPlayer = (NanKaiPlayer) player;
              View shareButton = nanKaiPlayer.getShareButton();
              if (shareButton != null) shareButton.setVisibility(View.INVISIBLE);
            }
          }

          @Override public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            GSYVideoPlayer player = (GSYVideoPlayer) objects[1];
            if (player != null && player instanceof NanKaiPlayer) {
              NanKaiPlayer nanKaiPlayer = (NanKaiPlayer) player;
              View shareButton = nanKaiPlayer.getShareButton();
              if (shareButton != null) shareButton.setVisibility(View.VISIBLE);
            }
            if (orientationUtils != null) orientationUtils.backToProtVideo();
          }

          @Override
          public void onClickStartIcon(String url, Object... objects) {
            super.onClickStartIcon(url, objects);
            // Progress reporting starts on start and resume clicks, and it is stopped by stop
            // clicks, playback errors and completion.
            GSYVideoPlayer player = (GSYVideoPlayer) objects[1];
            getPresenter().reportVideoProgress(getCurrentContentId(), getCurrentContentType(), player);
          }

          @Override
          public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            NanKaiPlayer player = (NanKaiPlayer) objects[1];
            if (player != null) {
              getPresenter().reportVideoProgress(getCurrentContentId(), getCurrentContentType(), player);
              player.refreshLogo();
              player.showAudioFlag(true);
            }
          }

          @Override
          public void onClickResumeFullscreen(String url, Object... objects) {
            super.onClickResumeFullscreen(url, objects);
            NanKaiPlayer player = (NanKaiPlayer) objects[1];
            if (player != null) {
              getPresenter().reportVideoProgress(getCurrentContentId(), getCurrentContentType(), player);
              player.refreshLogo();
              player.showAudioFlag(true);
            }
          }

          @Override public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
            getPresenter().stopVideoProgressReport();
          }

          @Override public void onClickStopFullscreen(String url, Object... objects) {
            super.onClickStopFullscreen(url, objects);
            getPresenter().stopVideoProgressReport();
          }

          @Override public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            getPresenter().stopVideoProgressReport();
          }

          @Override
          public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            getPresenter().stopVideoProgressReport();
            // Under forced watching, finishing playback submits an answer for the current content
            // id and type.
            if (forceWatch) {
              String id = getCurrentContentId();
              String type = getCurrentContentType();
              getPresenter().submitAnswer(id, type);
            }
          }
        }).setLockClickListener(new LockClickListener() {
      // Locking the screen disables orientation handling, and unlocking enables it again.
      @Override public void onClick(View view, boolean lock) {
        if (orientationUtils != null) {
          orientationUtils.setEnable(!lock);
        }
      }
    }).build(mVideoPlayer);
    // The start button is shown only when there is a url to play. createCoverView sets the same
    // visibility from its backup url.
    mVideoPlayer.getStartButton().setVisibility(!TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
    mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        orientationUtils.resolveByClick();
        mVideoPlayer.startWindowFullscreen(appContext, true, true);
      }
    });
    mVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
    // forceWatch is applied first. It is then turned off when the catalog marks the current
    // content as over. For example, content whose isOver is true sets forceWatch to !true, which
    // is false.
    mVideoPlayer.setForceWatch(forceWatch);
    if (catalogFragment != null) {
      List<SeminarContent> list = catalogFragment.getContents();
      String contentId = getCurrentContentId();
      for (SeminarContent item : list) {
        if (TextUtils.equals(item.getContentId(), contentId)) {
          Boolean over = item.isOver();
          if (over != null && over) {
            mVideoPlayer.setForceWatch(!over);
          }
        }
      }
    }
    mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  public void playLive(LessonLive item) {
    if (mVideoPlayer != null) {
      // currentLesson is switched before setupPlayer so the engine choice and the reported ids
      // follow this live item.
      this.currentLesson = item;
      String url = item.getLiveUrl();
      setupPlayer(item.getCoverImageUrl(), url, item.getTitle());
      mVideoPlayer.hideCountDown();
      mVideoPlayer.clickStartIcon();
    }
  }

  public void shareLesson() {
    // Sharing always uses the top-level lesson, not the item currently playing, and does nothing
    // before a lesson has loaded.
    if (lesson == null) return;
    RichTextMsg msg = new RichTextMsg();
    msg.setTitle(lesson.getTitle());
    msg.setAbstractText(lesson.getSummaryDesc());
    msg.setIconUrl(lesson.getCoverImageUrl());
    msg.setUrl(lesson.getShareUrl());
    msg.setFrom("示例学堂");
    msg.setFromUrl("https://static.example/logo%402x.png");
    ShareDialog dialog = ShareDialog.newInstance(msg);
    dialog.show(getSupportFragmentManager());
  }

  /**
   * infoFragment and catalogFragment are replaced on each showLesson call. catalogFragment stays
   * null for non-seminar lessons, which is why setupPlayer, onContentsLoaded, updateFragments and
   * applyCatalogFilter all check it before use.
   */
  private LessonCommentFragment commentFragment;
  private CourseInfoFragment infoFragment;
  private CourseContentCatalogFragment catalogFragment;

  /**
   * The image loads url and falls back to backupUrl when url is empty. For a video source, Glide's
   * frame option picks the frame at 3000000 microseconds, which is 3 seconds.
   */
  public ImageView createCoverView(String url, String backupUrl) {
    ImageView imageView = new ImageView(this);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    com.bumptech.glide.Glide.with(this)
        .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().frame(3000000L).centerCrop())
        .load(TextUtils.isEmpty(url) ? backupUrl : url)
        .into(imageView);
    mVideoPlayer.getStartButton().setVisibility(TextUtils.isEmpty(backupUrl) ? View.GONE : View.VISIBLE);
    return imageView;
  }

  public void handleError(Throwable throwable) {
    if (throwable instanceof RetrofitException) {
      final RetrofitException error = (RetrofitException) throwable;
      final int code = error.getCode();
      // Only RetrofitException codes are examined here. The first group of codes hands the lesson
      // id and type to the presenter's openApplySign.
      if (30000005 == code || 30000001 == code || 30000006 == code || 30000007 == code) {
        getPresenter().openApplySign(lessonId, lessonType);
        return;
      } else if (30000003 == code) {
        // If a verification dialog is already visible, it moves to its retry state. Otherwise a
        // new dialog opens, with type 1 for this code and type 0 for the next group.
        if (verifyDialog != null && verifyDialog.getDialog() != null && verifyDialog.getDialog()
            .isShowing()) {
          verifyDialog.showRetryState();
        } else {
          showVerifyAccessDialog();
        }
        return;
      } else if (30000004 == code || 10001013 == code) {
        // Code 10001013 also shows a toast before going through the same dialog handling as
        // 30000004.
        if (code == 10001013) {
          ToastUtil.getInstance(this).show("验证码错误...");
        }
        if (verifyDialog != null && verifyDialog.getDialog() != null && verifyDialog.getDialog()
            .isShowing()) {
          verifyDialog.showRetryState();
        } else {
          showVerifyPromptDialog();
        }
        return;
      } else if (30000002 == code) {
        // This code shows a toast and closes the screen.
        ToastUtil.getInstance(this).show("非内部人不可预览...");
        finish();
        return;
      }
    }
    // Any other code, and any throwable that is not a RetrofitException, closes the dialog and
    // shows the error view.
    if (verifyDialog != null) verifyDialog.dismiss();
    getContentDelegate().showErrorView();
  }

  @Override
  public void onLessonSelected(String courseId, String seminarId, @Nullable Lesson lesson) {
    // The audio flag is cleared first, so only the audio paths below turn it back on.
    // currentLesson is set before any setupPlayer call so the engine and ids match the selection.
    // A null lesson matches no branch, so the reported content id and type fall back to empty
    // strings.
    mVideoPlayer.setAudioFlag(false);
    this.currentLesson = lesson;
    if (lesson instanceof LessonAudio) {
      playAudio((LessonAudio) lesson);
    } else if (lesson instanceof LessonVideo) {
      playVideo((LessonVideo) lesson);
    } else if (lesson instanceof LessonLive) {
      mVideoPlayer.setVisibility(View.VISIBLE);
      LessonLive live = (LessonLive) lesson;
      setupPlayer(live.getCoverImageUrl(), live.getLiveUrl(), live.getTitle());
      mVideoPlayer.setCountDownTime(live.getLiveStartTime());
    } else if (lesson instanceof LessonFileDetail) {
      mVideoPlayer.setVisibility(View.VISIBLE);
      LessonFileDetail detail = (LessonFileDetail) lesson;
      // A missing file url becomes an empty string, which hides the start button. Only audio and
      // video resource types start playing automatically, and other file types show only their
      // cover.
      String url = detail.getFileUrl() != null ? detail.getFileUrl() : "";
      setupPlayer(lesson.getCoverImageUrl(), url, lesson.getTitle());
      if (String.valueOf(Lesson.TYPE_CONTENT_AUDIO_RESOURCE).equals(detail.getType())) {
        mVideoPlayer.setAudioFlag(true);
        mVideoPlayer.clickStartIcon();
      } else if (String.valueOf(Lesson.TYPE_CONTENT_VIDEO_RESOURCE).equals(detail.getType())) {
        mVideoPlayer.clickStartIcon();
      }
    }
    // The live-start icon is hidden for any selection. Both presenter calls run for every
    // selection, including a null lesson.
    mIvLiveStart.setVisibility(View.GONE);
    getPresenter().submitComplaint(getCurrentContentId(), getCurrentContentType());
    getPresenter().submitEvaluation(courseId, seminarId);
  }

  @Override public void onContentsLoaded(List<SeminarContent> contents) {
    // 如果有直播内容就不做处理了
    if (lesson != null && lesson instanceof LessonSeminar
        && ((LessonSeminar) lesson).hasLive()) {
      return;
    }
    // The player is set up from stored progress rather than from the catalog, so the stored url
    // decides the path. With a stored url, forceWatch is only turned off when the matching content
    // is over. Without one, the first catalog item is opened when it is a video or audio kind.
    if (mVideoPlayer != null) {
      mVideoPlayer.setForceWatch(forceWatch);
      LessonProgressHelper.PlayProgress info = LessonProgressHelper.loadPosition(lessonId);
      String url = info.url;
      if (!TextUtils.isEmpty(url)) {
        for (SeminarContent content : contents) {
          if (TextUtils.equals(content.getContentId(), info.lessonId)) {
            Boolean over = content.isOver();
            if (over != null && over) {
              mVideoPlayer.setForceWatch(!over);
            }
          }
        }
      } else {
        if (contents.size() > 0) {
          SeminarContent video = contents.get(0);
          if (video.isSourceVideo() || video.isSourceAudio()
              || video.isVideo() || video.isAudio()) {
            if (catalogFragment != null) {
              catalogFragment.openContent(this, video);
            }
          }
        }
      }
    }
  }

  public void updateFragments(boolean taskMode) {
    // This dismisses the loading indicator that refreshData and loadMoreData show, then passes the
    // task mode to both fragments when they exist.
    LoadingUtil.getInstance(this).dismiss();
    if (infoFragment != null) {
      infoFragment.updateLearnState(taskMode);
    }
    if (catalogFragment != null) {
      catalogFragment.setTaskMode(taskMode);
    }
  }

  public void applyCatalogFilter(String filter) {
    if (catalogFragment != null) {
      catalogFragment.markContentOver(filter);
    }
  }

  public void refreshData() {
    LoadingUtil.getInstance(this).show();
    getPresenter().joinCourse();
  }

  public void loadMoreData() {
    LoadingUtil.getInstance(this).show();
    getPresenter().quitCourse();
  }

  private Lesson getCurrentLesson() {
    return currentLesson;
  }

  private String getCurrentContentId() {
    // File details are identified by their cloud VOD id and type. Other lessons use the id and
    // type from toKnowledge, and a null current lesson gives empty strings.
    if (currentLesson != null && currentLesson instanceof LessonFileDetail) {
      LessonFileDetail detail = (LessonFileDetail) currentLesson;
      return detail.getCloudVodId();
    } else if (currentLesson != null) {
      return currentLesson.toKnowledge().getKnowledgeId();
    }
    return "";
  }

  private String getCurrentContentType() {
    if (currentLesson != null && currentLesson instanceof LessonFileDetail) {
      LessonFileDetail detail = (LessonFileDetail) currentLesson;
      return detail.getType();
    } else if (currentLesson != null) {
      return currentLesson.toKnowledge().getContentType();
    }
    return "";
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to UMShareAPI so the share SDK started from ShareDialog
		// receives them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
