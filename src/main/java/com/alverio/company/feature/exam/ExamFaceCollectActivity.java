/*
 * Captures a photo from the first front-facing camera (or camera 0 when none faces front), uploads
 * it, submits the uploaded image url for the exam's job, and on acceptance starts the exam and
 * opens ExamActivity. Extras read in onCreate supply the toolbar title and every request, so
 * onPostCreate, which titles the toolbar and opens the camera, depends on that order. A capture
 * runs takePicture, savePicture, setExifOrientation, uploadFace, then the presenter's
 * submitFaceCollect and startExam, and failures along that chain re-enable mBtnSure for a retry.
 * The camera is opened in onPostCreate, released in onPause and reopened in onResume, while the
 * SurfaceHolder callbacks start and size the preview.
 */
package com.alverio.company.feature.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.FaceCollectReq;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.exam.presenter.FaceCollectPresenter;
import com.alverio.company.util.DialogHelper;
import com.alverio.company.util.FileHelper;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.OssUploader;
import com.alverio.company.util.ToastUtil;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(FaceCollectPresenter.class)
public class ExamFaceCollectActivity extends BaseToolbarActivity<FaceCollectPresenter> implements SurfaceHolder.Callback {
    private static final String TAG = ExamFaceCollectActivity.class.getName();
    /**
     * Key for the serialized ExamTopic.DataBean; start() writes it and loadIntentExtras reads it,
     * like the other literal keys, so both sides must change together.
     */
    private static final String EXTRA_EXAM_DATA = "exam_data";
    @BindView(R.id.surface)
    SurfaceView surfaceView;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private String examId;
    /**
     * Supplies the toolbar title, the job id sent with both the face and start requests, and the
     * exam list, duration and faceSec handed to ExamActivity.
     */
    private ExamTopic.DataBean examData;
    /**
     * Set by savePicture on each capture attempt; onDestroy deletes this directory.
     */
    private File picDir;
    private boolean isLearn;
    private String seminarId;
    private String taskId;
    /**
     * True from takePicture until its callback runs; onPause uses it to re-enable the button when
     * the camera is released mid-capture.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_face_collect);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // getExtras() is null when the Intent carries no extras, so this screen has to be launched
        // through start() or with the same keys.
        Bundle bundle = this.getIntent().getExtras();
        this.examData = (ExamTopic.DataBean) bundle.getSerializable(EXTRA_EXAM_DATA);
        this.examId = bundle.getString("examId");
        this.isLearn = bundle.getBoolean("is_learn", false);
        this.seminarId = bundle.getString("seminar_id");
        this.taskId = bundle.getString("task_id");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupToolbar reads examData, so loadIntentExtras in onCreate must already have run.
        setupToolbar();
        setupCamera();
    }


    @OnClick({R.id.btn_sure})
    public void onClicks(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            // Stays disabled while the capture, upload and submit run, blocking a second
            // takePicture; the failure paths and onFaceCollectSuccess enable it again.
            mBtnSure.setEnabled(false);
            capturing = true;
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                    capturing = false;
                    mBtnSure.setEnabled(false);
                    savePicture(bytes);
                    // takePicture stops the preview, so it is restarted here for the next attempt.
                    camera.startPreview();
                }
            });
        }
    }

    /**
     * Writes the JPEG to <cache>/pic/<currentTimeMillis>.jpg, then tags and uploads it. Any
     * exception is printed and re-enables the button, and then no upload starts.
     */
    private void savePicture(byte[] bytes) {
        String resultImagePath = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            String rootdir = getPicCacheDir(this) + "/pic/";
            picDir = new File(rootdir);
            if (!picDir.exists()) {
                picDir.mkdir();
            }
            resultImagePath = rootdir + System.currentTimeMillis() + ".jpg";
            File file = new File(resultImagePath);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
            // Runs after flush so the EXIF rewrite sees the complete JPEG; the upload itself
            // starts from inside setExifOrientation.
            setExifOrientation(resultImagePath);

        } catch (Exception e) {
            e.printStackTrace();
            mBtnSure.setEnabled(true);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getPicCacheDir(Context context) {
        String cachePath;
        // External cache is used when storage is mounted or built in, internal cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Marks the file with orientation ROTATE_270 in its EXIF tags without changing the pixels,
     * then starts uploadFace; an IOException while reading or saving the tags re-enables mBtnSure
     * and skips the upload.
     */
    public void setExifOrientation(String resultImagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(resultImagePath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
            exifInterface.saveAttributes();
            uploadFace(resultImagePath);
        } catch (IOException e) {
            e.printStackTrace();
            mBtnSure.setEnabled(true);
        }
    }

    /**
     * The loading indicator shown here stays up through submitFaceCollect and startExam; it is
     * dismissed on upload error, on face-collect error, or by either start-exam outcome.
     */
    private void uploadFace(final String path) {
        LoadingUtil.getInstance(appContext).show();
        OssUploader.getInstance().uploadFileAsync(path, new Action1<String>() {
            @Override
            public void call(String s) {
                onUploadSuccess(s);
            }

            public void onUploadSuccess(String s) {
                // The local file is removed once its remote url is known; onDestroy later clears
                // the whole pic directory.
                FileHelper helper = new FileHelper();
                //删除本地照片
                helper.deletePath(path);
                FaceCollectReq faceCollectReq = new FaceCollectReq();
                // Both this request and the start request are keyed by the exam's job id.
                faceCollectReq.setRelatedId(examData.getJobId());
                faceCollectReq.setImageurl(s);
                // Taken when the upload succeeds, so it trails the actual shot by the save and
                // upload time.
                faceCollectReq.setCaptureTime(getCaptureTime());
                getPresenter().submitFaceCollect(faceCollectReq);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onUploadError(throwable);
            }

            public void onUploadError(Throwable throwable) {
                LoadingUtil.getInstance(appContext).dismiss();
                ToastUtil.getInstance(appContext).show("上传失败");
                mBtnSure.setEnabled(true);
            }
        });
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone; building
     * the formatter per call means no SimpleDateFormat instance is shared.
     */
    public String getCaptureTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Re-enables the button but leaves the loading indicator up because startExam follows; the
     * request combines the session's profile id and current school id with examId from the extras
     * and the job id.
     */
    public void onFaceCollectSuccess() {
        mBtnSure.setEnabled(true);
        ToastUtil.getInstance(appContext).show("头像采集成功");
        ExamStartReq examStartReq = new ExamStartReq(AccountSession.getInstance().getMemberInfo().getProfileId(),
                AccountSession.getInstance().getCurrentSchoolId(), examId, examData.getJobId());
        getPresenter().startExam(examStartReq);
    }

    public void onFaceCollectError(Throwable throwable) {
        mBtnSure.setEnabled(true);
        LoadingUtil.getInstance(appContext).dismiss();
        // Errors that are not RetrofitException only re-enable the button and dismiss loading,
        // with no message.
        if (throwable instanceof RetrofitException) {
            int errorCode = ((RetrofitException) throwable).getCode();
            switch (errorCode) {
                // This code follows the same path as onFaceCollectSuccess: success toast, then
                // startExam.
                case 10000514:
                    ToastUtil.getInstance(appContext).show("头像采集成功");
                    ExamStartReq examStartReq = new ExamStartReq(AccountSession.getInstance().getMemberInfo().getProfileId(),
                            AccountSession.getInstance().getCurrentSchoolId(), examId, examData.getJobId());
                    getPresenter().startExam(examStartReq);
                    break;
                // Codes 10000510 to 10000513 each show a toast telling the user which way to turn
                // the face; any other code shows a generic retry message.
                case 10000510:
                    ToastUtil.getInstance(appContext).show("脸部朝向偏上，请向下偏转调整，确保正确姿势。");
                    break;
                case 10000511:
                    ToastUtil.getInstance(appContext).show("脸部朝向偏下，请向上偏转调整，确保正确姿势。");
                    break;
                case 10000512:
                    ToastUtil.getInstance(appContext).show("脸部朝向偏左，请向右偏转调整，确保正确姿势。");
                    break;
                case 10000513:
                    ToastUtil.getInstance(appContext).show("脸部朝向偏右，请向左偏转调整，确保正确姿势。");
                    break;
                default:
                    ToastUtil.getInstance(appContext).show("头像采集失败。请重试，确保正确姿势。");
                    break;
            }
        }
    }

    public void onExamStartSuccess(ExamStartRes examStartRes) {
        try {
            LoadingUtil.getInstance(appContext).dismiss();
            // examInfos is written to JSON and parsed back as List<ExamBean>, converting its
            // elements to the type ExamActivity.start takes.
            String examStr = new Gson().toJson(examData.getExamInfos());
            List<ExamBean> exams = new Gson().fromJson(examStr, new TypeToken<List<ExamBean>>() {
            }.getType());
            ToastUtil.getInstance(appContext).show(getResources().getString(R.string.exam_start_success));
            ExamParameter parameter = new ExamParameter();
            // Invigilation is switched on for every exam entered from this screen, with faceSec
            // copied from the exam data.
            parameter.setNeedInvigilate(true);
            parameter.setFaceSec(examData.getFaceSec());
            ExamActivity.start(appContext, exams, examStartRes, parameter, examData.getDuration(), isLearn, seminarId, taskId);
            this.finish();
        } catch (Exception exception) {
            Log.d(TAG, exception.getMessage());
        }
    }

    public void onExamStartError(Throwable throwable) {
        LoadingUtil.getInstance(appContext).dismiss();
        if (throwable instanceof RetrofitException) {
            // Code 10000443 shows a dialog whose confirm closes this screen; every other failure,
            // including non-Retrofit ones, shows the start-failed toast and stays here.
            if (((RetrofitException) throwable).getCode() == 10000443) {
                DialogHelper.showSureDialog(appContext, "温馨提示", "考试已截止", appContext.getResources().getColor(R.color.blue), (Activity) appContext, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                return;
            }
        }
        ToastUtil.getInstance(appContext).show(getResources().getString(R.string.exam_start_fail));
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(examData.getTitle());
    }

    private void setupCamera() {
        // ensureContentView opens the camera; the holder callback registered next starts the
        // preview once the surface exists.
        this.ensureContentView();
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void ensureContentView() {
        //打开摄像头
        int cameraIndex = isToolbarReady();
        camera = Camera.open(cameraIndex == -1 ? 0 : cameraIndex);
        // Rotates only the on-screen preview for a portrait layout; saved JPEG data is not rotated
        // by this call, which is why setExifOrientation tags the file.
        camera.setDisplayOrientation(90);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null between onPause and onResume; this guard skips the preview then.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        try {
            // The preview must be stopped before setParameters; a failure is ignored because the
            // preview may not be running yet.
            camera.stopPreview();
        } catch (Exception e) {
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes(), w, h);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Passes surface width over height; choosePictureSize compares it with each size's
            // height over width, so both ratios are in portrait form.
            Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes(), (double) w / h);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Keeps sizes whose width/height lies within 0.1 of the surface's height/width, then picks the
     * one whose height is nearest the surface height; if none qualify, the nearest height among
     * all sizes wins. Example: a 1080x1920 surface gives 1.778; 1280x720 (height diff 1200) and
     * 1920x1080 (diff 840) qualify, 640x480 (1.333) is skipped, so 1920x1080 is chosen. An empty
     * list returns null.
     */
    private static Camera.Size choosePreviewSize(@NonNull List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) height / width;
        Camera.Size optimalSize = null;
        double minDifference = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - height) < minDifference) {
                optimalSize = size;
                minDifference = Math.abs(size.height - height);
            }
        }
        if (optimalSize == null) {
            minDifference = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDifference) {
                    optimalSize = size;
                    minDifference = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    private Camera.Size chooseSizeForAspect(List<Camera.Size> sizes, int w, int h) {
        final double targetRatio = (double) w / h;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;
        double minDifference = Double.MAX_VALUE;
        int targetHeight = h;
        for (Camera.Size size : sizes) {
            double deltaRatio = Math.abs((double) size.width / size.height - targetRatio);
            if (deltaRatio > 0.1) {
                continue;
            }
            double heightDiff = Math.abs(size.height - targetHeight);
            if (heightDiff < minDifference) {
                optimalSize = size;
                minDifference = heightDiff;
            }
        }

        if (optimalSize == null) {
            minDifference = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double heightDiff = Math.abs(size.height - targetHeight);
                if (heightDiff < minDifference) {
                    optimalSize = size;
                    minDifference = heightDiff;
                }
            }
        }
        return optimalSize;
    }


    /**
     * Prefers the smallest size whose longer side reaches 1280 among those nearest the target
     * ratio, or the largest size when none reaches 1280. Example with target 0.5625: 4000x3000 is
     * taken first (diff 0.1875), 1920x1080 beats it (0 + 0.05 < 0.1875), then 1280x720 replaces
     * that (same ratio, smaller side). A null or empty list returns null.
     */
    private Camera.Size choosePictureSize(List<Camera.Size> sizes, double targetRatio) {
        final int MAX_PIXELS = 1280;
        // Checks if a candidate size is better than the current best.
        class BetterChecker {
            /**
             * Decides whether candidate replaces the current best, given the best's longer side
             * and ratio difference; bestSide 0 means no best yet.
             */
            private boolean check(int minPixels, double targetRatio, int bestSide, double bestRatioDiff, Camera.Size candidate) {
                final int side = Math.max(candidate.width, candidate.height);
                if (side < minPixels) {
                    if (bestSide == 0 || side > bestSide) {
                        return true;
                    } else {
                        return false;
                    }
                }
                // Reached only when the candidate's longer side is at least minPixels; a best
                // still below minPixels always loses to it.
                if (minPixels <= bestSide) {
                    double currentRatio = (double) candidate.height / candidate.width;
                    double newRatio = Math.abs(currentRatio - targetRatio);
                    // Discard a high res that is off aspect ratio
                    final double MAX_OFF_RATIO = 0.05;
                    // A ratio more than 0.05 closer wins regardless of size; a ratio within 0.05
                    // wins only by being smaller, which keeps the picture near 1280 rather than
                    // the largest supported size.
                    if (newRatio + MAX_OFF_RATIO < bestRatioDiff) {
                        return true;
                    } else if (newRatio < bestRatioDiff + MAX_OFF_RATIO) {
                        if (side < bestSide) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }

        if (sizes == null) return null;
        Camera.Size bestImageSize = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestSide = 0;
        for (Camera.Size size : sizes) {
            if (new BetterChecker().check(MAX_PIXELS, targetRatio, bestSide, bestRatioDiff, size)) {
                // The winner's own ratio difference becomes the new baseline, even when it won on
                // size within the margin.
                bestRatioDiff = Math.abs((double) size.height / size.width - targetRatio);
                bestSide = Math.max(size.width, size.height);
                bestImageSize = size;
            }
        }
        return bestImageSize;
    }

    /**
     * Scans cameras in index order and returns the first front-facing one, or -1 when none faces
     * front or the device has no camera.
     */
    private int isToolbarReady() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Nothing is released here; the camera is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 开始考试
     */
    public static void start(Context context, ExamTopic.DataBean examId, String fragment, boolean isLearn
            , String seminarId, String taskId) {
        // The parameter examId carries the ExamTopic.DataBean and fragment carries the id string
        // stored under "examId"; these keys are the ones loadIntentExtras reads.
        Intent intent = new Intent(context, ExamFaceCollectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_EXAM_DATA, examId);
        bundle.putString("examId", fragment);
        bundle.putBoolean("is_learn", isLearn);
        bundle.putString("seminar_id", seminarId);
        bundle.putString("task_id", taskId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after onPause has released the camera, since onPostCreate opened it before the
        // first resume. When the surface is still valid, surfaceChanged is called directly with
        // the view's size to reapply the sizes and restart the preview.
        if (camera == null && surfaceHolder != null) {
            ensureContentView();
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceChanged(surfaceHolder, 0, surfaceView.getWidth(), surfaceView.getHeight());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The preview callback is cleared and the preview stopped before release; nulling
            // camera tells surfaceCreated and onResume that it is closed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // A capture in progress when the camera is released leaves capturing true; resetting
            // it here re-enables the button so the user can retry after resuming.
            if (capturing) {
                capturing = false;
                mBtnSure.setEnabled(true);
            }
        }
    }

    /**
     * The camera was released in onPause. picDir is set only once a capture was attempted, so only
     * then is the directory deleted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除本地照片目录
        if (picDir != null) {
            new FileHelper().deleteRecursively(picDir);
        }
    }

}
