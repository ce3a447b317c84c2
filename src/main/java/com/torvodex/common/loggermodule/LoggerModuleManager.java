/*
 * Logger entry point for the module framework, a lazily created singleton. Its initial step takes
 * the loggermodule config from ClientManager, or defaults, starts LoggerManager, and then installs
 * the crash handler, which writes to the dump folder.
 */
package com.torvodex.common.loggermodule;

import android.content.Context;

import com.torvodex.common.basecommon.ClientManager;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.basecommon.ModuleConfig;
import com.torvodex.common.basecommon.StorageUtil;

public class LoggerModuleManager implements Module {

	private static final String MODULE_NAME = "loggermodule";
	private static LoggerModuleManager instance;
	public static synchronized LoggerModuleManager getInstance(){
		if(null == instance){
			instance = new LoggerModuleManager();
		}
		return instance;
	}
	private LoggerModuleManager(){
		
	}
	
	@Override
	public void initial(Context context,ClientManager clientManager) {
		
		ModuleConfig moduleConfig = clientManager.getModuleConfig(getModuleName());    
		LoggerConfig loggerConfig = null;
        // A missing config, or one of another type, falls back to the builder defaults.
        if(null != moduleConfig && moduleConfig instanceof LoggerConfig){
        	loggerConfig = (LoggerConfig) moduleConfig;
        }else{
        	loggerConfig = LoggerConfig.builder().build();
        }

        // Must run before the crash handler is set up, since it creates the dump folder whose
        // absolute path is passed there.
        LoggerManager.init(context, loggerConfig);

		//初始化崩溃日志
		CrashHandler.getInstance().init(context,
				StorageUtil.getStoragePath(context, LoggerManager.getDumpLogFilesDir()));	
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}
}
