/*
 * Shows one lesson's details and its comments in a single list. A header row holds the title,
 * summary, visit count and the lesson's HTML description in a WebView; the adapter rows hold
 * comments; and a footer, left out for live lessons, opens the full comment list. The lesson and
 * optional task id come from the arguments set by newInstance and are read in onCreate.
 * onViewCreated fills the views and hands the lesson's knowledge id and content type to
 * LessonCommentPresenter, which loads comments into onDataReceived and posts new ones from the
 * comment dialog. The learn bar, a toolbar star for rich lessons, the share action and
 * comment-list navigation all forward to the hosting CourseDetailActivity, held from onAttach
 * until onDetach, while scrolling slides the learn bar away and back and shows the comment button
 * only at the list's top.
 */
package com.alverio.company.feature.course.detail.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonComment;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.starter.ui.ScreenUtils;
import com.mivinor.starter.ui.ViewUtils;
import com.mivinor.starter.widget.StarToolbar;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseRecyclerBarFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.LessonCommentDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates the LessonCommentPresenter for this fragment; getPresenter() returns it, and the
 * presenter's callbacks reach this fragment as its view.
 */
@RequiresPresenter(LessonCommentPresenter.class)
public class CourseInfoFragment extends BaseRecyclerBarFragment<LessonComment, LessonCommentPresenter> {

    /**
     * Bound through CourseInfoFragment_ViewBinding, which also routes its clicks to
     * onClickActionButton; the scroll listener shows it only while the list's first visible row is
     * the header.
     */
    @BindView(R.id.floatingActionButton)
    FloatingActionButton mActionButton;

