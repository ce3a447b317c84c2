/*
 * Text view that shows bracketed word-character tokens, such as "[ok]", as scaled drawables.
 * setExpressionText runs applyExpressions on plain text, and setLimtText goes through
 * setSpanRemindText, which first renders the text as HTML. Both first clear the old text's span
 * drawables and watcher spans. They then put an expression span and an ExpressionTextWatcher span
 * over each token that ExpressionResources resolves, and leave unresolved tokens as literal text.
 * Every span drawable gets this view as its callback, and invalidateDrawable turns its redraw
 * requests into span updates.
 */
package com.alverio.company.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.alverio.widget.expression.ExpressionResources;
import com.alverio.widget.expression.ExpressionSpan;
import com.alverio.widget.expression.ExpressionTextWatcher;
import com.alverio.widget.expression.RemindExpressionSpan;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class ChatTextView extends AppCompatTextView {

    /**
     * When a text has fewer tokens than this, applyExpressions inflates drawables from XML
     * resources; at this count or above it loads plain drawable resources.
     */
    private final int spanLimit = 8;
    /**
     * Holds the most recent source string given to applyExpressions or setSpanRemindText.
     */
    private String currentText;
    private ExpressionTextWatcher textWatcher;
    private boolean expressionFlag;

    /**
     * This flag is only stored and returned here; it defaults to true.
     */
    private boolean longClick = true;

    public ChatTextView(Context context) {
        super(context);
        init();
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    private void applyExpressions(String limitText, SpannableString sps) throws IOException, XmlPullParserException {
        Pattern p = null;
        Matcher m = null;
        // getEditableText is null unless the current text is editable, and TextUtils.isEmpty
        // treats null as empty, so the cleanup is skipped in that case.
        Editable editable = this.getEditableText();
        if (!TextUtils.isEmpty(editable)) {
            ExpressionSpan[] spans = editable.getSpans(0, editable.length(), ExpressionSpan.class);
            // Detaching the old drawables stops them from calling back into this view after their
            // text is replaced.
            for (ExpressionSpan span : spans) {
                span.getDrawable().setCallback(null);
            }

            // Removes the watcher spans attached by earlier calls, so they do not pile up on
            // reused text.
            ExpressionTextWatcher[] spans1 = editable.getSpans(0, editable.length(), ExpressionTextWatcher.class);
            for (ExpressionTextWatcher span : spans1) {
                editable.removeSpan(span);
            }
        }

        if (!TextUtils.isEmpty(limitText)) {
            currentText = limitText;
            // Matches '[' followed by one or more word characters and ']'. The matches are counted
            // first to choose between the two loading paths.
            p = Pattern.compile("\\[\\w+\\]");
            m = p.matcher(limitText);
            int count = 0;
            while (m.find()) {
                ++count;
            }
            // The counting loop used up the matcher, so it is rewound before the matches are
            // walked again.
            m.reset();
            boolean noFind = true;
            // few expressions: drawables inflated from XML resources, otherwise plain drawables
            if (count < spanLimit) {
                if (sps == null) {
                    sps = new SpannableString(currentText);
                }
                while (m.find()) {
                    // Tokens that resolve to no resource id (zero or negative) are skipped and
                    // stay as plain text.
                    int resId = ExpressionResources.getXmlResId(m.group());
                    if (resId <= 0) {
                        continue;
                    }
                    noFind = false;
                    int start = m.start();
                    int end = m.end();
                    Drawable drawable = null;
                    // The parser is closed in finally, so it is released even when createFromXml
                    // throws.
                    XmlResourceParser parser = getResources().getXml(resId);
                    try {
                        drawable = Drawable.createFromXml(getResources(), parser);
                    } finally {
                        parser.close();
                    }
                    double factor = 0.7;
                    // Bounds are 70% of the intrinsic size, truncated: a 60x60 drawable becomes
                    // 42x42.
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * factor), (int) (drawable.getIntrinsicHeight() * factor));
                    // Setting this view as callback routes the drawable's redraw requests to
                    // invalidateDrawable below.
                    drawable.setCallback(this);
                    ExpressionSpan span = new ExpressionSpan(drawable);
                    ExpressionTextWatcher watcher = new ExpressionTextWatcher(this);
                    sps.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The watcher span covers the same range, inclusive at both ends, with
                    // priority 100 packed into the flags above SPAN_PRIORITY_SHIFT.
                    sps.setSpan(watcher, start, end, (100 << Spanned.SPAN_PRIORITY_SHIFT) | Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The text is set again after each token, so the last call shows every span
                    // built so far.
                    setText(sps);
                }
            } else {
                if (sps == null) {
                    sps = new SpannableString(currentText);
                }
                while (m.find()) {
                    int resId = ExpressionResources.getDrawableResId(m.group());
                    if (resId <= 0) {
                        continue;
                    }
                    noFind = false;
                    int start = m.start();
                    int end = m.end();
                    Drawable drawable = null;
                    drawable = getResources().getDrawable(resId);
                    double factor = 0.7;
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * factor), (int) (drawable.getIntrinsicHeight() * factor));
                    drawable.setCallback(this);
                    ExpressionSpan span = new ExpressionSpan(drawable);
                    ExpressionTextWatcher watcher = new ExpressionTextWatcher(this);
                    sps.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sps.setSpan(watcher, start, end, (100 << Spanned.SPAN_PRIORITY_SHIFT) | Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    setText(sps);
                }
            }
            // When no token resolved, the plain string is shown, and setTextKeepState then
            // replaces it while keeping the current selection.
            if (noFind) {
                setText(limitText);
                this.setTextKeepState(new SpannableString(limitText));
            }
        }
    }

    private void init() {
        // A single watcher is registered as a text change listener when the view is built;
        // setLimtText removes it for token-free text.
        textWatcher = new ExpressionTextWatcher(this);
        this.addTextChangedListener(textWatcher);
    }

    private ExpressionSpan findSpanByDrawable(Drawable who) {
        ExpressionSpan target = null;
        // Returns the last span whose drawable is the same instance as who. It returns null when
        // the text is empty, not Spanned, or has no match.
        CharSequence text = ChatTextView.this.getText();
        if (!TextUtils.isEmpty(text) && text instanceof Spanned) {
            Spanned s = (Spanned) text;
            ExpressionSpan[] spans = s.getSpans(0, text.length(), ExpressionSpan.class);
            if (spans != null && spans.length > 0) {
                for (ExpressionSpan span : spans) {
                    if (who == span.getDrawable())
                        target = span;
                }
            }
        }
        return target;
    }

    /**
     * When a span's drawable asks for a redraw, the span is set again over its own range with its
     * own flags, which reports a span change to the text. Any other drawable gets the default
     * handling.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        ExpressionSpan mSpan = findSpanByDrawable(drawable);
        if (mSpan != null) {
            Editable editable = this.getEditableText();
            if (!TextUtils.isEmpty(editable) && editable instanceof Editable) {
                editable.setSpan(mSpan, editable.getSpanStart(mSpan), editable.getSpanEnd(mSpan), editable.getSpanFlags(mSpan));
            }
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    public void setExpressionText(Handler handler, String originText) {
        try {
            applyExpressions(originText, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public void setSpanRemindText(String originText) {
        if (originText == null) {
            originText = "";
        }

        // Html.fromHtml folds plain newlines into spaces, so they are first turned into <br/> tags
        // to keep the line breaks.
        String text = originText.replace("\n", "<br/>");

        SpannableString sp = new SpannableString(Html.fromHtml(text));
        currentText = originText;
        Pattern pattern = Pattern.compile("\\[\\w+\\]");
        Matcher m = pattern.matcher(originText);
        int count = 0;
        while (m.find()) {
            ++count;
        }
        // When the source has no token, it is shown as rendered HTML without expression spans.
        if (count == 0) {
            text.replace("\n", "<br/>");
            setText(Html.fromHtml(text));
        } else {
            Editable editable = getEditableText();
            if (!TextUtils.isEmpty(editable)) {
                ExpressionSpan[] spans = editable.getSpans(0, editable.length(), ExpressionSpan.class);
                for (ExpressionSpan span : spans) {
                    span.getDrawable().setCallback(null);
                }

                ExpressionTextWatcher[] spans1 = editable.getSpans(0, editable.length(), ExpressionTextWatcher.class);
                for (ExpressionTextWatcher span : spans1) {
                    editable.removeSpan(span);
                }
            }
            if (!TextUtils.isEmpty(originText)) {
                currentText = originText;
                m.reset();

                // Matching runs on the rendered text, not the source, because HTML parsing changes
                // lengths. For example, "a<br/>[x]" renders as "a\n[x]", and the span offsets must
                // be positions in sp.
                m = pattern.matcher(sp.toString());
                boolean noFind = true;
                if (sp == null) {
                    sp = new SpannableString(currentText);
                }
                while (m.find()) {
                    // This path always loads plain drawable resources, sizes them at 65%, and
                    // wraps them in RemindExpressionSpan.
                    int resId = ExpressionResources.getDrawableResId(m.group());
                    if (resId <= 0) {
                        continue;
                    }
                    noFind = false;
                    int start = m.start();
                    int end = m.end();
                    Drawable drawable = null;
                    drawable = getResources().getDrawable(resId);
                    double factor = 0.65;
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * factor),
                            (int) (drawable.getIntrinsicHeight() * factor));
                    drawable.setCallback(this);
                    RemindExpressionSpan span = new RemindExpressionSpan(drawable);
                    ExpressionTextWatcher watcher = new ExpressionTextWatcher(this);
                    sp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(watcher, start, end, (100 << Spanned.SPAN_PRIORITY_SHIFT) | Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    setText(sp);
                }
                // Tokens appeared in the source but none resolved, so the HTML text is shown
                // without spans.
                if (noFind) {
                    setText(Html.fromHtml(text));
                }
            }
        }
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    private void prepareSpans(String voiceSpanText, String voiceUrl, Context context) {
    }

    public void setRichText(Handler handler, String source, String voiceText, Context context) {
    }

    private void linkify(SpannableString spanString, String content, Context context) {
        String regex = "((ftp|(https?))):\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-\\.,@?^=%&:\\/~\\+#]*[\\w\\-\\@?^=%&\\/~\\+#])?";
        Pattern p = Pattern
                .compile(regex);
        // Offsets come from content but are applied to spanString, so both must hold the same
        // characters.
        Matcher m = p.matcher(content);
        while (m.find()) {
            String urlStr = m.group();
            int start = m.start();
            int end = m.end();
            UrlSpan span = new UrlSpan(urlStr, context);
            spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setLimtText(String limitText) {
        // Text with no token drops the listener added in init. limitText must not be null here,
        // because Pattern.matcher throws NullPointerException before setSpanRemindText could
        // substitute "".
        if (!Pattern.compile("\\[\\w+\\]").matcher(limitText).find()) {
            this.removeTextChangedListener(textWatcher);

        }
        setSpanRemindText(limitText);
    }

    class UrlSpan extends ClickableSpan {
        private String url;
        private Context context;

        public UrlSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
