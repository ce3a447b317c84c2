/*
 * An empty-state view that adds only a one-argument constructor to DefaultEmptyView.
 */
package com.alverio.company.widget;

import android.content.Context;

import com.mivinor.starter.app.content.DefaultEmptyView;

public class ExamListEmptyView extends DefaultEmptyView {

	public ExamListEmptyView(Context context) {
		super(context);
	}

}
