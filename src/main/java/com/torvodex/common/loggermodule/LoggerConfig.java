/*
 * Holds the logger settings: console and file switches, log folder, level, app name and terminal
 * type, with both outputs on and level DEBUG by default. Values come either from the nested
 * Builder, whose build copies each field across, or from paraseXmlConfig reading a moduleConfig
 * XML section. The setters are private, so a built object cannot be changed from outside.
 */
package com.torvodex.common.loggermodule;

import android.text.TextUtils;

import com.torvodex.common.basecommon.ModuleConfig;

import java.io.IOException;

import org.apache.log4j.Level;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoggerConfig implements ModuleConfig {

	private boolean consoleEnable = true; // 是否将日志输出到控制台

	private boolean fileEnable = true; // 是否将日志输出到文件	

	private String appLogPath = ""; // 日志文件路径
	
	private Level level = Level.DEBUG; //日志输出级别
	
	private String appName = ""; // 应用名称
	
	private String terminalType = ""; // 终端类型
	public String getAppLogPath() {
		return appLogPath;
	}

	public Level getLevel() {
		return level;
	}
	
	public boolean isConsoleEnable() {
		return consoleEnable;
	}

	public boolean isFileEnable() {
		return fileEnable;
	}

	private void setConsoleEnable(boolean consoleEnable) {
		this.consoleEnable = consoleEnable;
	}

	private void setFileEnable(boolean fileEnable) {
		this.fileEnable = fileEnable;
	}

	private void setAppLogPath(String appLogPath) {
		this.appLogPath = appLogPath;
	}

	private void setLevel(Level level) {
		this.level = level;
	}
	
	
	
	public String getAppName() {
		return appName;
	}
	public String getTerminalType() {
		return terminalType;
	}
	private void setAppName(String appName){
		this.appName = appName;
	}
	private void setTerminalType(String terminalType){
		this.terminalType = terminalType;
	}
	public static Builder builder(){
		return new Builder();
	}
	
	/**
	 * Each setter returns the builder for chaining; unset fields keep the same defaults as
	 * LoggerConfig, so builder().build() gives the default configuration.
	 */
	public static class Builder{
		private boolean consoleEnable = true; // 是否将日志输出到控制台

	    private boolean fileEnable = true; // 是否将日志输出到文件	

	    private String appLogPath = ""; // 日志文件路径
	    
	    private Level level = Level.DEBUG; //日志输出级别
	    
	    private String appName = ""; // 应用名称
	    
	    private String terminalType = ""; // 终端类型
	    
	    /**
	     * Each call makes a new object, so later setter calls on the builder do not change configs
	     * already built.
	     */
	    public LoggerConfig build(){
	    	LoggerConfig loggerConfig = new LoggerConfig();
	    	loggerConfig.setAppLogPath(appLogPath);
	    	loggerConfig.setConsoleEnable(consoleEnable);
	    	loggerConfig.setFileEnable(fileEnable);
	    	loggerConfig.setLevel(level);
	    	loggerConfig.setAppName(appName);
	    	loggerConfig.setTerminalType(terminalType);
	    	return loggerConfig;
	    }
	    public Builder setAppName(String appName){
	    	this.appName = appName;
	    	return this;
	    }
	    public Builder setTerminalType(String terminalType){
	    	this.terminalType = terminalType;
	    	return this;
	    }
		public Builder setConsoleEnable(boolean consoleEnable) {
			this.consoleEnable = consoleEnable;
			return this;
		}
		public Builder setFileEnable(boolean fileEnable) {
			this.fileEnable = fileEnable;
			return this;
		}
		public Builder setAppLogPath(String appLogPath) {
			this.appLogPath = appLogPath;
			return this;
		}
		public Builder setLevel(Level level) {
			this.level = level;
			return this;
		}
	}

	@Override
	public ModuleConfig paraseXmlConfig(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Starts from the parser's current event, so the parser should sit at or inside the
		// moduleConfig element when this is called.
		int type = parser.getEventType();
		
	    // Loops until the closing moduleConfig tag; unknown tags are skipped, and any setting not
	    // present keeps its default.
	    while(true) {
	        String tagName = parser.getName();
	        
	        if(type == XmlPullParser.START_TAG){
	        	if(TextUtils.equals(tagName, "consoleEnable")){
	        		// parseBoolean gives true only for the word true in any letter case, so any
	        		// other text turns the output off.
	        		setConsoleEnable(Boolean.parseBoolean(parser.nextText()));
	        	}else if(TextUtils.equals(tagName, "fileEnable")){
	        		setFileEnable(Boolean.parseBoolean(parser.nextText()));
	        	}else if(TextUtils.equals(tagName, "appLogPath")){
					setAppLogPath(parser.nextText());
				}else if(TextUtils.equals(tagName, "level")){
					// Level.toLevel falls back to DEBUG for text it does not recognise, such as a
					// misspelt level name.
					setLevel(Level.toLevel(parser.nextText()));
				}else if(TextUtils.equals(tagName, "appName")){
					setAppName(parser.nextText());
				}else if(TextUtils.equals(tagName, "terminalType")){
					setTerminalType(parser.nextText());
				}
	        }
	        else if(type == XmlPullParser.END_TAG){
	        	// nextText leaves the parser on a setting's own end tag, which just advances here;
	        	// only the moduleConfig end tag returns.
	        	if(TextUtils.equals(tagName, "moduleConfig")){
	        		return this;
	        	}
	        }
	        type = parser.next();
	    }
	}

}
