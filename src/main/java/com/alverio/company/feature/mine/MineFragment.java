/*
 * Shows the member's avatar, name and phone from the MemberInfo given to newInstance, and rebinds
 * them whenever a MemberInfo is posted on the RxBus. A tap on the header opens the detail screen.
 * The course, study-track, task and exam entries first require a current school id; without one
 * they call the hosting MainActivity's onCodeFailed. The toolbar action opens settings. The RxBus
 * subscription made in onViewCreated is keyed to this fragment and removed in onDestroy.
 */
package com.alverio.company.feature.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.ui.RxBus;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentBarFragment;
import com.alverio.company.feature.exam.ExamListActivity;
import com.alverio.company.feature.mine.detail.MineDetailActivity;
import com.alverio.company.feature.mine.photo.PhotoViewPageActivity;
import com.alverio.company.feature.mine.track.StudyTrackActivity;
import com.alverio.company.feature.setting.SettingActivity;
import com.alverio.company.feature.task.TaskListActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;
import rx.functions.Action1;

public class MineFragment extends BaseContentBarFragment<Object, MinePresenter> {

    /****** 个人信息 ******/

    private static final String ARG_MEMBER_INFO = "params_member_info";
    private RxPermissions permissionHelper;
    private MemberInfo memberInfo;
    private MainActivity mainActivity;
    private View emptyView;

    /**
     * onCreate reads the info back from the arguments, so the fragment must be built here;
     * otherwise getArguments() is null and onCreate throws.
     */
    public static MineFragment newInstance( MemberInfo info) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_MEMBER_INFO, info);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null under any other host, and then checkSchoolBound just returns
        // false without calling onCodeFailed.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity that has gone.
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new RxPermissions(getActivity());
        memberInfo= (MemberInfo) getArguments().getSerializable(ARG_MEMBER_INFO);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // The info from the arguments is bound before subscribing; bindMemberInfo dereferences it,
        // so a null MemberInfo throws here.
        bindMemberInfo(memberInfo);

        Subscription subscription = RxBus.getInstance().subscribe(MemberInfo.class, new Action1<MemberInfo>() {
            @Override
            public void call(MemberInfo memberInfo) {
                // Replacing the field as well keeps later clicks, such as the detail screen,
                // working with the newest posted info.
                MineFragment.this.memberInfo = memberInfo;
                bindMemberInfo(memberInfo);
            }
        });
        // Keying the subscription to this fragment lets removeSubscription(this) in onDestroy
        // cancel it.
        RxBus.getInstance().addSubscription(this, subscription);
    }

    private void initToolbar(){
        getToolbar().setTitle(getResources().getString(R.string.mine));
        getToolbar().setActionImage(R.drawable.selector_tool_action_setting);
    }

    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * ButterKnife fills these in MineFragment_ViewBinding, so they must not be private.
     */
    @BindView(R.id.iv_header)
    RoundedImageView mIvHeader;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    private void bindMemberInfo(final MemberInfo info){
        // The avatar is cropped to a circle and shows the default_pic color while loading or when
        // there is no image.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.color.default_pic);
        Glide.with(getActivity()).load(info.getHeadUrl()).apply(options).into(mIvHeader);
        mTvName.setText(info.getName());
        mTvPhone.setText(info.getPhoneNumber());
        // The listener captures this info, so the photo viewer gets a one-element array holding
        // the URL that was bound last.
        mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewPageActivity.start(getContext(), new String[]{info.getHeadUrl()});
            }
        });
    }

    @OnClick(R.id.content_header)
    public void clickGoDetail(){
        MineDetailActivity.start(getActivity(),memberInfo);
    }

    @OnClick(R.id.tv_mine_course)
    public void clickGoMineCourse(){
       if (!checkSchoolBound()){
           return;
       }
    }

    @OnClick(R.id.tv_mine_study_track)
    public void clickGoStudyTrack(){
        if (!checkSchoolBound()){
            return;
        }
        StudyTrackActivity.start(getActivity());
    }

    @OnClick(R.id.tv_mine_task)
    public void clickGoTask(){
        if (!checkSchoolBound()){
            return;
        }
        TaskListActivity.start(getActivity());
    }

    @OnClick(R.id.tv_mine_test)
    public void clickGoTest(){
        if (!checkSchoolBound()){
            return;
        }
        ExamListActivity.start(getActivity());
    }

    private boolean checkSchoolBound(){
        // A null or empty school id, for example "", counts as unbound and blocks every entry that
        // calls this check.
        if (TextUtils.isEmpty(memberInfo.getCurrentSchoolId())){
            if (mainActivity != null) {
                mainActivity.onCodeFailed();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public void onDataLoaded(Object result) {
    }


    @Override
    public void onActionButtonClick(View view) {
        // The settings screen opens after the base class has handled the action click.
        super.onActionButtonClick(view);
        SettingActivity.start(getActivity());
    }

    @Override
    public void onEmptyViewClick(View emptyView) {

    }

    @Override
    public void onErrorViewClick(View errorView) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops MemberInfo updates from reaching bindMemberInfo after the fragment is destroyed.
        RxBus.getInstance().removeSubscription(this);
    }

    @Override
    public void onFirstResume() {

    }
}
