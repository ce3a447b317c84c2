/*
 * Shows the signed-in member's profile and lets the member edit its fields one at a time.
 * bindMemberInfo copies the session's MemberInfo into memberInfo, fills the labels and asks the
 * presenter for the group list. Clicking a row opens an edit dialog, a group picker or the image
 * gallery. Each accepted edit changes the copy and its label, then calls updateMember or
 * updateProfile on the presenter, which answers through onModifySuccess or onModifyFailed. Success
 * stores the copy in AccountSession and posts it on RxBus; failure rebinds from the session, so
 * the screen and the copy go back to the saved values.
 */
package com.alverio.company.feature.mine.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.MemberGroupReq;
import com.mivinor.module.company.model.MemberGroupRes;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.ui.RxBus;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.util.CameraHelper;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.OssUploader;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.EditTextDialog;
import com.alverio.company.widget.dialog.ItemPickerDialog;
import com.alverio.company.widget.dialog.listener.ItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.alverio.company.app.AccountSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

/**
 * The nucleus annotation has the base class create a MineDetailPresenter for getPresenter(). That
 * presenter calls back the public onGroups* and onModify* methods below.
 */
@RequiresPresenter(value = MineDetailPresenter.class)
public class MineDetailActivity extends BaseToolbarActivity<MineDetailPresenter> {

