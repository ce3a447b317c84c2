package com.torvodex.common.basecommon;

import android.content.Context;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The client's ClientManager: reads the module list the app ships and runs the modules in its order.
 * <pre>
 * &lt;modules&gt;
 *   &lt;module class="...HttpModuleManager" config="...HttpConfig"&gt;
 *     &lt;moduleConfig&gt;&lt;baseUrl&gt;...&lt;/baseUrl&gt;&lt;/moduleConfig&gt;
 *   &lt;/module&gt;
 * &lt;/modules&gt;
 * </pre>
 */
public class ModuleManager extends ClientManager {

    private static final String TAG = "ModuleManager";

    private static ModuleManager instance;

    private final Context context;

    private final List<Module> modules = new ArrayList<Module>();

    private ModuleManager(Context context) {
        this.context = context;
    }

    public static synchronized ModuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads each {@code <module>}: its config class parses the {@code <moduleConfig>} inside it and
     * its class's getInstance() gives the module. Then every module is initialised in that order.
     */
    public void initial(XmlPullParser parser) throws Exception {
        String moduleClass = null;
        String configClass = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("module".equals(parser.getName())) {
                moduleClass = parser.getAttributeValue(null, "class");
                configClass = parser.getAttributeValue(null, "config");
                Method getInstance = Class.forName(moduleClass).getMethod("getInstance");
                modules.add((Module) getInstance.invoke(null));
            } else if ("moduleConfig".equals(parser.getName()) && configClass != null) {
                ModuleConfig config = ((ModuleConfig) Class.forName(configClass).newInstance())
                        .paraseXmlConfig(parser);
                moduleConfigs.put(modules.get(modules.size() - 1).getModuleName(), config);
            }
        }
        for (Module module : modules) {
            Log.i(TAG, "initial " + module.getModuleName());
            module.initial(context, this);
        }
    }

    public List<Module> getModules() {
        return modules;
    }
}
