/*
 * Shows knowledge search results in a list. The adapter inflates item_knowledge for each Knowledge
 * and fills that row's text views from the item.
 */
package com.alverio.company.feature.knowledge;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.R;

import java.util.List;

public class KnowledgeSearchAdapter extends BaseQuickAdapter<Knowledge, BaseViewHolder> {

  public KnowledgeSearchAdapter(@Nullable List<Knowledge> data) {
    super(R.layout.item_knowledge, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Knowledge item) {
    // Routes binding through bindItem, so a subclass can change how rows are filled by overriding
    // just that method.
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, Knowledge item) {
    helper.setText(R.id.tv_catalog, item.getTitle())
        .setText(R.id.tv_title,item.getTitle())
        .setText(R.id.tv_summary,item.getSummaryDesc())
        .setText(R.id.tv_learn_number,item.getDetailDesc());
  }
}