    /**
     * These view fields are filled in by MineDetailActivity_ViewBinding. They are null before it
     * runs and null again after unbind.
     */
    @BindView(R.id.iv_head)
    RoundedImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_job)
    TextView mTvJob;
    @BindView(R.id.tv_depart)
    TextView mTvDepart;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_mail)
    TextView mTvMail;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    /**
     * Holds the dialog open for a text field. The save listener dismisses it and sets this back to
     * null once an edit is accepted.
     */
    private EditTextDialog editDialog;
    /**
     * A new helper is created on each bindMemberInfo call; uploadHeadImage uses it to compress the
     * picked image.
     */
    private CameraHelper cameraHelper;

    /**
     * The department picker's labels, in the same order as memberGroups. This stays null until
     * onGroupsLoaded runs, and while it is null the picker does not open.
     */
    private String[] groupNames;

    /**
     * Created in onCreate with this activity; only the head row uses it, to request the gallery
     * permissions.
     */
    private RxPermissions rxPermissions;
    /**
     * The last group list received; onGroupsLoaded replaces its contents.
     */
    private List<MemberGroupRes> memberGroups = new ArrayList<>();
    // A copy of the session's memberInfo, it would be saved as session
    // if user update some info of member's own.
    private MemberInfo memberInfo;

    /**
     * Opens this screen with an intent that carries no extras. The screen always reads the member
     * from AccountSession.
     */
    public static void start(Context context, MemberInfo viewingInfo) {
        Intent intent = new Intent(context, MineDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here so the views exist before onPostCreate writes data into
        // them.
        inflateContent(R.layout.activity_mine_detail);

        // Must be created during onCreate so the head row's permission request has it ready.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setUpToolbar();

        // Runs once per creation, and again from onModifyFailed to restore the saved values.
        bindMemberInfo();
    }

    private void setUpToolbar() {
        setTitle(getResources().getString(R.string.user_info));
        getToolbar().setBackButtonVisible(true);
    }

    /**
     * Makes a separate MemberInfo by writing the session member to JSON and reading it back with
     * Gson. Edits to memberInfo therefore leave the session object alone until onModifySuccess
     * stores the copy. An empty name shows please_input; every other empty field shows without.
     * The method ends by requesting the groups for the member's schoolId, and that answer later
     * fills groupNames.
     */
    private void bindMemberInfo() {
        cameraHelper = new CameraHelper(appContext);

        /**
         * Bind the member info, and would get the group info.
         */
        memberInfo = new Gson().fromJson(new Gson().toJson(AccountSession.getInstance().getMemberInfo()), MemberInfo.class);
        // load @avatar
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.color.default_pic);
        // The avatar is cropped to a circle, with the default_pic colour as a placeholder until
        // the image loads.
        Glide.with(appContext)
                .load(memberInfo.getHeadUrl())
                .apply(options)
                .into(mIvHead);
        // load @name
        mTvName.setText(TextUtils.isEmpty(memberInfo.getName()) ? getResources().getString(R.string.please_input)
                : memberInfo.getName());
        // load @job
        mTvJob.setText(TextUtils.isEmpty(memberInfo.getPosition()) ? getResources().getString(R.string.without)
                : memberInfo.getPosition());
        // load @depart
        mTvDepart.setText(TextUtils.isEmpty(memberInfo.getDeptId()) ? getResources().getString(R.string.without)
                : memberInfo.getDeptId());
        // load @number
        mTvNumber.setText(TextUtils.isEmpty(memberInfo.getJobNumber()) ? getResources().getString(R.string.without)
                : memberInfo.getJobNumber());
        // load @mail
        mTvMail.setText(TextUtils.isEmpty(memberInfo.getEmail()) ? getResources().getString(R.string.without)
                : memberInfo.getEmail());
        // load @phone
        mTvPhone.setText(TextUtils.isEmpty(memberInfo.getPhoneNumber()) ? getResources().getString(R.string.without)
                : memberInfo.getPhoneNumber());

        // And load the group names.
        getPresenter().loadGroups(new MemberGroupReq(memberInfo.getSchoolId()));
    }

    /**
     * The head row asks for storage and camera permissions before the gallery opens; the
     * department row picks a group; the other rows open the edit dialog.
     */
    @OnClick({R.id.fl_head, R.id.fl_name, R.id.fl_job, R.id.fl_depart, R.id.fl_number, R.id.fl_mail, R.id.fl_phone})
    public void onClicks(View view) {
        // Each case is keyed on the clicked row's id. Text rows pass that id to showEditDialog so
        // the save listener knows which field to change.
        switch (view.getId()) {
            case R.id.fl_head:
                // RxPermissions emits one combined Boolean for the three permissions, so a single
                // denial shows the toast and the gallery stays closed.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // Opens the image picker; its result comes back through
                                    // onActivityResult with request code 188.
                                    isToolbarReady();
                                } else {
                                    ToastUtil.getInstance(appContext).show("亲，没有拍照权限无法使用此功能哦");
                                }
                            }
                        });
                break;
            case R.id.fl_name:
                showEditDialog("请输入您的姓名", memberInfo.getName(), view.getId());
                break;
            case R.id.fl_job:
                showEditDialog("请输入您的职位", memberInfo.getPosition(), view.getId());
                break;
            case R.id.fl_depart:
                // Opens the group picker, or does nothing if groupNames has not been loaded yet.
                ensureContentView();
                break;
            case R.id.fl_number:
                showEditDialog("请输入您的工号", memberInfo.getJobNumber(), view.getId());
                break;
            case R.id.fl_mail:
                showEditDialog("请输入您的邮箱", memberInfo.getEmail(), view.getId());
                break;
            case R.id.fl_phone:
                showEditDialog("请输入您的电话", memberInfo.getPhoneNumber(), view.getId());
                break;
        }
    }

    /**
     * Opens a text dialog seeded with the field's current value; only the phone row switches it to
     * numeric input. The listener runs on each save attempt. Blank text, an invalid email or an
     * invalid new phone number shows a toast and returns before the dismiss step, so the dialog
     * stays open for another try. Text equal to the stored value closes the dialog without sending
     * a request.
     */
    private void showEditDialog(String hint, String content, final int fieldId) {
        editDialog = new EditTextDialog();
        editDialog.setHint(hint);
        editDialog.setText(content);
        editDialog.setNumericInput(fieldId == R.id.fl_phone);
        editDialog.show(getSupportFragmentManager());
        editDialog.setSaveListener(new EditTextDialog.OnSaveListener() {
            @Override
            public void onSave(String content) {
                // Set to false when the new text equals the stored value. That skips the network
                // call at the end.
                boolean isModified = true;
                // The check uses the trimmed text, so input of only spaces counts as empty. The
                // untrimmed text is what gets compared and saved.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.getInstance(appContext).show("内容不能为空");
                    return;
                }
                switch (fieldId) {
                    case R.id.fl_name:
                        if (content.equals(memberInfo.getName())) {
                            isModified = false;
                            break;
                        }
                        mTvName.setText(content);
                        memberInfo.setName(content);
                        break;
                    case R.id.fl_job:
                        if (content.equals(memberInfo.getPosition())) {
                            isModified = false;
                            break;
                        }
                        mTvJob.setText(content);
                        memberInfo.setPosition(content);
                        break;
                    case R.id.fl_number:
                        if (content.equals(memberInfo.getJobNumber())) {
                            isModified = false;
                            break;
                        }
                        mTvNumber.setText(content);
                        memberInfo.setJobNumber(content);
                        break;
                    case R.id.fl_mail:
                        // An invalid address is rejected before the equality check, so nothing
                        // changes and the dialog stays open.
                        boolean isMail = FormValidator.isEmail(content);
                        if (isMail) {
                            if (content.equals(memberInfo.getEmail())) {
                                isModified = false;
                                break;
                            }
                            mTvMail.setText(content);
                            memberInfo.setEmail(content);
                        } else {
                            ToastUtil.getInstance(appContext).show("请输入正确的邮箱格式");
                            return;
                        }
                        break;
                    case R.id.fl_phone:
                        // Here the equality check comes first, so re-saving the stored number
                        // closes the dialog without validating it. New text must pass
                        // isMobileNumber or isPhoneNumber.
                        if (content.equals(memberInfo.getPhoneNumber())) {
                            isModified = false;
                            break;
                        }
                        if (FormValidator.isMobileNumber(content) || FormValidator.isPhoneNumber(content)) {
                            mTvPhone.setText(content);
                            memberInfo.setPhoneNumber(content);
                        } else {
                            ToastUtil.getInstance(appContext).show("请输入正确的电话号码");
                            return;
                        }
                        break;
                }
                // Runs only for accepted or unchanged input; every rejection above has already
                // returned.
                if (editDialog != null) {
                    editDialog.dismiss();
                    editDialog = null;
                }
                // A new name goes out with the session head URL; the other fields go out with the
                // whole memberInfo, which onModifySuccess then saves to the session.
                if (isModified) {
                    // At this point mTvName already holds the new text, so its text equals the
                    // saved name.
                    if (fieldId == R.id.fl_name) {
                        String headUrl = AccountSession.getInstance().getMemberInfo().getHeadUrl();
                        getPresenter().updateProfile(mTvName.getText().toString(), headUrl);
                    } else {
                        getPresenter().updateMember(memberInfo);
                    }
                    // This loading indicator is dismissed by onModifySuccess or onModifyFailed.
                    LoadingUtil.getInstance(appContext).show();
                }
            }
        });
    }

    /**
     * Builds a new picker over groupNames on each click. It returns early while groupNames is
     * null, for example before loadGroups answers or when the first load fails.
     */
    private void ensureContentView() {
        if (groupNames == null) {
            return;
        }
        final ItemPickerDialog picker = new ItemPickerDialog(appContext, groupNames);
        picker.titleText("")
                .showTitle(false)
                .contentPadding(0, 5, 0, 5)
                .layoutAnimation((LayoutAnimationController) null)
                .show();
        picker.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groupNames. With groups A, B and C, tapping the second row
                // writes B to the label and to deptId, the same field bindMemberInfo shows as the
                // department.
                String depart = groupNames[position];
                mTvDepart.setText(depart);

                memberInfo.setDeptId(depart);
                picker.dismiss();
                // Unlike the text fields, there is no equality check, so picking the current group
                // still sends updateMember.
                getPresenter().updateMember(memberInfo);
                LoadingUtil.getInstance(appContext).show();
            }
        });
    }

    /**
     * Opens the gallery to pick one image, with the camera option and compression on and cropping
     * off. The request code 188 passed to forResult must match the case in onActivityResult.
     */
    private void isToolbarReady() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)            // 最大图片选择数量
                .minSelectNum(1)            // 最小选择数量
                .imageSpanCount(4)          // 每行显示个数
                .selectionMode(1)           // 单选
                .previewImage(true)         // 是否可预览图片
                .isCamera(true)             // 是否显示拍照按钮
                .isZoomAnim(true)           // 图片列表点击 缩放效果
                .enableCrop(false)          // 是否裁剪
                .compress(true)             // 是否压缩
                .setOutputCameraPath("/picture_photo")  // 自定义拍照保存路径
                .synOrAsy(true)             // 同步true或异步false 压缩
                .withAspectRatio(16, 9)   // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .glideOverride(100, 100)    // glide 加载宽高
                .hideBottomControls(false)  // 是否隐藏uCrop工具栏
                .isGif(false)               // 是否显示gif图片
                .circleDimmedLayer(false)   // 是否圆形裁剪
                .showCropFrame(false)       // 是否显示裁剪矩形边框
                .showCropGrid(false)        // 是否显示裁剪矩形网格
                .cropCompressQuality(90)    // 裁剪压缩质量
                .minimumCompressSize(100)   // 小于多少kb的图片不压缩
                .forResult(188);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and request code 188 is the only one handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // The picker is set to select one item, so any other count, or a null list,
                    // returns without uploading.
                    if (selectList == null || selectList.size() != 1) {
                        return;
                    }
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    LocalMedia media = selectList.get(0);
                    String path;
                    // Compression wins over cropping. A pick that is cut and compressed, or only
                    // compressed, uses getCompressPath; cut only uses getCutPath; neither uses
                    // getPath. For example, isCut false with isCompressed true takes
                    // getCompressPath.
                    if (media.isCut()) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getCutPath();
                        }
                    } else {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }

                    uploadHeadImage(path);
                    break;
            }
        }
    }

    /**
     * Compresses the picked image with CameraHelper, shows the local file in the avatar at once,
     * then uploads it. When the upload succeeds, the returned URL goes into memberInfo and
     * updateProfile is sent, after which onModifySuccess stores the copy. An upload error or any
     * exception thrown here dismisses the loading indicator.
     */
    private void uploadHeadImage(String path) {
        try {
            LoadingUtil.getInstance(appContext).show();
            final String zipPath = cameraHelper.compressImage(path, appContext);
            File uploadFile = new File(zipPath);
            if (!uploadFile.exists()) {
                uploadFile.getParentFile().mkdirs();
            }
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.color.default_pic);
            // The local file is shown before the upload ends. If the later update fails,
            // onModifyFailed rebinds and the session's avatar comes back.
            Glide.with(appContext)
                    .load(uploadFile)
                    .apply(options)
                    .into(mIvHead);
            OssUploader.getInstance().uploadFileAsync(
                    zipPath,
                    new Action1<String>() {
                        @Override
                        public void call(String headUrl) {
                            LoadingUtil.getInstance(MineDetailActivity.this).show();
                            memberInfo.setHeadUrl(headUrl);

                            // The name sent with the new avatar is the one saved in the session,
                            // not the one in memberInfo.
                            String username = AccountSession.getInstance().getMemberInfo().getName();
                            getPresenter().updateProfile(username, headUrl);
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            LoadingUtil.getInstance(appContext).dismiss();
                            ToastUtil.getInstance(appContext).show("上传失败");
                        }
                    }
            );
        } catch (Exception e) {
            LoadingUtil.getInstance(appContext).dismiss();
            e.printStackTrace();
        }
    }

    /*
     Fetch callback methods
      */
    public void onGroupsLoaded(List<MemberGroupRes> data) {
        // The presenter calls this on the main thread. memberGroups is cleared before the new data
        // is added, so a reload after onModifyFailed adds no duplicates.
        LoadingUtil.getInstance(appContext).dismiss();

        memberGroups.clear();
        memberGroups.addAll(data);

        // groupNames is rebuilt with the same length and order as memberGroups. An empty list
        // gives a zero-length array, and the picker then opens with no rows.
        groupNames = new String[memberGroups.size()];
        for (int i = 0; i < memberGroups.size(); i++) {
            groupNames[i] = memberGroups.get(i).getGroupName();
        }   // Groups bind over.
    }

    public void onGroupsLoadFailed() {
        // groupNames keeps its earlier value, so the picker shows the last list it received or
        // stays closed if none arrived.
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("获取部门列表失败");
    }

    /*
     Update callback methods
     */
    public void onModifySuccess() {
        // The copy is stored in the session before it is posted on RxBus, so listeners see the
        // session and the post agree.
        LoadingUtil.getInstance(appContext).dismiss();
        AccountSession.getInstance().setMemberInfo(memberInfo);
        ToastUtil.getInstance(appContext).show("修改成功");
        RxBus.getInstance().post(memberInfo);
    }

    public void onModifyFailed() {
        // Besides restoring the labels, the later bindMemberInfo call creates a new CameraHelper
        // and sends loadGroups again.
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("修改失败");
        // The labels and the copy go back to what the session holds.
        bindMemberInfo();
    }
}
