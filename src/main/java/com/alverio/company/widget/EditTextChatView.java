/*
 * Overrides copy and cut so that only the plain text of the current selection goes to the
 * clipboard, using ClipData on newer platforms and setText on older ones. It then refocuses the
 * view, finds a hidden action-mode method through reflection and, if one is found, calls it to
 * close the selection toolbar.
 */
package com.alverio.company.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditTextChatView extends EditText {
	public EditTextChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextChatView(Context context) {
		super(context);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Copy and cut are handled here and return true, so the framework's own handling never
		// runs for them; every other menu id falls through to super.
		if (id == android.R.id.copy || id == android.R.id.cut) {
			int selStart = getSelectionStart();
			int selEnd = getSelectionEnd();
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			String text = "";
			String contentText = getText().toString();
			boolean isSelection = selEnd > selStart;
			// An empty or reversed selection, or bounds past the text length, leaves text empty,
			// so an empty string is still written to the clipboard.
			if (isSelection && contentText.length() >= selStart && contentText.length() >= selEnd) {
				String tmpText = getText().toString();
				text = tmpText.substring(selStart, selEnd);
				if (id == android.R.id.cut) {
					// remove only the selected range, not every occurrence of the selected text
					contentText = contentText.substring(0, selStart) + contentText.substring(selEnd);
					getText().delete(selStart, selEnd);
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				cm.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", text));
			} else {
				cm.setText(text);
			}
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
			// close the floating text action mode via reflection, since the method is hidden
			Method method = findMethod(this, "stopTextActionMode");
			if (method != null) {
				method.setAccessible(true);
				try {
					method.invoke(this);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			return true;
		}
		return super.onTextContextMenuItem(id);
	}

	private Method findMethod(Object object, String methodName, Class<?>... parameterTypes) {
		Class<?> klass = object.getClass();
		// Searches each class from the runtime class upward, so a private method declared in a
		// superclass is found; the search stops before Object and returns null if no class
		// declares the method.
		while (klass != Object.class) {
			try {
				return klass.getDeclaredMethod(methodName, parameterTypes);
			} catch (final Exception ignored) {
				klass = klass.getSuperclass();
			}
		}
		return null;
	}
}
