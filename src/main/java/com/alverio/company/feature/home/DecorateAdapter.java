/*
 * Multi-type adapter that sends each home component to a provider by its numeric type. Type 1 goes
 * to search, 2 to banner, 3 to nav and 4 to category. A component with a null type is treated as
 * type 1 and shown as a search row.
 */
package com.alverio.company.feature.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.mivinor.module.company.model.Component;

import java.util.List;

public class DecorateAdapter extends MultipleItemRvAdapter<Component, BaseViewHolder> {

    private NavProvider navProvider;

    public DecorateAdapter(@Nullable List<Component> data) {
        super(data);
        // Runs after the data is handed to the base class and completes setup of the providers
        // registered below.
        finishInitialize();
    }

    @Override
    protected int getViewType(Component component) {
        return resolveViewType(component);
    }

    protected int resolveViewType(Component component) {
        Integer type = component.getType();
        if (null == type) {
            // For example, a component with no type renders through SearchProvider.
            return 1;
        }
        return type;
    }

    @Override
    public void registerItemProvider() {
        navProvider = new NavProvider();
        mProviderDelegate.registerProvider(new BannerProvider());
        mProviderDelegate.registerProvider(new SearchProvider());
        mProviderDelegate.registerProvider(navProvider);
        mProviderDelegate.registerProvider(new CategoryProvider());
    }
}
