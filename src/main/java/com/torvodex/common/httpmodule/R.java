package com.torvodex.common.httpmodule;

public final class R {


    public static final class string {

        public static final int app_name = 2131623966;

        public static final int error_app_crash = 2131624019;
    }
}
