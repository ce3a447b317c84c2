// Stand-in for icepick (frankiesardo/icepick), not served by Maven Central. The project ships its state
// binders by hand, one per class, named <Class>StateBinder next to the class (an Injector.Object); the lookup
// walks the target's class and its superclasses and uses the first binder found.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final String BINDER_SUFFIX = "StateBinder";
    private static final Injector.Object<Object> NO_BINDER = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<Object>> BINDERS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        binderFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        binderFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> binderFor(Class<?> cls) {
        Injector.Object<Object> binder = BINDERS.get(cls);
        if (binder != null) {
            return binder;
        }
        String name = cls.getName();
        if (cls.getSuperclass() == null || name.startsWith("android.") || name.startsWith("java.")) {
            binder = NO_BINDER;
        } else {
            try {
                binder = (Injector.Object<Object>) Class.forName(name + BINDER_SUFFIX, true, cls.getClassLoader())
                        .newInstance();
            } catch (ClassNotFoundException e) {
                binder = binderFor(cls.getSuperclass());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to create " + name + BINDER_SUFFIX, e);
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
