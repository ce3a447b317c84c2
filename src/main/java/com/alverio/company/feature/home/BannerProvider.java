/*
 * Binds a home-page component as an auto-playing image carousel and routes taps on its slides. The
 * cover image of each content entry becomes one slide, in list order. A tap reads the entry at the
 * same index and opens its target. URL targets go through the deep-link router. Page targets are
 * matched against fixed page codes, and any unmatched code falls back to a decorated page.
 */
package com.alverio.company.feature.home;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.mivinor.module.company.model.Component;
import com.mivinor.module.company.model.ComponentContent;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.course.catalog.CourseCatalogActivity;
import com.alverio.company.feature.home.decorate.DecorateActivity;
import com.alverio.company.feature.mine.track.StudyTrackActivity;
import com.alverio.company.feature.task.TaskListActivity;
import com.alverio.company.util.DeepLinkRouter;
import com.alverio.company.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerProvider extends BaseItemProvider<Component, BaseViewHolder> {
    @Override
    public int viewType() {
        // DecorateAdapter hands components whose type is 2 to this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_banner;
    }

    @Override
    public void convert(BaseViewHolder helper, Component item, int position) {
        bindBanner(helper, item, position);
    }

    public void bindBanner(final BaseViewHolder holder, Component component, int position) {
        Banner banner = (Banner) holder.getView(R.id.convenientBanner);

        List<String> imgList = new ArrayList<>();
        final List<ComponentContent> contents = component.getContent();
        // Slides keep the order of contents, so the click position below indexes contents
        // directly.
        for (ComponentContent content : contents) {
            imgList.add(content.getCoverImg());
        }
        banner.setImages(imgList);
        banner.isAutoPlay(true);
        // Slides advance every 1500 ms.
        banner.setDelayTime(1500);
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ComponentContent item = contents.get(position);
                final String target = item.getTarget();
                // An entry that is neither a URL target nor a page target does nothing on tap.
                if (item.isTargetTypeUrl()) {
                    DeepLinkRouter.route(holder.itemView.getContext(), target);
                } else if (item.isTargetTypePage()) {
                    String pageType = item.getTarget();
                    // Page codes: 10001 opens the course catalog for the session's current school,
                    // 10003 the study track, and 10002 the task list.
                    if ("10001".equals(pageType)) {
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        CourseCatalogActivity.start(holder.itemView.getContext(), schoolId);
                    } else if ("10003".equals(pageType)) {
                        StudyTrackActivity.start(holder.itemView.getContext());
                    } else if ("10002".equals(pageType)) {
                        TaskListActivity.start(holder.itemView.getContext());
                    } else {
                        // Any other page code is passed as the page id of a decorated page for the
                        // current school.
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        DecorateActivity.startWithPage(holder.itemView.getContext(), schoolId, target);
                    }
                }
            }
        });
    }
}
