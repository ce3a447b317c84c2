/*
 * Shows a bottom sheet of share targets for one RichTextMsg and sends that message's link, title,
 * abstract text or icon to whichever target is tapped. The message travels in the fragment
 * arguments and is read back in onCreate, and most of its fields pass through stripCData before
 * use. Social platforms go through the UMeng ShareAction builder in share, whose finishing
 * callbacks all end in toast, which closes this dialog and shows the outcome; the SMS, clipboard
 * and QR targets go around that SDK. The UMShareAPI instance and host activity are captured in
 * onViewCreated, so the click handlers depend on the view having been created.
 */
package com.alverio.company.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.alverio.company.R;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.base.BaseBottomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The layout comes from getLayoutId and the widgets are bound in initViews, both hooks supplied to
 * BaseBottomDialog.
 */
public class ShareDialog extends BaseBottomDialog {

    private Activity activity;

    public enum SHARE_TYPE{
        TEXT ,
        IMAGE ,
        WEB ,
        VIDEO ,
        MUSIC,
        GIF
    }
    /**
     * Argument key that newInstance writes and onCreate reads; both sides must use this same key.
     */
    private static final String PARAMS_RICH = "params_rich";

    /**
     * Chooses the branch taken in share and in the pre-KitKat part of shareSms; only TEXT, IMAGE
     * and WEB have handling there, so any other value sends nothing.
     */
    private SHARE_TYPE shareType = SHARE_TYPE.WEB;
    private RichTextMsg richTextMsg;// 分享来源的对象

    private View btnWxGroup;
    private View btnWxFriend;
    private View btnQqFriend;
    private View btnQqQzone;
    private View btnWeibo;
    private View btnQr;
    private View btnMessage;
    private View btnLink;
    private View btnCancel;

    private String shareImagePath;

    private ViewGroup container;
    private UMShareAPI shareApi;

