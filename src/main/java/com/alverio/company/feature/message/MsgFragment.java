/*
 * Shows one message list, normal or system, in a refreshable recycler with MessageAdapter, jumping
 * to the last row after a first-page load. appendMessage adds one live message and either scrolls
 * to the bottom, when the user was viewing the previous last row, or raises an unread count shown
 * as a MainActivity badge; scrolling near the end lowers it again. Tapping a rich-text message
 * opens its URL.
 */
package com.alverio.company.feature.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseRecyclerBarFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.base.page.RequestPageKey;
import com.alverio.company.feature.exception.EmptyException;
import com.alverio.company.feature.web.WebPageActivity;
import com.alverio.company.util.DeepLinkRouter;
import com.alverio.company.widget.CompanyLoadView;
import com.alverio.company.widget.MessageEmptyView;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 消息列表Fragment
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = MessageEmptyView.class)
@RequiresPresenter(ChatMsgPresenter.class)
public class MsgFragment extends BaseRecyclerBarFragment<ChatMsg, ChatMsgPresenter> {

    /**
     * Only TYPE_SYSTEM is ever compared, so any other value, including null, gives the normal list
     * with its title and hidden back button.
     */
    public static final String TYPE_NORMAL = "MSG_NORMAL";
    public static final String TYPE_SYSTEM = "MSG_SYSTEM";

    private static final String KEY_MSG_TYPE = "params_type_msg";

    private boolean pendingScroll;

    PageConfig pageLoader;
    private MessageAdapter messageAdapter;
    private String msgType = TYPE_NORMAL;
    /**
     * Counts rows appended while the user was away from the bottom; raised in
     * scrollToBottomIfNeeded, lowered by the scroll listener, mirrored to the MainActivity badge,
     * and never taken below zero.
     */
    private int unreadCount = 0;

    public static MsgFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString(KEY_MSG_TYPE, type);

        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments must exist, so the fragment has to be built through newInstance; a plain
        // constructor would fail here with a NullPointerException.
        msgType = getArguments().getString(KEY_MSG_TYPE);

