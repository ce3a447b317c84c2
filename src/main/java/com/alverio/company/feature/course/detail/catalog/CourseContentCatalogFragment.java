/*
 * Shows one seminar's contents as a list under a header of per-type counts, and turns a tap on a
 * row into an action: a presenter request for video, audio and file resources, an activity launch
 * for rich, live and exam items, or an embedded courseware fragment. onCreate fixes the seminar
 * and optional task from the factory arguments, and onViewCreated passes both to the presenter.
 * Loaded first pages reach the host through CatalogListener, and dispatchLesson forwards a
 * resolved Lesson the same way. mHasTask switches progress saving on, while mForceWatch is passed
 * along to the presenter and activities.
 */
package com.alverio.company.feature.course.detail.catalog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonFileDetail;
import com.mivinor.module.company.model.LessonFileDetailReq;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.module.company.model.SeminarContent;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseRecyclerFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.course.detail.courseware.CourseWareFragment;
import com.alverio.company.feature.exam.ExamEnterActivity;
import com.alverio.company.widget.GridSpacingItemDecoration;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CourseContentCatalogPresenter.class)
public class CourseContentCatalogFragment extends BaseRecyclerFragment<SeminarContent, CourseContentCatalogPresenter> {

    private static final String ARG_SEMINAR_ID = "params_seminar_id";
    private static final String ARG_TASK_ID = "params_task_id";
    private static final String ARG_FORCE_WATCH = "params_force_watch";
    private CourseContentAdapter mAdapter;

    @BindView(R.id.container_course_ware)
    FrameLayout mLlCourseWare;

    /**
     * Set once in onCreate from the arguments; onViewCreated, openContent and createHeaderView
     * read it without a null check.
     */
    LessonSeminar mSeminar;
    /**
     * List from the latest onDataReceived call; null until then, which getContents turns into an
     * empty list.
     */
    private List<SeminarContent> mContents;
    /**
     * An empty string means no task; only the task factory can set another value.
     */
    private String mTaskId = "";
    private boolean mForceWatch = false;
    /**
     * Starts as a non-empty mTaskId test but can be changed on its own by setTaskMode; it gates
     * progress saving, picks the task variant of the exam screen and is passed to presenter loads.
     */
    private boolean mHasTask;
    /**
     * Allows one automatic retry in onLoadError; cleared by each successful load.
     */
    private boolean mLoadRetried = false;
    /**
     * Set between onAttach and onDetach, and only when the host context implements
     * CatalogListener; while null, load and lesson events are dropped.
     */
    private CatalogListener mListener;

