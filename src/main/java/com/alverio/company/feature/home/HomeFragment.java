package com.alverio.company.feature.home;

import com.alverio.company.feature.home.decorate.DecorateFragment;

/**
 *  首页
 *
 */
public class HomeFragment extends DecorateFragment {

}
