package com.example.zcai_tv;

public final class ServiceLookup {
    /**
     * Returns getSystemService's result, and callers cast it to the requested class.
     */
    public static Object lookup(AutoStartService context, Class cls) {
        return context.getSystemService(cls);
    }
}
