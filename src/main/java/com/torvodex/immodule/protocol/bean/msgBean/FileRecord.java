/*
 * Declares an empty public class with no fields or methods.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

public class FileRecord {
}
