/*
 * Holds a work-circle message for XStream XML binding: an icon URL, a detail text and a nested
 * file description. The annotations name the root element "workline" and the nested element
 * "file", write the file's name and size as attributes, and write its path as a child element.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 工作圈消息（workline）
 */
@XStreamAlias("workline")
public class WorkLineMsg implements Serializable {

	private static final long serialVersionUID = 2188065834564583588L;
	private String iconUrl;
	/**
	 * Starts as an empty FileInfo, so getFile returns an object rather than null until setFile
	 * replaces it.
	 */
	private FileInfo file=new FileInfo();
	private String detail;
	
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public FileInfo getFile() {
		return file;
	}
	public void setFile(FileInfo file) {
		this.file = file;
	}
	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
	@XStreamAlias("file")
	public static class FileInfo{
		@XStreamAsAttribute
		private String name;
		@XStreamAsAttribute
		private long size;
		private String path;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public long getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		
	}
}
