package com.alverio.company.feature.course.detail.catalog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alverio.company.R;

/**
 * Placeholder fragment that inflates fragment_blank. Its two string arguments go through the
 * arguments bundle so they survive recreation.
 */
public class BlankFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnUriListener mListener;

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BlankFragment.
     */
    public static BlankFragment newInstance(String param1, String param2) {
        // Parameters go into setArguments rather than a constructor, because the framework
        // recreates fragments through the empty constructor and restores only the arguments
        // bundle.
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor; both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    /**
     * The uri is silently dropped while no listener is attached.
     */
    public void notifyUriChosen(Uri uri) {
        if (mListener != null) {
            mListener.onUriChosen(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements OnUriListener; otherwise it
        // stays null.
        if (context instanceof OnUriListener) {
            mListener = (OnUriListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        mListener = null;
    }

    /**
     * Optional callback, used when the attached context implements it.
     */
    public interface OnUriListener {
        void onUriChosen(Uri uri);
    }
}
