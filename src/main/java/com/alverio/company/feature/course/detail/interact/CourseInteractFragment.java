/*
 * Shows a course's live chat room as a list with the newest message at the top, and lets the user
 * post messages and send likes. In onCreate it asks the presenter to connect to the room with the
 * content id, school id and profile id. The presenter then pushes results back: setPersonInfo
 * holds the user's identity and loads the first history page, onDataReceived receives history
 * pages, appendMessage adds new messages, and setHeartCount shows the like count. Every tap on the
 * input area opens a comment dialog, which checks the stored person info before it sends.
 */
package com.alverio.company.feature.course.detail.interact;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.base.page.StarterRecyclerViewFragment;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.alverio.company.feature.course.detail.websocket.model.PersonInfo;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.DivergeView;
import com.alverio.company.widget.dialog.LessonCommentDialog;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates the presenter from this annotation, so getPresenter() is ready by the time
 * onCreate calls connect.
 */
@RequiresPresenter(CourseInteractPresenter.class)
public class CourseInteractFragment extends StarterRecyclerViewFragment<MsgContent, CourseInteractPresenter> {

    /**
     * Created in onCreate and handed to the page config; later code reaches it through
     * getPageConfig().getAdapter().
     */
    private InteractAdapter adapter;
    private static final String ARG_CONTENT_ID = "params_content_id";
    private String contentId;
    /**
     * Heart images in a fixed order, indexed by the Integer that DivergeView passes to the
     * provider. The list is filled in onViewCreated and set to null in onDestroy.
     */
    private List<Bitmap> bitmaps;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_input)
    TextView mEtInput;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.iv_face)
    ImageView mIvFace;
    @BindView(R.id.tv_heart)
    TextView mTvHeart;
    @BindView(R.id.divergeView)
    DivergeView mDivergeView;
    @BindView(R.id.container_input)
    ViewGroup mContainerInput;

    /**
     * Stays null until the room sends the user's info; until then, a submit only shows a wait
     * toast.
     */
    private PersonInfo personInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments, getArguments() returns null
        // and this line throws.
        contentId = getArguments().getString(ARG_CONTENT_ID);
        // Starts with no data; rows arrive later through onDataReceived and appendMessage.
        adapter = new InteractAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        int dividerSize = ScreenUtils.dpToPx(8.0F);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getContext())
            .colorResId(android.R.color.transparent)
            .size(dividerSize)
            .build();
        // Refresh and load-on-resume are off, so history is fetched only by setPersonInfo and
        // onLoadMoreRequested. The page size of 10 matches the count that loadHistory asks for.
        bindPageConfig(new PageConfig.Builder()
            .setItemDecoration(divider)
            .setRefreshEnabled(false)
            .setPageSize(10)
            .setLoadOnResume(false)
            .setAdapter(adapter)
            .build());
        //连接websocket
        String personId = XmppManager.getInstance().getProfileId();
        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
        // The token is passed as an empty string.
        getPresenter().connect(contentId, schoolId, personId, "");
    }

    @Override
    public void onDataReceived(List<MsgContent> data) {
        super.onDataReceived(data);
        getPageKey().isFirstPage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bitmaps = new ArrayList<>();
        final Resources res = getResources();
        // The cast holds only while these resources decode to BitmapDrawable.
        Bitmap unlikeBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_blue, null)).getBitmap();
        Bitmap likeBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_red, null)).getBitmap();
        Bitmap like3Bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_yellow, null)).getBitmap();
        Bitmap like2Bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_green, null)).getBitmap();
        Bitmap like4Bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_orange, null)).getBitmap();
        Bitmap like5Bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(res, R.drawable.ic_heart_purple, null)).getBitmap();
        // The order of these adds sets each colour's index. onClickHeart picks a random index from
        // 0 to 5 among these six.
        bitmaps.add(unlikeBitmap);//0
        bitmaps.add(likeBitmap);
        bitmaps.add(like3Bitmap);
        bitmaps.add(like2Bitmap);
        bitmaps.add(like4Bitmap);
        bitmaps.add(like5Bitmap);
        // Posting delays this until after layout, when getLeft and getTop hold real positions. For
        // example, a heart at left 300 and top 900 starts the animation at (320, 920).
        mTvHeart.post(new Runnable() {
            @Override
            public void run() {
                // x:mTvHeart左边+20 y:mTvHeart上边+20
                int startX = mTvHeart.getLeft() + 20;
                int startY = mTvHeart.getTop() + 20;
                mDivergeView.setStartPoint(new PointF(startX, startY));
                mDivergeView.setDivergeViewProvider(new DivergeView.BitmapProvider() {

                    @Override
                    public Bitmap getBitmap(Object index) {
                        // The index comes from startDiverges in onClickHeart, so it is always
                        // within the list's size.
                        return bitmaps.get((Integer) index);
                    }
                });
            }
        });
        mEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input field opens the comment dialog instead of typing in place.
                applyLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onClickHeart checks for null as well, so a late click after destroy skips the animation.
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClickSubmitMsg() {
        applyLoadMore();
    }

    public void appendMessage(MsgContent msgContent) {
        //隐藏空布局
        getSwitcher().showContentView();
        // New messages go to index 0, matching the newest-first order, and the scroll below keeps
        // them in view.
        getPageConfig().getAdapter().addData(0, msgContent);
        recyclerView.scrollToPosition(0);
        // When the server echoes back the user's own message, the input field is cleared.
        if (TextUtils.equals(msgContent.getUserId(), AccountSession.getInstance().getMemberInfo().getProfileId())) {
            mEtInput.setText("");
        }
    }

    @OnClick(R.id.tv_heart)
    public void onClickHeart() {
        if (bitmaps != null) {
            Random random = new Random();
            // With six bitmaps, nextInt(6) gives an index from 0 to 5.
            mDivergeView.startDiverges(random.nextInt(bitmaps.size()));
        }
        // The like is sent even when the animation is skipped. The count shown comes back from the
        // room through setHeartCount.
        getPresenter().sendLike();
    }

    public void setHeartCount(String heartCount) {
        mTvHeart.setText(heartCount);
    }


    //显示评论输入框
    @OnClick(R.id.iv_face)
    public void onToggleExpression() {
        applyLoadMore();
    }

    /**
     * Opens the comment dialog; the submit button, the input field and the face icon all lead
     * here. The bottom input bar is hidden while the dialog shows and returned on dismiss, so the
     * two never appear together.
     */
    private void applyLoadMore() {
        final LessonCommentDialog dialog = new LessonCommentDialog();
        dialog.show(getChildFragmentManager());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContainerInput.setVisibility(View.VISIBLE);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mContainerInput.setVisibility(View.INVISIBLE);
            }
        });
        dialog.setSubmitListener(new LessonCommentDialog.OnSubmitListener() {
            @Override
            public void onSubmit(LessonCommentDialog dialog, String content) {
                // The dialog closes before the checks, so a rejected send still closes it and
                // shows only a toast.
                dialog.dismiss();
                //身份校验
                if (personInfo != null) {
                    if (!personInfo.isUmUser()) {
                        //游客用户
                        ToastUtil.getInstance(getContext()).show("游客暂时不能发言...");
                        return;
                    }
                    // Either flag alone blocks sending.
                    boolean isForbidden = personInfo.isBlacklist() || personInfo.isForbidden();
                    if (isForbidden) {
                        //被禁言
                        ToastUtil.getInstance(getContext()).show("您已经被禁言...");
                        return;
                    }
                    // Empty content is dropped without a toast. The dialog's text is cleared only
                    // after a real send.
                    if (!TextUtils.isEmpty(content)) {
                        getPresenter().sendMessage(content);
                        dialog.getInputEditText().setText("");
                    }
                } else {
                    // Person info has not arrived from the room yet.
                    ToastUtil.getInstance(getContext()).show("请稍后...");
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // History is asked for only when the page key reports more data and no load is running.
        // Otherwise the footer is stopped and load-more is switched off.
        if (getPageKey().hasMoreData() && !isLoading()) {
            //不是初始化的加载
            //可以上拉加载,显示加载显示布局
            getPageConfig().getAdapter().setEnableLoadMore(true);
            getPresenter().loadHistory();
        } else {
            //隐藏加载布局状态
            getPageConfig().getAdapter().loadMoreComplete();
            //取消上拉加载功能
            getPageConfig().getAdapter().setEnableLoadMore(false);
        }
    }

    public void setPersonInfo(PersonInfo personInfo) {
        Log.d("CourseInteractFragment", "onUpdatePersonInfo: " + personInfo);
        this.personInfo = personInfo;
        // The room answers with the user's info once connected: an empty list asks for its first
        // history page then (load-more only asks for the pages after it).
        if (getPageConfig().getAdapter().getData().isEmpty()) {
            getPresenter().loadHistory();
        }
    }

    /**
     * The content id stored here is read back in onCreate to join the room.
     */
    public static CourseInteractFragment newInstance(String contentId) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, contentId);
        CourseInteractFragment fragment = new CourseInteractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The swipe layout serves as the page container for the base class, and the recycler view as
     * its content.
     */
    @Override
    public ViewGroup prepareContainer(ViewGroup contentView) {
        return swipeRefreshLayout;
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_interact;
    }
}
