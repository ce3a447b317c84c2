package com.torvodex.common.loggermodule;

public final class R {
	public static final class string{
		public static final int app_name=0x7f0e001e;
		public static final int error_app_crash=0x7f0e0053;
	}
}
