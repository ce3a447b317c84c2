package com.alverio.widget.expression;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps expressions whole while text is edited: deleting any part of an expression token deletes
 * the whole token. Also set as a span over a token, so it can be found and removed with it.
 */
public class ExpressionTextWatcher implements TextWatcher {

    private final TextView textView;
    private int removeStart = -1;
    private int removeEnd = -1;
    private boolean editing;

    public ExpressionTextWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editing || count <= 0 || after >= count || !(s instanceof Editable)) {
            return;
        }
        Editable editable = (Editable) s;
        int end = start + count;
        for (ExpressionSpan span : editable.getSpans(start, end, ExpressionSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart < end && spanEnd > start) {
                // what is left of the token once the deleted range has gone
                int leftEnd = spanEnd > end ? spanEnd - count + after : start + after;
                removeStart = removeStart < 0 ? Math.min(spanStart, start) : Math.min(removeStart, spanStart);
                removeEnd = Math.max(removeEnd, leftEnd);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing || removeStart < 0) {
            return;
        }
        int start = Math.min(removeStart, s.length());
        int end = Math.min(removeEnd, s.length());
        removeStart = -1;
        removeEnd = -1;
        for (ExpressionSpan span : s.getSpans(start, end, ExpressionSpan.class)) {
            s.removeSpan(span);
        }
        if (end > start) {
            editing = true;
            s.delete(start, end);
            editing = false;
        }
    }
}