        // The adapter, page config and click handler are built once per fragment instance, and a
        // recreated view reuses them.
        if (pageLoader == null) {
            //初始化页面加载框架
            messageAdapter = new MessageAdapter(null);
            pageLoader = new PageConfig.Builder<ChatMsg>()
                    .setRefreshEnabled(true)
                    .setLoadMoreEnabled(false)
                    .setAppend(false)
                    .setAdapter(messageAdapter)
                    .build();
            bindPageConfig(pageLoader);

            messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<ChatMsg> data = adapter.getData();

                    ChatMsg msg = null;
                    if (data.size() > position) {
                        msg = data.get(position);
                    }
                    if (msg == null) {
                        return;
                    }

                    Object item = ImUtil.parseMsgObject(msg);
                    // Only rich-text messages navigate; any exception from DeepLinkRouter falls
                    // back to opening the same URL in WebPageActivity.
                    if (item instanceof RichTextMsg) {
                        String url = ((RichTextMsg) item).getUrl();
                        try {
                            DeepLinkRouter.route(view.getContext(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            WebPageActivity.startWithUrl(view.getContext(), url);
                        }
                    }
                }
            });
        }

        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Fires on each scroll callback while the rows below the last visible one number
                // no more than unreadCount; with 20 messages, unread 3 and last visible 17, 19
                // minus 17 is 2, so the count drops by one.
                if ((getMessages().size() - 1 - lastCompletelyVisibleItemPosition) <= unreadCount
                        && getActivity() != null
                        && getActivity() instanceof MainActivity) {
                    int count = 0;
                    if (unreadCount > 0) {
                        // The badge shows the count left after the decrement. For example, unread 3
                        // shows 2. At 0 it shows 0.
                        count = --unreadCount;
                    }
                    ((MainActivity) getActivity()).updateBadge(count);
                }
            }
        });

        // 隐藏返回按钮
        getToolbar().setBackButtonVisible(false);
        String title = TYPE_SYSTEM.equals(msgType) ? getResources().getString(R.string.message_system) : getResources().getString(R.string.message);
        getToolbar().setBackButtonVisible(TYPE_SYSTEM.equals(msgType) ? true : false);
        getToolbar().setTitle(title);
    }

    public List<ChatMsg> getMessages() {
        List<ChatMsg> data = messageAdapter.getData();
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    /**
     * Pull-to-refresh does not restart from the first page; it runs the same next-page step as
     * load-more.
     */
    @Override
    public void onRefresh() {
        onLoadMoreRequested();
    }

    @Override
    public void onDataReceived(List<ChatMsg> data) {
        // Both flags are read before the base handles the data, so the check below sees the key as
        // it stood when this data arrived.
        boolean requested = getPageKey().requested();
        boolean firstPage = getPageKey().isFirstPage();
        super.onDataReceived(data);
        if (firstPage && !requested) {
            // Posting defers the jump to the last item until after this call returns, so the item
            // count is read after the base has handled the data.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    BaseQuickAdapter adapter = getPageConfig().getAdapter();
                    int itemCount = adapter.getItemCount();
                    scrollToItem(itemCount - 1);
                }
            });
        }
    }

    public void appendMessage(ChatMsg msg) {
        getSwitcher().showContentView();

        ArrayList<ChatMsg> list = new ArrayList<>();
        list.add(msg);
        BaseQuickAdapter adapter = getPageConfig().getAdapter();
        adapter.addData(list);
        RecyclerView recyclerView = getRecyclerView();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        adapter.notifyItemRangeChanged(firstVisibleItem, 7);
        scrollToBottomIfNeeded();
    }

    private void scrollToBottomIfNeeded() {

        RecyclerView recyclerView = getRecyclerView();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();
        // itemCount minus 2 is used because the new row is already counted: with 10 rows before
        // appending and row 9 last visible, the count is 11 and 9 equals 9, so the list scrolls to
        // row 10. Otherwise, or when hidden, the row counts as unread, badged only for a
        // MainActivity host.
        if (lastCompletelyVisibleItemPosition == itemCount - 2 && !isHidden()) {
            scrollToItem(itemCount - 1);
        } else {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ++unreadCount;
                ((MainActivity) getActivity()).updateBadge(unreadCount);
            }
        }
    }

    /**
     * A target at or above the first visible row, or below the last, uses scrollToPosition; one
     * inside the visible range is scrolled by its child's top offset so it lands at the top.
     */
    private void scrollToItem(int targetPosition) {
        RecyclerView recyclerView = getRecyclerView();
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (targetPosition <= firstVisibleItem) {
            recyclerView.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastVisibleItem) {
            // Children are indexed from the first visible row, so first visible 5 and target 8
            // read child 3.
            int movePosition = targetPosition - firstVisibleItem;
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(targetPosition);
            pendingScroll = true;
        }
    }

    @Override
    public void onLoadError(Throwable error) {
        super.onLoadError(error);
        // After the base handles the error, an EmptyException switches to the empty view declared
        // in @ContentViews.
        if (error instanceof EmptyException) {
            getSwitcher().showEmptyView();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        BaseQuickAdapter adapter = getPageConfig().getAdapter();
        RequestPageKey key = getPageKey();
        // A missing adapter or key, an empty adapter, or no further page stops the refresh spinner
        // and returns; otherwise the key advances with next() and the spinner is not stopped here.
        if (!isNotNull(adapter) || !isNotNull(key)
                || isEmpty(adapter)
                // 已经到最后一页了，不需要更新了
                || !key.hasMoreData()) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }

        key.next();
    }

    @Override
    public void onErrorViewClick(View view) {
        // The page key is reset before the presenter refreshes, so the retry does not start from a
        // key advanced by earlier loads.
        getPageKey().reset();
        getPresenter().refresh();
    }

}
