package com.alverio.widget.expression;

import com.alverio.company.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The expressions the app knows: a token such as "[smile]" and its picture.
 */
public class ExpressionResources {

    private static final Map<String, Integer> DRAWABLES = new LinkedHashMap<>();

    static {
        DRAWABLES.put("[smile]", R.drawable.expression_smile);
        DRAWABLES.put("[laugh]", R.drawable.expression_laugh);
        DRAWABLES.put("[cry]", R.drawable.expression_cry);
        DRAWABLES.put("[angry]", R.drawable.expression_angry);
        DRAWABLES.put("[wink]", R.drawable.expression_wink);
        DRAWABLES.put("[heart]", R.drawable.expression_heart);
        DRAWABLES.put("[like]", R.drawable.expression_like);
        DRAWABLES.put("[shy]", R.drawable.expression_shy);
    }

    /**
     * The tokens in the order the expression panel shows them.
     */
    public static String[] getTokens() {
        return DRAWABLES.keySet().toArray(new String[0]);
    }

    /**
     * The picture of a token, 0 when the token is unknown.
     */
    public static int getDrawableResId(String token) {
        Integer id = DRAWABLES.get(token);
        return id == null ? 0 : id;
    }

    /**
     * The animated (XML) form of a token. No animated expressions are shipped, so this is 0 for
     * every token and callers use {@link #getDrawableResId(String)}.
     */
    public static int getXmlResId(String token) {
        return 0;
    }
}
