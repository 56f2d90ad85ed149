package com.welvavan.sdk.framework.base;

import com.veltevio.bridge.demo.guopan.R;

/**
 * Looks up the app's resource ids by name in its R class. A name that R does not hold gives 0,
 * as Resources.getIdentifier does.
 */
public final class HResources {

    private HResources() {
    }

    public static int id(String name) {
        return get(R.id.class, name);
    }

    public static int layout(String name) {
        return get(R.layout.class, name);
    }

    public static int color(String name) {
        return get(R.color.class, name);
    }

    public static int style(String name) {
        return get(R.style.class, name);
    }

    /**
     * Reflection on R means a renamed resource fails at run time as 0, not at compile time.
     */
    private static int get(Class<?> type, String name) {
        try {
            // null because R's ids are static fields.
            return type.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
