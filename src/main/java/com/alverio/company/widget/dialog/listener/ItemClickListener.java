/*
 * Item-tap callback shaped like AdapterView's; ListDialog passes a null parent and the index as
 * id.
 */
package com.alverio.company.widget.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
