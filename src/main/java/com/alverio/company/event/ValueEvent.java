/*
 * Wraps one mutable string value for delivery as an event.
 */
package com.alverio.company.event;

public class ValueEvent {
    private String value;

    public ValueEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
