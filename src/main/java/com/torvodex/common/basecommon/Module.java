package com.torvodex.common.basecommon;

import android.content.Context;

/**
 * A part of the client that the ModuleManager loads by class name, configures from its
 * {@code <moduleConfig>} and runs. Each implementation is a singleton with a public static
 * no-arg getInstance().
 */
public interface Module {

    String getModuleName();

    void initial(Context context, ClientManager clientManager);

    void start();

    void stop();

    void destroy();
}
