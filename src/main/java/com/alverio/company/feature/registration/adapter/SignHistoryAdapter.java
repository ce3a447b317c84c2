/*
 * Binds a list of sign-in records to rows of the item_sign_history layout. convert hands each
 * record to bindRecord, which fills the time and name text and hides the divider on the last row,
 * using views that the holder looked up once when it was created.
 */
package com.alverio.company.feature.registration.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.SignRecordRes;
import com.alverio.company.R;

import java.util.List;

public class SignHistoryAdapter extends BaseQuickAdapter<SignRecordRes, SignHistoryAdapter.SignHistoryViewHolder> {

    public SignHistoryAdapter(@Nullable List<SignRecordRes> data) {
        super(R.layout.item_sign_history, data);
    }

    @Override
    protected void convert(SignHistoryViewHolder baseViewHolder, SignRecordRes o) {
        bindRecord(baseViewHolder, o);
    }

    /**
     * Reads the holder's adapter position against mData.size(), so the divider rule depends on the
     * adapter's current data list. For example, with three records only position 2 gets GONE.
     */
    protected void bindRecord(SignHistoryViewHolder holder, SignRecordRes record) {
        holder.timeView.setText(record.getCreateTime());
        holder.nameView.setText(record.getQrCodeName());
        holder.dividerView.setVisibility(holder.getAdapterPosition() == mData.size() - 1 ? View.GONE : View.VISIBLE);
    }


    /**
     * Looks up the three row views once per holder, so binding a recycled row does not search the
     * view tree again.
     */
    static class SignHistoryViewHolder extends BaseViewHolder {
        TextView timeView;
        TextView nameView;
        View dividerView;

        public SignHistoryViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_sign_name);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }
}
