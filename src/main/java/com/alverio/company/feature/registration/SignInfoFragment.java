/*
 * Shows the sign-in records of one sign event as a paged, refreshable list and lets the user sign
 * in by scanning a QR code. The task and sign id arrive as arguments; the header shows the task
 * cover and title, and loadRecords resets the page key and hands a SignRecordReq to
 * SignInfoPresenter before refreshing. The scan button asks for camera permission and opens
 * CaptureActivity, and onActivityResult parses the scanned text for signId and qrCodeId and
 * submits a SignReq. The presenter answers through onSignSuccess, which reloads the records, or
 * onSignFailure; both dismiss the loading indicator shown at submission.
 */
package com.alverio.company.feature.registration;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hugo.android.scanner.CaptureActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.SignRecordReq;
import com.mivinor.module.company.model.SignRecordRes;
import com.mivinor.module.company.model.SignReq;
import com.mivinor.module.company.model.TaskInfoRes;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseSmartRecyclerBarFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.registration.adapter.SignHistoryAdapter;
import com.alverio.company.util.DeepLinkRouter;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.SignRecordEmptyView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

/**
 * ContentViews supplies SignRecordEmptyView as the empty view, and RequiresPresenter ties this
 * fragment to SignInfoPresenter.
 */
@ContentViews(emptyView = SignRecordEmptyView.class)
@RequiresPresenter(SignInfoPresenter.class)
public class SignInfoFragment extends BaseSmartRecyclerBarFragment<List<SignRecordRes>, SignInfoPresenter> {

    /**
     * These two views are returned by prepareContainer and getContentView, so the layout must
     * contain both ids or binding fails.
     */
    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainerVIew;

    @BindView(R.id.supportUiContentView)
    ViewGroup mContentView;

    @BindView(R.id.iv_sign_logo)
    RoundedImageView mIvLogo;

    @BindView(R.id.tv_sign_title)
    TextView mTvTitle;

    private TaskInfoRes taskInfo;
    private String signId;

    private final int firstPage = 1;

    private List<SignRecordRes> records = new ArrayList<>();
    private SignHistoryAdapter adapter;

    private RxPermissions rxPermissions;


    public static SignInfoFragment newInstance(TaskInfoRes taskInfoRes, String signId) {
        Bundle bundle = new Bundle();
        SignInfoFragment fragment = new SignInfoFragment();

        bundle.putSerializable(SignInfoActivity.TASK_EXTRA, taskInfoRes);
        bundle.putString(SignInfoActivity.SIGN_ID_EXTRA, signId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Runs in onCreate, before any view exists: RxPermissions is built from the host activity, the
     * arguments are read, and the page config enables refresh and load-more with 20 records per
     * page.
     */
    private void initArguments() {
        rxPermissions = new RxPermissions(getActivity());

        Bundle arguments = getArguments();
        if (arguments != null){
            taskInfo = (TaskInfoRes) arguments.getSerializable(SignInfoActivity.TASK_EXTRA);
            signId = arguments.getString(SignInfoActivity.SIGN_ID_EXTRA);
        }

        adapter = new SignHistoryAdapter(records);

        bindPageConfig(new PageConfig.Builder().setRefreshEnabled(true).setLoadMoreEnabled(true)
                .setAdapter(adapter).setPageSize(20).build());
    }

    /**
     * Without a task, Glide is given an empty string and the title is set blank; loadRecords runs
     * on every view creation, so the list reloads each time the view is rebuilt.
     */
    private void initViews() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("签到记录");

        RequestOptions requestOptions = RequestOptions.centerCropTransform()
                .placeholder(R.color.default_pic);

        Glide.with(getContext())
                .load(taskInfo != null ? taskInfo.getCoverImg() : "")
                .apply(requestOptions)
                .into(mIvLogo);

        mTvTitle.setText(taskInfo != null ? taskInfo.getTitle() : "");

        loadRecords();
    }

    /**
     * Resetting the page key first makes the refresh start again from the first page; a fresh
     * request with the current member's profile id is built on every load.
     */
    private void loadRecords() {
        getPageKey().reset();

        SignRecordReq req = new SignRecordReq(signId, AccountSession.getInstance().getMemberInfo().getProfileId());
        getPresenter().setRequest(req);
        getPresenter().refresh();
    }

    /**
     * ll_sign_info closes the host activity; tv_scan_enter asks for camera permission before the
     * scanner opens.
     */
    @OnClick({R.id.ll_sign_info, R.id.tv_scan_enter})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_info:
                getActivity().finish();
                break;
            case R.id.tv_scan_enter:
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    // A refused permission and an error in the permission stream
                                    // show the same toast.
                                    if (granted) {
                                        openScanner(granted);
                                    } else {
                                        ToastUtil.getInstance(getContext()).show("获取相机权限失败");
                                    }
                                }

