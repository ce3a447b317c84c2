/*
 * Carries one new version string; because it implements Serializable, it can travel as an Intent
 * or Bundle extra.
 */
package com.alverio.company.event;

import java.io.Serializable;

public class UpdateVersionEvent implements Serializable {
    private String newVersion;

    public UpdateVersionEvent(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
