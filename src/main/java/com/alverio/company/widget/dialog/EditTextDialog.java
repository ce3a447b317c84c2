/*
 * Bottom dialog with one text field and a save button. The setters store the hint, the initial
 * text and the numeric mode, and a runnable posted from initViews applies them; the same runnable
 * asks the input method to show the keyboard. Saving passes the current text to OnSaveListener and
 * leaves the dialog open.
 */
package com.alverio.company.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alverio.company.R;
import com.alverio.company.widget.dialog.base.BaseBottomDialog;

/**
 * EditText 弹出框
 */

public class EditTextDialog extends BaseBottomDialog {

    private OnSaveListener saveListener;
    private EditText editText;
    private String hint;
    private String text;
    private boolean numericInput;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public float getHeightRatio() {
        return 0.2F;
    }

    @Override
    public void initViews(View rootView) {
        editText = rootView.findViewById(R.id.edit_text);
        // Posted so the work runs after the view is attached. Setter values already in place by
        // then are applied; setter calls made later do not reach the field.
        editText.post(new Runnable() {
            @Override
            public void run() {
                //打开键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                editText.setHint(hint);
                editText.setText(text);
                //如果是numericInput == true，修改键盘类型为电话号码键盘
                if (numericInput) {
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                // Moves the cursor to the end of the prefilled text; for example, the text "abc"
                // puts it at index 3.
                editText.setSelection(editText.getText().toString().length());
            }
        });

        rootView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    // The text is read at click time, so edits made after the prefill are
                    // included, and empty text is passed on as well.
                    saveListener.onSave(editText.getText().toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNumericInput(boolean numericInput) {
        this.numericInput = numericInput;
    }

    public interface OnSaveListener {
        /**
         * 点击了保存
         */
        void onSave(String text);
    }
}
