/*
 * DialogFragment that checks access to a lesson, either by password or by phone number plus
 * verification code. newInstance stores the lesson id and the starting type in the arguments, and
 * onCreate reads them back. onViewCreated then binds the views and calls updateMode, which swaps
 * the visible fields, the input rules and the OK button's listener for the current mode.
 * Requesting a code first checks the number with LessonComponent and then requests a code from
 * AccountRepository; a failed check switches to retry mode, whose OK button restores the starting
 * mode. Results reach the caller only through VerifyListener, and pending requests are cancelled
 * in onDestroy.
 */
package com.alverio.company.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.CountDownTextView;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 课程观看时候是对课程密码的验证
 */

public class LessonVerifyDialog extends DialogFragment {
    private static final String TAG = "LessonVerifyDialog";

    /**
     * Values of verifyType; updateMode handles these three and ignores any other.
     */
    public static final int TYPE_PASSWORD = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_RETRY = 2;
    private static final String ARG_TYPE = "params_type";
    private static final String ARG_LESSON_ID = "params_lesson_id";

    /**
     * Overwritten from the arguments in onCreate, and afterwards by each updateMode call.
     */
    private int verifyType = TYPE_PASSWORD;
    private String lessonId = "";

    private VerifyListener listener;

    private TextView titleView;
    private TextView backView;   //返回
    private EditText inputView;
    private EditText codeView;
    private CountDownTextView countDownView;
    private TextView contentView;
    private TextView okView;
    private View progressView;
    /**
     * Collects request subscriptions so that onDestroy can cancel them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Uses TAG as the fragment tag, so the dialog can be found with findFragmentByTag.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * The only way shown to set the arguments. onCreate reads them without a null check, so an
     * instance made with the bare constructor fails there.
     */
    public static LessonVerifyDialog newInstance(String lessonId, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_LESSON_ID, lessonId);
        LessonVerifyDialog dialog = new LessonVerifyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here and not
        // in onViewCreated.
        setStyle(STYLE_NO_TITLE, R.style.qh_dialog_Theme);
        Bundle arguments = getArguments();
        verifyType = arguments.getInt(ARG_TYPE);
        lessonId = arguments.getString(ARG_LESSON_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_course_verify, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside taps cannot close the dialog. The back view is the way out, and
        // it finishes the whole host activity.
        setCancelable(false);

        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        inputView = view.findViewById(R.id.et_input);
        codeView = view.findViewById(R.id.et_code);
        countDownView = view.findViewById(R.id.tv_count_down);
        backView = view.findViewById(R.id.tv_back);
        okView = view.findViewById(R.id.tv_ok);
        progressView = view.findViewById(R.id.progress_wheel);
        progressView.setVisibility(View.GONE);

        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送验证码
                Editable editable = inputView.getText();
                String phone = "";
                if (editable != null) {
                    phone = editable.toString();
                }
                // Validation and any error feedback are left to FormValidator. Only a valid number
                // starts a request, and that request's subscription is tracked for cancellation.
                if (FormValidator.validatePhone(getContext(), phone)) {
                    //发送验证码
                    phone = editable.toString();
                    Subscription subscription = requestVerification(phone);
                    addSubscription(subscription);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.hideKeyboard(view);
                getActivity().finish();
            }
        });

        // A starting type other than phone or password leaves the layout's initial views in place
        // and sets no OK listener.
        if (verifyType == TYPE_PHONE) {
            showPhoneState();
        } else if (verifyType == TYPE_PASSWORD) {
            showPasswordState();
        }

        // Focus is requested at once, but showing the keyboard is posted so it runs after the view
        // is attached.
        inputView.requestFocus();
        inputView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, 0);
            }
        });
    }

    /**
     * Must run after onViewCreated, because updateMode writes to the views. The OK listener reads
     * the starting type from the arguments rather than from verifyType, which now holds
     * TYPE_RETRY. Switching back to phone or password installs that mode's own OK listener in
     * place of this one.
     */
    public void showRetryState() {
        updateMode(TYPE_RETRY);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从参数中取回初始的验证类型
                int type = getArguments().getInt(ARG_TYPE);
                updateMode(type);
            }
        });
    }

    public void showPhoneState() {
        updateMode(TYPE_PHONE);
    }

    public void showPasswordState() {
        updateMode(TYPE_PASSWORD);
    }

    /**
     * Each branch sets every view it depends on, so the modes can follow each other in any order.
     * The code field is cleared in all three branches, so an old code never carries over.
     */
    private void updateMode(int mode) {

        verifyType = mode;
        if (mode == TYPE_PHONE) {
            titleView.setText("\u8f93\u5165\u624b\u673a\u53f7\u9a8c\u8bc1\u89c2\u770b");
            contentView.setVisibility(View.GONE);

            inputView.setVisibility(View.VISIBLE);
            inputView.setHint(getResources().getString(R.string.login_phone_hint));
            // setFilters replaces all existing filters, so the 11-character limit here and the
            // 20-character limit in password mode do not stack.
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(11)};
            inputView.setFilters(filters);
            codeView.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.VISIBLE);

            codeView.setText("");

            okView.setText(getContext().getResources().getString(R.string.button_ok));
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //验证手机，验证码，通过后回调
                    String phone = inputView.getText().toString();
                    String code = codeView.getText().toString();
                    // FormValidator handles the phone message, and an empty code gets its own
                    // toast. The dialog is not dismissed here; the listener decides what happens
                    // next.
                    if (!FormValidator.validatePhone(view.getContext(), phone)) {
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.getInstance(view.getContext()).show("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                        return;
                    }
                    if (listener != null) {
                        listener.onPhoneVerified(phone, code);
                    }
                }
            });
        } else if (mode == TYPE_PASSWORD) {
            titleView.setText("\u8f93\u5165\u5bc6\u7801\u8fdb\u884c\u89c2\u770b");
            inputView.setInputType(InputType.TYPE_CLASS_TEXT);
            inputView.setHint(getResources().getString(R.string.login_password_hint));
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
            inputView.setFilters(filters);
            contentView.setVisibility(View.GONE);

            inputView.setVisibility(View.VISIBLE);
            codeView.setVisibility(View.GONE);
            // The countdown is INVISIBLE rather than GONE, so it keeps its place in the layout
            // while hidden.
            countDownView.setVisibility(View.INVISIBLE);
            okView.setVisibility(View.VISIBLE);

            codeView.setText("");

            okView.setText(getContext().getResources().getString(R.string.button_ok));
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String password = inputView.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.getInstance(view.getContext()).show("\u5bc6\u7801\u4e0d\u4e3a\u7a7a");
                        return;
                    }
                    if (listener != null) {
                        listener.onPasswordVerified(password);
                    }
                }
            });
        } else if (mode == TYPE_RETRY) {
            // Retry mode shows only the title, the message and the OK button. Its OK listener is
            // set by showRetryState, not here.
            titleView.setText("\u8eab\u4efd\u9a8c\u8bc1\u5931\u8d25");
            contentView.setVisibility(View.VISIBLE);
            contentView.setText("\u60a8\u53ef\u5c1d\u8bd5\u91cd\u65b0\u9a8c\u8bc1");
            inputView.setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            countDownView.setVisibility(View.INVISIBLE);
            okView.setVisibility(View.VISIBLE);

            codeView.setText("");
            okView.setText("\u91cd\u65b0\u9a8c\u8bc1");
        }
    }

    /**
     * Shows the progress wheel in place of the countdown while the request runs. The entered
     * number goes first to verifyLessonAccess for this lesson. A false result becomes an error
     * carrying "-1000", while true continues to getVerificationCode with the same value.
     */
    private Subscription requestVerification(final String password) {

        progressView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.INVISIBLE);

        return LessonComponent.getInstance()
                .verifyLessonAccess(lessonId, password)
                .flatMap(new Func1<Boolean, Observable<GetVerificationRes>>() {
                    @Override
                    public Observable<GetVerificationRes> call(Boolean verified) {
                        if (!verified) {

                            //返回 -1000 的错误码，使用错误回调
                            return Observable.error(new RuntimeException("-1000"));
                        } else {
                            return AccountRepository
                                    .getInstance(getContext())
                                    .getVerificationCode(password);
                        }
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Action1<GetVerificationRes>() {
                    @Override
                    public void call(GetVerificationRes getVerificationRes) {
                        //移除LoadingView
                        progressView.setVisibility(View.GONE);
                        countDownView.setVisibility(View.VISIBLE);
                        //开启计数操作
                        countDownView.startCountDown();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressView.setVisibility(View.GONE);
                        countDownView.setVisibility(View.VISIBLE);

                        // Only the marker error from the flatMap switches to retry mode. Any other
                        // failure just restores the countdown, with no message.
                        if (throwable instanceof RuntimeException && TextUtils.equals(throwable.getMessage(), "-1000")) {
                            showRetryState();
                        }
                    }
                });

    }

    private void addSubscription(Subscription s) {
        subscriptions.add(s);
    }

    private void unsubscribeAll() {
        // After this call the composite stays unsubscribed, and RxJava unsubscribes at once any
        // subscription added later.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops callbacks that would otherwise arrive after the fragment is
        // destroyed.
        unsubscribeAll();
    }

    /**
     * Without a listener, valid phone or password input passes the checks and nothing further
     * happens.
     */
    public void setVerifyListener(VerifyListener listener) {
        this.listener = listener;
    }

    public interface VerifyListener {
        /**
         * 当用户进行手机号和验证码的验证成功后触发回调
         */
        void onPhoneVerified(String phone, String code);

        /**
         * 当用户输入密码验证后触发回调
         */
        void onPasswordVerified(String password);
    }

}