    private View learnContainer;
    private LessonCommentAdapter commentAdapter;
    private TextView commentView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_layout_info;
    }

    private WebView webView;
    private TextView titleView;
    private TextView summaryView;
    private TextView countView;
    private TextView commentTotalView;
    private Button subscribeButton;
    /**
     * The page loaded into the WebView is htmlHead + viewportScale + htmlMiddle + detail HTML +
     * htmlTail, so viewportScale becomes the viewport's initial-scale value.
     */
    private String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, maximum-scale=2.0,minimum-scale=1.1,initial-scale=";
    private String htmlMiddle = "\" /></head><body><div><div class=\"content\">";
    private String htmlTail = "</div></div></body></html>";
    private ImageView favIcon;
    private View commentHeaderView;
    /**
     * Set in onAttach and cleared in onDetach; several calls into the host check it for null
     * first.
     */
    private CourseDetailActivity activity;

    public static CourseInfoFragment newInstance(Lesson lesson) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LESSON, lesson);
        CourseInfoFragment fragment = new CourseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty taskId hides both the learn bar and the toolbar star (see updateLearnState and
     * setupToolbar).
     */
    public static CourseInfoFragment newInstance(Lesson lesson, String taskId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LESSON, lesson);
        args.putString(ARG_TASK_ID, taskId);
        CourseInfoFragment fragment = new CourseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_LESSON = "params_lesson";
    private static final String ARG_TASK_ID = "params_task_id";
    private Lesson lesson;
    /**
     * With "1.2" the page opens at initial-scale 1.2, which lies between the minimum 1.1 and the
     * maximum 2.0 set in htmlHead.
     */
    private String viewportScale = "1.2";

    private String title;
    private String summary;
    private String detailDesc = "";
    /**
     * Starts empty, so the TextUtils.isEmpty checks treat an absent task id the same way.
     */
    private String taskId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson = (Lesson) getArguments().getSerializable(ARG_LESSON);
        // The "" default keeps taskId non-null when the single-argument newInstance was used.
        taskId = getArguments().getString(ARG_TASK_ID, "");
        // Created with no data during onCreate so that it already exists when onViewCreated
        // attaches the header and footer to it.
        commentAdapter = new LessonCommentAdapter(null);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // 12 dp of transparent space between rows, converted to pixels for the divider size.
        int dividerSize = ScreenUtils.dpToPx(12.0F);
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())             .colorResId(android.R.color.transparent)
                .size(dividerSize)
                .build();

        boolean footerEnabled = !(lesson instanceof LessonLive);
        // Pull-to-refresh and load-more are both off, so comments arrive only through the loads
        // handled in onDataReceived, including the reload after a comment is posted.
        bindPageConfig(new PageConfig.Builder()
                .setRefreshEnabled(false)
                .setLoadMoreEnabled(false)
                .setAdapter(commentAdapter)
                .setItemDecoration(dividerItemDecoration)
                .build());
    }

    /**
     * Inflated with attachToRoot false because the adapter, not the container, adds it as the
     * header row. It assigns titleView, summaryView, countView, webView and the comment views, so
     * it must run before onViewCreated writes to them.
     */
    private View createHeaderView(ViewGroup container) {
        View headView = ((LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.frag_course_layout_info_header, container, false);
        commentHeaderView = headView.findViewById(R.id.container_comment_header);
        // Live lessons hide the comment heading, matching the footer that is not added for them.
        commentHeaderView.setVisibility(lesson instanceof LessonLive ? View.GONE : View.VISIBLE);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        summaryView = (TextView) headView.findViewById(R.id.tv_summary);
        countView = (TextView) headView.findViewById(R.id.tv_count);
        webView = (WebView) headView.findViewById(R.id.webView);
        commentView = (TextView) headView.findViewById(R.id.tv_comment);
        commentTotalView = (TextView) headView.findViewById(R.id.tv_comment_total);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showCommentDialog();
            }
        });
        // initWebView needs webView assigned above and the fragment attached, since it reads
        // getActivity().
        initWebView();
        return headView;
    }

    /**
     * Called by the presenter with the total row count. "0" leaves the label unchanged; any other
     * value is shown in brackets, so 12 becomes "(12)".
     */
    public void setCommentCount(String commentCount) {
        if (commentTotalView != null && !"0".equals(commentCount)) {
            commentCount = "(" + commentCount + ")";
            commentTotalView.setText(commentCount);
        }
    }

    private View createFooterView(ViewGroup container) {
        View view = ((LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.frag_course_layout_info_footer, container, false);
        // The footer's all-comments button opens the full list through createLayoutManager.
        view.findViewById(R.id.btn_all).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                createLayoutManager();
            }
        });
        return view;
    }

    /**
     * Opened both by the comment text in the header and by the floating button.
     */
    private void showCommentDialog() {
        LessonCommentDialog dialog = new LessonCommentDialog();
        dialog.show(getChildFragmentManager());


        // On submit the dialog closes first and then the presenter posts the text; a successful
        // post reloads the list through setupRecyclerView.
        dialog.setSubmitListener(new LessonCommentDialog.OnSubmitListener() {
            @Override public void onSubmit(LessonCommentDialog dialog, String content) {
                dialog.dismiss();
                getPresenter().submitComment(content);
            }
        });

    }

    /**
     * Called by the presenter after a comment is posted; it reruns the base class refresh so that
     * the new comment appears.
     */
    public void setupRecyclerView() {
        onRefresh();
    }

    /**
     * The page is merged into the adapter in place. An empty adapter gets every item appended.
     * With one row, row 0 is replaced and the rest are inserted after it. With more rows, the page
     * replaces the rows.
     */
    @Override public void onDataReceived(List<LessonComment> newData) {
        BaseQuickAdapter adapter = getPageConfig().getAdapter();

        if (adapter.getData().size() == 0) {
            adapter.addData(newData);
        } else if (adapter.getData().size() == 1) {
            // Example: with one row shown and a page of three comments, row 0 is replaced and the
            // other two are inserted at positions 1 and 2.
            for (int i = 0; i < newData.size(); i++) {
                if (i == 0) {
                    adapter.setData(0, newData.get(i));
                } else {
                    adapter.add(i, newData.get(i));
                }
            }
        } else if (adapter.getData().size() > 1) {
            adapter.setNewData(newData);
        }


        getPageKey().received(newData);
        // Ends any refresh indicator, since a load completes here.
        getSwipeRefreshLayout().setRefreshing(false);
        // the header (title, detail, learn bar) is part of the list: it shows even without comments
        getSwitcher().showContentView();

    }

    /**
     * Shows the text as a toast on the host activity; the presenter calls it with comment error
     * messages.
     */
    public void shareContent(String text) {
        ToastUtil.getInstance(activity).show(text);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in the fragment view before the header exists, so it is not part of the list
        // header and can be animated on its own.
        learnContainer = view.findViewById(R.id.container_learn);
        learnContainer.setVisibility(View.VISIBLE);
        subscribeButton = (Button) learnContainer.findViewById(R.id.btn_subscriber);
        // Stays disabled until updateLearnState enables it a few steps below.
        subscribeButton.setEnabled(false);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onLearnButtonClick();
            }
        });

        // The header must be created here, before the setText calls below, because it assigns
        // titleView, summaryView and countView.
        commentAdapter.setHeaderView(createHeaderView((ViewGroup) view));
        if (!(lesson instanceof LessonLive)) {
            commentAdapter.setFooterView(createFooterView((ViewGroup) view));
        }
        detailDesc = lesson.getDetailDesc();
        title = lesson.getTitle();
        summary = lesson.getSummaryDesc();
        boolean isRich = lesson instanceof LessonRich;
        // Must come before updateLearnState, which updates the star only once setupToolbar has
        // created favIcon.
        setupToolbar(isRich);

        boolean isSeminar = lesson instanceof LessonSeminar;


        // With true, the button is selected and labelled course_learn_mine_un, and the learn bar
        // is hidden; a task id would hide the bar regardless.
        updateLearnState(true);

        titleView.setText(title);
        // Rich lessons show their create time and school name joined by a space; other lessons
        // show the summary.
        String summaryText = isRich ? lesson.getCreateTime() + " " + ((LessonRich) lesson).getSchoolName() : summary;
        summaryView.setText(summaryText);
        countView.setVisibility(isRich ? View.GONE : View.VISIBLE);
        // A null visit count is shown as 0.
        countView.setText(String.valueOf(lesson.getVisitTimes() == null ? 0 : lesson.getVisitTimes()));
        loadHtml(htmlHead + viewportScale + htmlMiddle + detailDesc + htmlTail);

        // HidingScrollListener decides when onHide and onShow run; the onScrolled override below
        // must call super so that this counting continues.
        getRecyclerView().addOnScrollListener(new HidingScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // Position 0 is the header row, so the comment button shows only while the header
                // is the first visible row. The cast requires a LinearLayoutManager.
                boolean isTop = firstVisibleItemPosition == 0;


                ViewUtils.setVisible(mActionButton, isTop);

            }

            @Override
            public void onHide() {
                if (lesson instanceof LessonRich) {return;}

                // Moves the bar down by the screen height minus its own height, accelerating over
                // 400 ms; for example, a 1920 px screen and a 150 px bar give 1770 px.
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                float scale = displayMetrics.density;
                learnContainer.animate()
                        .translationY(displayMetrics.heightPixels - learnContainer.getHeight())
                        .setInterpolator(new AccelerateInterpolator(2))
                        .setDuration(400)
                        .start();


            }

            @Override
            public void onShow() {
                if (lesson instanceof LessonRich) {return;}

                // Returns the bar to translation 0, its laid-out position, decelerating over 400
                // ms.
                learnContainer.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .setDuration(400)
                        .start();
            }

        });
        // loadPage and submitComment read these two values, so they are set as soon as the view
        // exists.
        Knowledge knowledge = lesson.toKnowledge();
        getPresenter().setLessonId(knowledge.getKnowledgeId());
        getPresenter().setContentType(knowledge.getContentType());
    }

    /**
     * The toolbar is visible only for rich lessons. Its share image triggers onActionButtonClick,
     * and the star added here behaves like the learn button.
     */
    private void setupToolbar(boolean isRich) {
        StarToolbar toolbar = getToolbar();
        toolbar.setVisibility(isRich ? View.VISIBLE : View.GONE);
        toolbar.setBackButtonVisible(true);
        toolbar.setTitle(R.string.course_rich_info_title);
        toolbar.setActionImage(R.drawable.ic_share_gray);

        favIcon = new ImageView(getContext());
        int iconSize = ScreenUtils.dpToPx(20.0F);
        favIcon.setMaxWidth(iconSize);
        favIcon.setMaxHeight(iconSize);
        favIcon.setImageResource(R.drawable.selector_fav_star);
        favIcon.setSelected(false);
        toolbar.addView(favIcon);
        // Runs after addView, when the star already has Toolbar.LayoutParams to cast, and places
        // it at the end, centred vertically.
        favIcon.post(new Runnable() {
            @Override public void run() {
                Toolbar.LayoutParams lp = (Toolbar.LayoutParams) favIcon.getLayoutParams();
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                favIcon.setLayoutParams(lp);
            }
        });

        // Hidden when a task id was passed, like the learn bar.
        favIcon.setVisibility(TextUtils.isEmpty(taskId) ? View.VISIBLE : View.GONE);

        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onLearnButtonClick();
            }
        });
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The cast requires the host to be a CourseDetailActivity; any other host throws
            // ClassCastException.
            activity = (CourseDetailActivity) context;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Cleared so that the null checks before host calls skip them once the fragment is
        // detached.
        activity = null;
    }

    @OnClick(R.id.floatingActionButton) public void onClickActionButton() {
        showCommentDialog();
    }

    /**
     * Handles the toolbar's share image; it shares through the host only while attached.
     */
    @Override public void onActionButtonClick(View v) {
        super.onActionButtonClick(v);
        if (activity != null) {
            activity.shareLesson();
        }
    }

    /**
     * Passes the current total label, such as "(12)", to the host's comment list.
     */
    public void createLayoutManager() {
        if (activity != null) {
            activity.showComments(commentTotalView.getText().toString());
        }
    }

    private void initWebView() {
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAppCacheEnabled(true);
        // getDir with mode 0 (private) creates or returns the app_cache directory in the app's
        // data area.
        String cacheDirPath = getActivity().getApplication().getDir("app_cache", 0).getPath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        // 60 MB: 1024 × 1024 × 60 = 62,914,560 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 60);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");


    }

    /**
     * No base URL or history URL is given; the HTML is loaded as data and declared as UTF-8.
     */
    private void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * With true, the button is selected, labelled course_learn_mine_un and the bar is hidden; with
     * false, it is unselected, labelled course_learn_mine and the bar is shown. A task id hides
     * the bar and the star in either case, and rich lessons never show the bar. The learnContainer
     * check covers calls made before the view exists.
     */
    public void updateLearnState(boolean isFirstRequest) {
        if (learnContainer != null) {
            subscribeButton.setEnabled(true);
            subscribeButton.setSelected(isFirstRequest);
            subscribeButton.setText(isFirstRequest ? R.string.course_learn_mine_un : R.string.course_learn_mine);
            learnContainer.setVisibility(isFirstRequest ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(taskId)) {
                learnContainer.setVisibility(View.GONE);
            }
        }
        if (favIcon != null) {
            favIcon.setSelected(isFirstRequest);
            if (lesson instanceof LessonRich) {
                learnContainer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(taskId)) {
                favIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both the learn button and the star use this handler. Rich lessons read the star's selection
     * and others read the button's; selected calls the host's loadMoreData, otherwise refreshData.
     */
    public void onLearnButtonClick() {

        if (lesson instanceof LessonRich) {
            if (activity != null && favIcon != null) {

                if (favIcon.isSelected()) {
                    activity.loadMoreData();
                } else {
                    activity.refreshData();
                }
            }
            return;
        }
        if (subscribeButton.isSelected()) {
            activity.loadMoreData();
        } else {
            activity.refreshData();
        }
    }
}
