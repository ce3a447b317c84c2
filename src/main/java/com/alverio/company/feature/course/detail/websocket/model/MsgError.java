/*
 * Empty message model with no fields or methods, so it carries no data of its own.
 */
package com.alverio.company.feature.course.detail.websocket.model;

public class MsgError {
}