    /**
     * Builds a catalog without a task, so mTaskId stays empty and mForceWatch false.
     */
    public static CourseContentCatalogFragment newInstance(LessonSeminar seminarId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SEMINAR_ID, seminarId);
        CourseContentCatalogFragment fragment = new CourseContentCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mustLearn becomes mForceWatch; a null or empty taskId still leaves mHasTask false, since a
     * null value reads back as the "" default.
     */
    public static CourseContentCatalogFragment newInstanceWithTask(LessonSeminar seminarId, String taskId, boolean mustLearn) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SEMINAR_ID, seminarId);
        args.putString(ARG_TASK_ID, taskId);
        args.putBoolean(ARG_FORCE_WATCH, mustLearn);
        CourseContentCatalogFragment fragment = new CourseContentCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CatalogListener) {
            mListener = (CatalogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be built through one of
        // the factories.
        mSeminar = (LessonSeminar) getArguments().getSerializable(ARG_SEMINAR_ID);
        mTaskId = getArguments().getString(ARG_TASK_ID, "");
        mForceWatch = getArguments().getBoolean(ARG_FORCE_WATCH, false);
        mHasTask = !TextUtils.isEmpty(mTaskId);

        mAdapter = new CourseContentAdapter(mContents);

        // Pull-to-refresh is disabled and the list is shown through this adapter.
        PageConfig pageConfig = new PageConfig.Builder()
                .setRefreshEnabled(false)
                .setAdapter(mAdapter)
                .build();
        bindPageConfig(pageConfig);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setClipToPadding(false);
        getRecyclerView().setPadding(0, 0, 0, 0);
        // The task id is handed to the presenter as its course id, alongside the seminar id.
        getPresenter().setSeminarId(mSeminar.getSeminarId());
        getPresenter().setCourseId(mTaskId);

        // The count header is only built when the seminar carries a count map.
        if (mSeminar.getContentCount() != null) {
            View headerView = createHeaderView((ViewGroup) view);
            // The adapter is built in onCreate and outlives the view, so old headers are removed
            // first; otherwise a recreated view would stack a second count header.
            mAdapter.removeAllHeaderView();
            mAdapter.addHeaderView(headerView);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SeminarContent content = (SeminarContent) adapter.getData().get(position);
                boolean overContent = content.isOver() == null ? false : content.isOver();
                openContent(view.getContext(), content);
            }
        });

    }

    /**
     * Acts on the first matching content type in the order below, so video is tested before rich,
     * audio, exam, live and the source types. A type matching none of the checks does nothing.
     */
    public void openContent(Context context, SeminarContent content) {
        if (content.isVideo()) {
            getPresenter().loadVideo(content.getContentId(), mForceWatch, mHasTask);
        } else if (content.isRich()) {
            // The task variant is chosen by whether mTaskId is empty, while progress saving below
            // follows mHasTask.
            if (TextUtils.isEmpty(mTaskId)) {
                CourseDetailActivity.startWithSeminar(getActivity(), content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_RICH), mSeminar.getSeminarId());
            } else {
                CourseDetailActivity.startWithSeminarAndTask(getActivity(), content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_RICH), mSeminar.getSeminarId(), mTaskId, mForceWatch);

            }
            // Rich content records progress on every open within a task, even when force-watch is
            // set.
            if (mHasTask) {
                getPresenter().saveProgress(content.getContentId(), String.valueOf(content.getContentType()));
            }
        } else if (content.isAudio()) {
            getPresenter().loadAudio(content.getContentId(), mForceWatch, mHasTask);
        } else if (content.isExam()) {
            if (mHasTask) {
                ExamEnterActivity.startWithDetails(context, content.getContentId(), mHasTask, content.getSeminarId(), mTaskId);
            } else {
                ExamEnterActivity.start(context, content.getContentId());
            }
            // The exam's learned state is updated whether or not there is a task.
            getPresenter().updateLearnState(content.getContentId(), KnowledgeType.EXAM.getCodeName());

        } else if (content.isLive()) {
            if (TextUtils.isEmpty(mTaskId)) {
                CourseDetailActivity.startWithSeminar(getActivity(), content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE), mSeminar.getSeminarId());
            } else {
                CourseDetailActivity.startWithSeminarAndTask(getActivity(), content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE), mSeminar.getSeminarId(), mTaskId, mForceWatch);
            }

            //mTaskId 不为空就是任务
            //预告 只显示不学习 不播放不记录进度
            //非预告和非强制学习 需要记录进度
            if (mHasTask && !content.isPreview() && !mForceWatch) {
                getPresenter().saveProgress(content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE));
            }
        } else if (content.isSourceAudio()) {
            // Source files send their SeminarContent type code in the request, and the
            // KnowledgeType tells the presenter which resource kind it is.
            LessonFileDetailReq req = new LessonFileDetailReq(content.getContentId(), String.valueOf(SeminarContent.TYPE_SOURCE_AUDIO));
            getPresenter().loadFileDetail(req, KnowledgeType.VOICERESOURCE, mForceWatch, mHasTask);
        } else if (content.isSourceVideo()) {
            LessonFileDetailReq req = new LessonFileDetailReq(content.getContentId(), String.valueOf(SeminarContent.TYPE_SOURCE_VIDEO));
            getPresenter().loadFileDetail(req, KnowledgeType.VIDEORESOURCE, mForceWatch, mHasTask);
        } else if (content.isCourseWare()) {
            //点击课件
            if (mHasTask) {
                getPresenter().saveProgress(content.getContentId(), String.valueOf(Lesson.TYPE_CONTENT_COURSEWARE));
            }

            // Replacing into the container means a second courseware item swaps out the first
            // rather than stacking on it.
            CourseWareFragment fragment = CourseWareFragment.newInstance(content.getContentId());
            // Cancel removes the embedded fragment through the same child manager that added it.
            fragment.setFinishListener(new CourseWareFragment.OnFinishListener() {
                @Override
                public void onCancel(Fragment fragment) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
            });

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container_course_ware, fragment);
            transaction.commit();
            // The learned state is updated as soon as the courseware is shown.
            getPresenter().updateLearnState(content.getContentId(), KnowledgeType.COURSEWARE.getCodeName());
        }
    }

    /**
     * Builds the three-column grid of per-type counts. mergeCounts runs on the map from
     * getContentCount, and keys is a live view of that map, so the loop sees the merged entries
     * although keys was taken before the merge. Each entry becomes a (type, count) pair for
     * CourseCountAdapter.
     */
    @NonNull
    private View createHeaderView(ViewGroup parent) {
        HashMap<String, String> contentCounts = mSeminar.getContentCount();
        List<Pair<String, String>> counts = new ArrayList<>();
        Set<String> keys = contentCounts.keySet();

        mergeCounts(contentCounts);

        for (String key : keys) {
            counts.add(new Pair<String, String>(key, contentCounts.get(key)));
        }
        CourseCountAdapter countAdapter = new CourseCountAdapter(counts);
        View headerView = getLayoutInflater().inflate(R.layout.head_course_count, parent, false);
        RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(countAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        return headerView;
    }

    /**
     * 合并视频和音频
     */
    private void mergeCounts(HashMap<String, String> contentCounts) {
        // Folds the source audio and source video counts into the plain audio and video counts and
        // drops the total. With VIDEORESOURCE "2" and VIDEO "3", VIDEO becomes "5" and
        // VIDEORESOURCE is gone. A sum of 0 writes nothing. A count that is not a number throws,
        // is caught and printed, and removals already made stay in place.
        try {
            contentCounts.remove("totalCount");
            int audioCount = contentCounts.get(KnowledgeType.VOICERESOURCE.getCodeName()) == null ? 0 : Integer.parseInt(contentCounts.get(KnowledgeType.VOICERESOURCE.getCodeName()));
            int videoCount = contentCounts.get(KnowledgeType.VIDEORESOURCE.getCodeName()) == null ? 0 : Integer.parseInt(contentCounts.get(KnowledgeType.VIDEORESOURCE.getCodeName()));

            contentCounts.remove(KnowledgeType.VOICERESOURCE.getCodeName());
            contentCounts.remove(KnowledgeType.VIDEORESOURCE.getCodeName());

            int videoaCount = contentCounts.get(KnowledgeType.VIDEO.getCodeName()) == null ? 0 : Integer.parseInt(contentCounts.get(KnowledgeType.VIDEO.getCodeName()));
            int voiceCount = contentCounts.get(KnowledgeType.VOICE.getCodeName()) == null ? 0 : Integer.parseInt(contentCounts.get(KnowledgeType.VOICE.getCodeName()));

            int videos = videoCount + videoaCount;
            int audios = audioCount + voiceCount;

            if (videos > 0) {
                contentCounts.put(KnowledgeType.VIDEO.getCodeName(), String.valueOf(videos));
            }
            if (audios > 0) {
                contentCounts.put(KnowledgeType.VOICE.getCodeName(), String.valueOf(audios));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first page the host gets a copy of the rows before the base class handles them;
     * afterwards mContents points at this call's list and the retry flag is cleared.
     */
    @Override
    public void onDataReceived(List<SeminarContent> contents) {

        if (getPageKey().isFirstPage()) {
            if (mListener != null) {
                ArrayList<SeminarContent> seminarContents = new ArrayList<>(contents);
                mListener.onContentsLoaded(seminarContents);
            }
        }
        super.onDataReceived(contents);
        mContents = contents;
        mLoadRetried = false;
    }

    /**
     * Passes a resolved Lesson to the host with the id and type string that fit its subtype;
     * LessonFileDetail supplies its own type and cloud VOD id. Other subtypes, or a missing
     * listener, are ignored.
     */
    public void dispatchLesson(Lesson lesson) {
        if (mListener != null) {
            if (lesson instanceof LessonVideo) {
                LessonVideo videoLesson = (LessonVideo) lesson;
                mListener.onLessonSelected(videoLesson.getVideoLessonId(), String.valueOf(Lesson.TYPE_CONTENT_VIDEO), lesson);
            } else if (lesson instanceof LessonAudio) {
                LessonAudio audioLesson = (LessonAudio) lesson;
                mListener.onLessonSelected(audioLesson.getAudioLessonId(), String.valueOf(Lesson.TYPE_CONTENT_AUDIO), lesson);
            } else if (lesson instanceof com.mivinor.module.company.model.LessonLive) {
                LessonLive liveLesson = (LessonLive) lesson;
                mListener.onLessonSelected(liveLesson.getSubjectId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE), lesson);
            } else if (lesson instanceof LessonFileDetail) {
                LessonFileDetail liveLesson = (LessonFileDetail) lesson;
                mListener.onLessonSelected(liveLesson.getCloudVodId(), liveLesson.getType(), lesson);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_content_catalog;
    }

    /**
     * Marks every item with this id as finished, not just the first, then redraws the whole list
     * so the badge updates. contentId must not be null.
     */
    public void markContentOver(String contentId) {
        List<SeminarContent> data = mAdapter.getData();
        for (SeminarContent seminarContent : data) {
            if (contentId.equals(seminarContent.getContentId())) {
                seminarContent.setOver(true);
                int i = data.indexOf(seminarContent);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only a RetrofitException with one of the two codes below retries, and only once until the
     * next successful load, reloading the same page key; everything else goes to the base class's
     * error handling.
     */
    @Override
    public void onLoadError(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            int code = ((RetrofitException) throwable).getCode();
            // These two codes retry the page once instead of showing the error.
            if ((code == 10000400 || code == 10000404) && !mLoadRetried) {
                mLoadRetried = true;
                getPresenter().request(getPageKey());
            } else {
                super.onLoadError(throwable);
            }
        } else {
            super.onLoadError(throwable);
        }
    }

    /**
     * Always opens the non-task variant of the detail activity, whatever the task state.
     */
    public void openRichLesson(LessonRich richLesson) {
        CourseDetailActivity.startWithSeminar(getActivity(), richLesson.getRichLessonId(), String.valueOf(LessonRich.TYPE_CONTENT_RICH), mSeminar.getSeminarId());
    }

    /**
     * Returns a new list, so adding or removing from it leaves mContents untouched; empty before
     * the first load.
     */
    public List<SeminarContent> getContents() {
        List<SeminarContent> contents = new ArrayList<>();
        if (mContents == null) {
            return contents;
        }
        contents.addAll(mContents);
        return contents;
    }

    /**
     * Changes only mHasTask, not mTaskId, then reloads the list.
     */
    public void setTaskMode(boolean hasTask) {
        mHasTask = hasTask;
        onRefresh();
    }

    /**
     * Implemented by the host context, which onAttach picks up.
     */
    public interface CatalogListener {
        void onLessonSelected(String lessonId, String type, Lesson lesson);

        void onContentsLoaded(List<SeminarContent> contents);
    }
}
