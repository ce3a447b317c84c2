/*
 * Shows the course-ware images for one id in a swipeable pager with a current/total page counter
 * and a finish button. onViewCreated installs an empty adapter and asks CourseWarePresenter to
 * load. The presenter calls back showCourseWares with the list or showError with the failure, and
 * both the empty and error views retry the same load. The finish button only notifies an
 * OnFinishListener, if one is set.
 */
package com.alverio.company.feature.course.detail.courseware;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.mivinor.module.company.model.CourseWare;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentFragment;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CourseWarePresenter.class)
public class CourseWareFragment extends BaseContentFragment<CourseWarePresenter> {

    @BindView(R.id.container_page)
    ViewGroup mContainerPage;

    @BindView(R.id.tv_number)
    TextView mTvpage;

    @BindView(R.id.viewPager)
    PreviewViewPager viewPager;

    private String courseWareId;

    private static final String ARG_COURSE_WARE_ID = "params_course_ware_id";

    /**
     * Optional; tapping finish does nothing until setFinishListener supplies one.
     */
    private OnFinishListener finishListener;

    public interface OnFinishListener{
        void onCancel(Fragment fragment);
    }

    public static CourseWareFragment newInstance(String courseWareId) {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_WARE_ID, courseWareId);
        CourseWareFragment fragment = new CourseWareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseWareId = getArguments().getString(ARG_COURSE_WARE_ID);
    }

    @Override
    public ViewGroup prepareContainer(ViewGroup parent) {
        return mContainerPage;
    }

    @Override
    public View getContentView() {
        return viewPager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_ware;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // A null list gives a zero-page adapter, so the pager stays empty until showCourseWares
        // replaces it.
        CourseWareAdapter adapter = new CourseWareAdapter(view.getContext(),null,courseWareId);
        viewPager.setAdapter(adapter);

        getPresenter().loadCourseWares(courseWareId);
    }

    public void showCourseWares(final List<CourseWare> wares){
        CourseWareAdapter adapter = new CourseWareAdapter(getContext(),wares,courseWareId);
        // The counter starts at page one, so five wares show "1/5".
        mTvpage.setText("1/" + wares.size());
        // Keeps up to three pages on each side of the current one attached, so nearby images stay
        // bound while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // position is zero-based and the addition runs before string concatenation, so
                // position 2 of 5 shows "3/5".
                mTvpage.setText(position + 1 + "/" + wares.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the listener is added, replacing the empty adapter from onViewCreated.
        viewPager.setAdapter(adapter);
    }

    public void showError(Throwable e) {
        // A "not found" server code shows the empty state instead of the error state
        if (e instanceof RetrofitException) {
            int code = ((RetrofitException) e).getCode();
            if(code == 10000404){
                getSwitcher().showEmptyView();
                return;
            }
        }
        // Any other code, and any exception that is not a RetrofitException, lands on the error
        // view.
        getSwitcher().showErrorView();
    }

    @OnClick(R.id.tv_finish)
    public void onClickFinish() {
        if (finishListener != null){
            finishListener.onCancel(this);
        }
    }

    public void setFinishListener(OnFinishListener listener){
        this.finishListener = listener;
    }

    @Override
    public void onEmptyViewClick(View v) {
        // Both the empty and error taps rerun the load with the same id.
        getPresenter().loadCourseWares(courseWareId);
    }

    @Override
    public void onErrorViewClick(View v) {
        getPresenter().loadCourseWares(courseWareId);
    }
}
