/*
 * Renders a URL as a 720 by 720 QR code inside a dialog and lets the user save the image to
 * external storage. The URL arrives through the fragment arguments. onViewCreated starts
 * loadQrCode, which strips any CDATA wrapper and encodes the code on an RxJava io thread, then
 * hands the bitmap to the main thread for display. The bitmap is kept in qrBitmap, where the save
 * button reads it. The subscription is released in onDestroyView and the bitmap in onDestroy, and
 * an encoding error closes the dialog.
 */
package com.alverio.company.widget.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alverio.company.R;
import com.alverio.company.util.BitmapUtil;
import com.alverio.company.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ShareQRDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog itself is created, which DialogFragment does after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.qh_dialog_Theme);
        url = getArguments().getString(ARG_PARAMS_QR_CODE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must be called before any content is added to the window, so it comes
        // before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(shouldCancelOnTouchOutside());

        View view = inflater.inflate(R.layout.layout_share_qr_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = (ViewGroup) view.findViewById(R.id.container_qr);
        qrImage = (ImageView) container.findViewById(R.id.iv_qr);
        saveQrView = (TextView) container.findViewById(R.id.tv_save_qr);
        cancelView = container.findViewById(R.id.iv_cancel);
        progressWheel = container.findViewById(R.id.progress_wheel);
        loadQrCode();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        saveQrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until loadQrCode delivers a bitmap, qrBitmap is null and a tap only shows a wait
                // message.
                if (qrBitmap != null) {
                    File dst = getSaveFile();
                    // When getSaveFile returns null it has already shown a storage message, so
                    // nothing more is done here.
                    if (dst != null) {
                        // The button is disabled around the BitmapUtil.saveBitmap call, which runs
                        // on the main thread. The dialog closes once the saved path has been
                        // shown.
                        saveQrView.setEnabled(false);
                        BitmapUtil.saveBitmap(qrBitmap, dst);
                        ToastUtil.getInstance(getContext()).show("图片已保存到" + dst.getAbsolutePath());
                        saveQrView.setEnabled(true);
                        dismiss();
                    }
                } else {
                    ToastUtil.getInstance(view.getContext()).show("请稍后...");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a pending result from reaching the subscriber, which would touch
        // progressWheel and qrImage after the views are gone.
        if (qrSubscription != null) {
            qrSubscription.unsubscribe();
            qrSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only here and when a new one replaces it, so it stays usable for
        // saving for as long as the fragment exists.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * 加载二维码
     */
    private void loadQrCode() {
        // The progress indicator stays visible until a bitmap arrives; the error path dismisses
        // the dialog without hiding it.
        progressWheel.setVisibility(View.VISIBLE);
        // NONE backpressure suffices because this source emits at most one bitmap before
        // completing.
        qrSubscription = Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> bitmapEmitter) {
                // Runs on the io thread, so both the CDATA stripping and the encoding happen off
                // the main thread.
                String strTemp = stripCData(url);
                try {
                    Bitmap created = createQrBitmap(strTemp);
                    bitmapEmitter.onNext(created);
                    bitmapEmitter.onCompleted();
                } catch (WriterException e) {
                    e.printStackTrace();
                    // A WriterException from encoding becomes an error event, which the second
                    // subscriber handles by dismissing the dialog.
                    bitmapEmitter.onError(e);
                }
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        progressWheel.setVisibility(View.GONE);
                        // A bitmap from an earlier load is recycled before the new one replaces
                        // it, so only one 720 by 720 bitmap is held at a time.
                        if (qrBitmap != null) {
                            qrBitmap.recycle();
                        }
                        qrBitmap = bitmap;
                        qrImage.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismiss();
                    }
                });
    }

    /**
     * Stores the given string under ARG_PARAMS_QR_CODE; onCreate reads it back into url.
     */
    public static ShareQRDialog newInstance(String richTextMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAMS_QR_CODE, richTextMsg);
        ShareQRDialog dialog = new ShareQRDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Follows the same CDATA rules as ShareDialog.stripCData, including the fallback for values
     * that contain line breaks.
     */
    public static String stripCData(String content) {
        if (isBlank(content)) {
            return content;
        }

        Pattern pattern = Pattern.compile("^<!\\[CDATA\\[.*\\]\\]>$");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return content.substring("<![CDATA[".length(), content.length() - "]]>".length());
        } else {
            if (content.startsWith("<![CDATA[") && content.endsWith("]]>")) {
                return content.substring("<![CDATA[".length(), content.length() - "]]>".length());
            } else {
                return content;
            }
        }
    }

    /**
     * True for null, empty and whitespace-only input.
     */
    public static boolean isBlank(String content) {
        if (content == null || content.trim().length() == 0) {
            return true;
        }
        return false;
    }


    private Bitmap createQrBitmap(String url) throws WriterException {
        // UTF-8 lets any non-ASCII characters in the URL be encoded. A margin of 0 drops the white
        // quiet zone, so the code fills the whole bitmap.
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
        hints.put(EncodeHintType.MARGIN, 0);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        // Holds one int per pixel in row-major order: 720 × 720 = 518,400 entries, with pixel
        // (x=3, y=2) at index 2 × 720 + 3 = 1443.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    // Set modules become opaque black and unset ones opaque white; both have alpha
                    // 0xff.
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        // A stride of QR_WIDTH matches the row-major layout filled above.
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        return bitmap;
    }

    /**
     * 获取二维码保存文件
     */
    public File getSaveFile() {
        // Always the same file in the external storage root, so each save replaces the previous
        // image. When storage is not mounted it shows a toast and returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//是否有SD卡
            File file = Environment.getExternalStorageDirectory();
            return new File(file, "company_qr.jpeg");
        }
        ToastUtil.getInstance(getContext()).show("请检查SD卡是否可用");
        return null;
    }

    /**
     * 保存二进制数据为图片到SD卡
     */
    private void saveBytes(String fileName, byte[] bytes) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//是否有SD卡
            FileOutputStream fos = null;
            try {
                String path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/MyImg";
                File dirFle = new File(path);
                if (!dirFle.exists()) {
                    dirFle.mkdirs();
                }
                fos = new FileOutputStream(path + "/" + fileName);
                fos.write(bytes);
                ToastUtil.getInstance(getContext()).show("图片已保存到" + path);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtil.getInstance(getContext()).show("请检查SD卡是否可用");
        }
    }


    /**
     * Public hook read in onCreateView; a subclass can return false to keep the dialog open on
     * outside taps.
     */
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    private ViewGroup container;
    private ImageView qrImage;
    private TextView saveQrView;
    private View cancelView;
    private View progressWheel;
    /**
     * Owned by this dialog: loadQrCode sets it, the save button reads it, and it is recycled when
     * replaced or in onDestroy.
     */
    private Bitmap qrBitmap;
    /**
     * Non-null while a load may still deliver; cleared in onDestroyView.
     */
    private Subscription qrSubscription;

    /**
     * Raw argument value, possibly CDATA-wrapped; it is stripped only when the code is encoded.
     */
    private String url;

    private static final String ARG_PARAMS_QR_CODE = "params_qr_code";

    /**
     * Pixel size of the generated bitmap, also passed to the encoder as the requested size.
     */
    private static final int QR_WIDTH = 720;
    private static final int QR_HEIGHT = 720;
}
