package com.alverio.updatelib.update.listener;

import com.alverio.updatelib.update.UpdateAppBean;

/**
 * Told when the user starts installing the new version.
 */
public interface UpdateAppListener {
    void onUpdateApp(UpdateAppBean updateApp);
}
