/*
 * Base for components: keeps the context and CompanyService given by attach, leaves start, stop
 * and destroy to subclasses, and shares one JSON media type for request bodies.
 */
package com.mivinor.module.company.base;

import android.content.Context;

import com.mivinor.module.company.api.CompanyService;

import okhttp3.MediaType;

public abstract class AbstractComponent implements Component2 {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    protected Context context;
    protected CompanyService service;

    @Override
    public void attach(Context context, CompanyService service) {
        this.context = context;
        this.service = service;
    }

    public Context getContext() {
        return context;
    }

    public CompanyService getService() {
        return service;
    }

}
