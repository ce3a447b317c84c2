/*
 * Bottom dialog for typing a lesson comment, with an expression panel that alternates with the
 * soft keyboard. initViews opens the keyboard, hides the panel, and wires the submit button, the
 * face toggle and the panel's insert and delete callbacks. Submit hands the text and the dialog
 * itself to OnSubmitListener without closing the dialog, so the caller decides when to dismiss it.
 */
package com.alverio.company.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.widget.dialog.base.BaseBottomDialog;
import com.alverio.widget.expression.ExpressionView;

/**
 * 是课程评论的输入弹框
 */

public class LessonCommentDialog extends BaseBottomDialog {

    private EditText inputEditText;
    private OnSubmitListener submitListener;
    private ExpressionView expressionView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text_course;
    }

    @Override
    public void initViews(View rootView) {
        inputEditText = rootView.findViewById(R.id.et_input);
        // Posted so that showSoftInput runs once the field is attached to the window.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                //打开键盘
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 0);
            }
        });
        ImageView face = rootView.findViewById(R.id.iv_face);

        Button btnSubmit= rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    Editable editable = inputEditText.getText();
                    // Blank input is ignored: null, empty or whitespace-only text such as "  "
                    // never reaches the listener, and nothing is shown to the user.
                    if (!TextUtils.isEmpty(editable) && editable.toString().trim().length() > 0) {
                        submitListener.onSubmit(LessonCommentDialog.this, editable.toString());
                    }
                }
            }
        });

        expressionView = rootView.findViewById(R.id.expression_view);
        setExpressionVisible(false);

        // A tap on the field hides the expression panel.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpressionVisible(false);
            }
        });
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据控件显示隐藏选择键盘
                boolean isShow = expressionView.getVisibility() == View.GONE;
                // When the panel is hidden, the keyboard is closed and the panel appears 50 ms
                // later. When the panel is visible, the keyboard is opened and the panel is hidden
                // at once.
                if (isShow) {
                    ScreenUtils.hideKeyboard(expressionView);
                } else {
                    ScreenUtils.showKeyboard(inputEditText);
                }

                if (isShow) {
                    // Always true in this branch; it is copied into a final local for the
                    // anonymous Runnable.
                    final boolean finalIsShow = isShow;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setExpressionVisible(finalIsShow);
                        }
                    }, 50);
                } else {
                    setExpressionVisible(isShow);
                }
            }
        });
        expressionView.setOnExpressionListener(new ExpressionView.OnExpressionListener() {
            @Override
            public void onExpressionSelected(SpannableString expressionName) {
                if (inputEditText != null) {
                    // Inserts the expression span at the cursor position rather than appending it.
                    inputEditText.getText().insert(inputEditText.getSelectionStart(), expressionName);
                }
            }

            @Override
            public void onDeleteClick() {
                // Deletion sends a synthetic DEL key-down to the field, so it acts like backspace
                // at the cursor.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                if (inputEditText != null) {
                    inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
    }

    /**
     * Null until initViews has run.
     */
    public EditText getInputEditText() {
        return inputEditText;
    }

    private void setExpressionVisible(boolean visible) {
        if (expressionView != null) {
            expressionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    public interface OnSubmitListener {
        /**
         * 点击了发送
         */
        void onSubmit(LessonCommentDialog dialog, String text);
    }
}
