package com.alverio.company.feature.course.detail.interact;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.alverio.company.R;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;

/**
 * Draws a chat row for the current user's own messages. It shows the name, the plain message text
 * and the send time string exactly as received, plus a circle-cropped avatar.
 */
public class SelfMsgProvider extends BaseItemProvider {


    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindMessage(helper, (MsgContent) data, position);
    }

    public void bindMessage(BaseViewHolder helper, MsgContent item, int position) {
        helper.setText(R.id.tv_name, item.getNickname())
            .setText(R.id.tv_content, item.getMessage())
            .setText(R.id.tv_time, item.getSendTime());

        String imageUrl = item.getPhoto();
        ImageView imageView = helper.getView(R.id.iv_header);
        // Both the disk and memory caches are skipped, so every bind fetches the avatar again and
        // a changed photo appears right away.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

        Glide.with(imageView.getContext())
            .load(imageUrl)
            .apply(requestOptions)
            .into(imageView);
    }

    @Override
    public int viewType() {
        // Matches InteractAdapter.TYPE_SELF, which resolveViewType returns for the user's own
        // messages.
        return InteractAdapter.TYPE_SELF;
    }

    @Override
    public int layout() {
        return R.layout.item_interact_msg_self;
    }
}
