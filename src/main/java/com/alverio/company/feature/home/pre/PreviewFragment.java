/*
 * Creates a PreviewFragment with an empty argument bundle that inflates the same preview layout as
 * PreviewActivity; it defines only that layout id and no list binding.
 */
package com.alverio.company.feature.home.pre;

import android.os.Bundle;

import com.alverio.company.R;
import com.alverio.company.feature.base.BaseFragment;

public class PreviewFragment extends BaseFragment {

    public static PreviewFragment newInstance() {
        Bundle args = new Bundle();
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

}
