/*
 * Lifecycle contract: attach supplies context and service, then start, stop and destroy follow.
 */
package com.mivinor.module.company.base;

import android.content.Context;

import com.mivinor.module.company.api.CompanyService;

public interface Component2 {

    void attach(Context context, CompanyService service);
    void start();
    void stop();
    void destroy();

}
