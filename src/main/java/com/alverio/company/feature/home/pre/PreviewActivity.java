/*
 * Shows a list of member records passed in by the caller. When the user taps one, it becomes the
 * session's current member, its current school id is stored in preferences, and the main screen
 * opens for that school. The list arrives as a serializable intent extra and is read in onCreate.
 * It is only bound to the recycler view in onPostCreate, after the content view is set; an absent
 * or empty list shows the empty-state view instead. The back key is intercepted so the task moves
 * to the background instead of this screen closing.
 */
package com.alverio.company.feature.home.pre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Company;
import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class PreviewActivity extends BaseActivity {

    private static final String EXTRA_SCHOOLS = "PARAMS_SCHOOLS";

    /**
     * The list is cast to Serializable, so the caller must pass a List implementation that really
     * is serializable (for example an ArrayList); any other list makes this cast throw a
     * ClassCastException.
     */
    public static void start(Context context, List<MemberInfo> schools) {
        Intent i = new Intent(context, PreviewActivity.class);
        i.putExtra(EXTRA_SCHOOLS, (Serializable) schools);
        context.startActivity(i);
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_empty)
    View mTvEmpty;

    private List<MemberInfo> schools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.getInstance(this).show("未知异常");
            finish();
        }
        // This is an unchecked cast of whatever start() stored. It is null if the activity was
        // launched without the extra, and onPostCreate treats that like an empty list.
        schools = (List<MemberInfo>) intent.getSerializableExtra(EXTRA_SCHOOLS);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Null and zero-size lists both take the empty-state branch, so in that case the adapter
        // and click handler are never set up.
        if (schools == null || schools.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        SchoolAdapter schoolAdapter = new SchoolAdapter(schools);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a transparent divider 50 pixels tall, so there is a gap between
        // rows rather than a drawn line.
        final HorizontalDividerItemDecoration horizontalDecorationTitle =
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(android.R.color.transparent)
                        .size(50)
                        .build();
        mRecyclerView.addItemDecoration(horizontalDecorationTitle);
        mRecyclerView.setAdapter(schoolAdapter);
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The session member and the stored school id are both set before MainActivity is
                // started with that same school id.
                MemberInfo memberInfo = (MemberInfo) adapter.getItem(position);
                AccountSession.getInstance().setMemberInfo(memberInfo);
                AppPrefs.setSchoolId(memberInfo.getCurrentSchoolId());
                MainActivity.start(PreviewActivity.this, memberInfo.getCurrentSchoolId());
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. Returning true marks it as handled, so the default
        // back handling does not run; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);//不销毁该Activity
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds each MemberInfo to the single-text row layout, showing the name of the member's
     * company.
     */
    class SchoolAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

        public SchoolAdapter(@Nullable List<MemberInfo> data) {
            super(R.layout.item_simple_school_info, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberInfo item) {
            bindCompany(helper, item);
        }

        protected void bindCompany(BaseViewHolder helper, MemberInfo company) {
            Company company1 = company.getCompany();
            // A member without a company shows the literal text "null" instead of leaving the row
            // blank or throwing.
            if (company1!=null){
                helper.setText(R.id.tv,company1.getName());
            } else {
                helper.setText(R.id.tv,"null");
            }
        }
    }


}
