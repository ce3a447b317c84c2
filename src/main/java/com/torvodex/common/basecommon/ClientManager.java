package com.torvodex.common.basecommon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each module its configuration and the shared client params.
 */
public class ClientManager {

    private final ClientConfig config = new ClientConfig();

    protected final Map<String, ModuleConfig> moduleConfigs = new LinkedHashMap<String, ModuleConfig>();

    public ClientConfig getConfig() {
        return config;
    }

    public ModuleConfig getModuleConfig(String moduleName) {
        return moduleConfigs.get(moduleName);
    }
}