    /**
     * Because the message is kept in the fragment's arguments Bundle, the framework hands it back
     * to onCreate when it recreates the fragment.
     */
    public static ShareDialog newInstance(RichTextMsg richTextMsg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_RICH ,richTextMsg);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        richTextMsg = (RichTextMsg) getArguments().getSerializable(PARAMS_RICH);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are set once the view exists; the install checks, clipboard, SMS intents and
        // ShareAction calls below read them.
        shareApi = UMShareAPI.get(view.getContext());
        activity = getActivity();
    }

    @Override
    public void initViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.container_share);
        btnWxGroup = container.findViewById(R.id.btn_wx_group);
        btnWxFriend = container.findViewById(R.id.btn_wx_friend);
        btnQqFriend = container.findViewById(R.id.btn_qq_friend);
        btnQqQzone = container.findViewById(R.id.btn_qq_qzone);
        btnWeibo = container.findViewById(R.id.btn_weibo);
        btnQr = container.findViewById(R.id.btn_qr);
        btnMessage = container.findViewById(R.id.btn_message);
        btnLink = container.findViewById(R.id.btn_link);
        btnCancel = container.findViewById(R.id.btn_cancel);

        btnWxGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeChatCircle();
            }
        });
        btnWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeChat();
            }
        });
        btnQqFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQq();
            }
        });
        btnQqQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQZone();
            }
        });
        btnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeibo();
            }
        });
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink();
            }
        });
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMessage();
            }
        });
        btnQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQr();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 分享微信
     */
    private void shareWeChat() {
        // The same WEIXIN check also guards shareWeChatCircle. If the app is missing, toast closes
        // the dialog instead of starting a share.
        if (! shareApi.isInstall(getActivity() ,SHARE_MEDIA.WEIXIN)) {
            toast("尚未安装微信,请先安装微信");
            return;
        }
        share(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享朋友圈
     */
    private void shareWeChatCircle() {
        if (! shareApi.isInstall(getActivity() ,SHARE_MEDIA.WEIXIN)) {
            toast("尚未安装微信,请先安装微信");
            return;
        }
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享空间
     */
    private void shareQZone() {
        if (! shareApi.isInstall(getActivity() ,SHARE_MEDIA.QQ)) {
            toast("尚未安装QQ,请先安装QQ");
            return;
        }
        // Qzone sharing is gated on SHARE_MEDIA.QQ being installed, the same check that shareQq
        // uses.
        share(SHARE_MEDIA.QZONE);
    }

    /**
     * 分享QQ好友
     */
    private void shareQq() {
        if (! shareApi.isInstall(getActivity() ,SHARE_MEDIA.QQ)) {
            toast("尚未安装QQ,请先安装QQ");
            return;
        }
        share(SHARE_MEDIA.QQ);
    }


    /**
     * 新浪微博
     */
    private void shareWeibo() {
        if (! shareApi.isInstall(getActivity() ,SHARE_MEDIA.SINA)) {
            toast("尚未安装新浪微博,请先安装新浪微博");
            return;
        }
        share(SHARE_MEDIA.SINA);
    }

    /**
     * 短信分享
     */
    private void shareMessage() {
        shareSms();
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        copyToClipboard();
        toast("分享链接已复制");
    }

    /**
     * 显示二维码
     */
    private void showQr() {
        // The URL is passed unstripped, because ShareQRDialog strips CDATA itself before encoding.
        // The QR dialog is shown on the activity's fragment manager, so it remains after this
        // dialog is dismissed on the next line.
        ShareQRDialog.newInstance(richTextMsg.getUrl())
                .show(getActivity().getSupportFragmentManager() ,"share_qr_dialog");
        dismiss();
    }

    // 复制链接到剪贴板
    private void copyToClipboard() {
        // Nothing is copied when no message was passed in.
        if (null != richTextMsg) {
            String shareUrl = stripCData(richTextMsg.getUrl());
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("newPlainTextLabel", shareUrl);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    private void shareSms() {
        // From API 19 on, every share type takes the KitKat path, which sends the title and URL as
        // plain text; the branches below run only on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            shareSmsKitKat();
            return;
        }

        if (shareType == SHARE_TYPE.WEB) {
            String value = "分享来自" + getString(R.string.app_name) + "app: " + stripCData(richTextMsg.getTitle()) + stripCData(richTextMsg.getUrl());

            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            // The text travels in the sms_body extra; 1002 is the request code that the activity's
            // onActivityResult receives.
            sendIntent.putExtra("sms_body", value);
            sendIntent.setType("vnd.android-dir/mms-sms");

            activity.startActivityForResult(sendIntent, 1002);
        } else if (shareType == SHARE_TYPE.IMAGE) {
            // The icon URL is treated as a local file path and attached as a stream, sent through
            // a system chooser with request code 1003.
            Uri imageUri = Uri.fromFile(new File(richTextMsg.getIconUrl()));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            shareIntent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1003);
        }
    }

    @TargetApi(19)
    private void shareSmsKitKat() {
        String value = "分享来自" + getString(R.string.app_name) + "app: " + stripCData(richTextMsg.getTitle()) + stripCData(richTextMsg.getUrl());

        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, value);
        if (defaultSmsPackageName != null)// Can be null in case that there is no default, then the user would be able to choose any app that supports this intent.
        {
            sendIntent.setPackage(defaultSmsPackageName);
        }
        activity.startActivity(sendIntent);
    }

    /**
     * Dismissing first means that every message shown through here, including install prompts and
     * share results, appears after the dialog has closed.
     */
    private void toast(String value) {
        this.dismiss();
        ToastUtil.getInstance(getActivity()).show(value);
    }


    /**
     * Builds one ShareAction for the chosen platform from the current shareType; each branch
     * reports back through listener.
     */
    public void share(SHARE_MEDIA shareMedia) {

        switch (shareType) {
            case TEXT:
                new ShareAction(getActivity()).setPlatform(shareMedia)
                        .withText(richTextMsg.getAbstractText())
                        .setCallback(listener).share();
                break;
            case IMAGE:
                String imagePath = shareImagePath.replace("file://", "");
                File file = new File(imagePath);

                UMImage image;
                if (shareImagePath.startsWith("http://")) {
                    image = new UMImage(getActivity(), "");
                } else {
                    image = new UMImage(activity, file);//分享Image
                }

                new ShareAction(activity).setPlatform(shareMedia)
                        .withText("")
                        .withMedia(image)
                        .setCallback(listener).share();
                break;
            case WEB:
                String thumbUrl = stripCData(richTextMsg.getIconUrl());
                UMImage umImage;

                // A missing, empty or blank icon URL gets the bundled drawable; anything else is
                // passed on as a network image.
                if (isBlank(thumbUrl)) {
                    umImage = new UMImage(activity, R.drawable.richtext_img);//默认缩略图
                } else {
                    umImage = new UMImage(activity, thumbUrl);//网络图片
                }

                // The link, title and description are each CDATA-stripped; the description is
                // taken from the message's abstract text.
                UMWeb web = new UMWeb(stripCData(richTextMsg.getUrl()));
                web.setTitle(stripCData(richTextMsg.getTitle()));//标题
                web.setThumb(umImage);  //缩略图
                web.setDescription(stripCData(richTextMsg.getAbstractText()));//描述
                new ShareAction(activity).setPlatform(shareMedia)
                        .withText("")
                        .withMedia(web)
                        .setCallback(listener).share();
                break;
        }
    }

    /**
     * Shared by every ShareAction built in share. Each of onResult, onError and onCancel routes
     * through toast, so the dialog closes on success, failure or cancel alike.
     */
    private UMShareListener listener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(getDialog());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast("发送成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("发送失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast("发送取消");
        }
    };


    /**
     * Removes one CDATA wrapper when it encloses the whole string, and returns null, empty or
     * blank input unchanged. Example: "<![CDATA[News]]>" gives "News", while "News" or
     * "<![CDATA[News" come back as they were.
     */
    public static String stripCData(String content) {
        if (isBlank(content)) {
            return content;
        }

        // Without DOTALL, the dot does not match line breaks, so a wrapped value that spans lines
        // fails this match. It is then handled by the startsWith/endsWith check below, which
        // yields the same substring.
        Pattern pattern = Pattern.compile("^<!\\[CDATA\\[.*\\]\\]>$");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            // Cuts the 9-character prefix and the 3-character suffix, so "<![CDATA[]]>" yields an
            // empty string.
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
     * True for null, "" and whitespace-only strings such as "  ", which trim to length 0.
     */
    public static boolean isBlank(String content) {
        if (content == null || content.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * This layout must contain container_share and every button id that initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_share_dialog;
    }
}
