/*
 * Empty event type with no fields or behaviour.
 */
package com.alverio.company.event;

public class BaseEvent {
}