                                public void openScanner(Boolean granted){
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), CaptureActivity.class);
                                    // Request code 1 is not checked in onActivityResult, which
                                    // treats any result that carries an Intent as a scan.
                                    startActivityForResult(intent, 1);
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onPermissionDenied(throwable);
                                }

                                public void onPermissionDenied(Throwable throwable){
                                    ToastUtil.getInstance(getContext()).show("获取相机权限失败");
                                }
                            });


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, so nothing is submitted and no toast appears.
        if (data != null) {
            String str = data.getStringExtra("content");

            String schoolId = AccountSession.getInstance().getCurrentSchoolId();
            String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

            if (str == null) {
                ToastUtil.getInstance(getContext()).show("二维码信息有误");
                return;
            }

            String tmpSignId = "", tmpQrCodeId = "";
            // If the parsed map is {signId=a1, qrCodeId=q9, x=1}, tmpSignId becomes a1,
            // tmpQrCodeId becomes q9, and x is ignored; keys must match exactly.
            Map<String, String> dataMap = DeepLinkRouter.parseQuery(str);
            for (String key : dataMap.keySet()) {

                if (key.equals(SignInfoActivity.SIGN_ID_EXTRA)) {
                    tmpSignId = dataMap.get(key);
                }
                if (key.equals("qrCodeId")) {
                    tmpQrCodeId = dataMap.get(key);
                }
            }

            // A missing key leaves the empty default and a key mapped to null gives null; either
            // case rejects the scan with the same toast.
            if (tmpSignId == null || tmpQrCodeId == null || tmpSignId.equals("") || tmpQrCodeId.equals("")) {
                ToastUtil.getInstance(getContext()).show("二维码信息有误");
                return;
            }

            final String signId = tmpSignId;
            final String qrCodeId = tmpQrCodeId;

            // The scanned sign id is sent, not the signId field, so a code for a different sign
            // event is submitted as read.
            SignReq request = new SignReq(schoolId, signId, qrCodeId, profileId);
            getPresenter().submitSign(request);

            // The indicator stays up until the presenter calls onSignSuccess or onSignFailure,
            // which both dismiss it.
            LoadingUtil.getInstance(getContext()).show();
        }
    }


    /**
     * Called on the first SignRes; the reload resets to the first page so the new record can
     * appear.
     */
    public void onSignSuccess() {
        LoadingUtil.getInstance(getContext()).dismiss();
        ToastUtil.getInstance(getContext()).show("签到成功");

        // 刷新
        loadRecords();
    }

    public void onSignFailure() {
        LoadingUtil.getInstance(getContext()).dismiss();
        ToastUtil.getInstance(getContext()).show("签到失败");
    }

    /**
     * After the base class handles the received pages, the adapter is told that its whole data set
     * changed.
     */
    @Override
    public void onDataReceived(List<List<SignRecordRes>> pages) {
        super.onDataReceived(pages);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_info;
    }

    /**
     * Returns the bound container view and ignores the container passed in.
     */
    @Override
    public ViewGroup prepareContainer(ViewGroup container) {
        return mContainerVIew;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
