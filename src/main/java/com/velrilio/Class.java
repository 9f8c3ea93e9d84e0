/*
 * Caches class lookups by name in a weak-keyed map, so repeated forName calls for the same name
 * skip the class loader.
 */
package com.velrilio;

import java.util.WeakHashMap;

/**
 * 带缓存的类查找工具类
 */
public final class Class {

    /** 类的缓存 */
    static final WeakHashMap<String, java.lang.Class> classCache;

    static {
        classCache = new WeakHashMap<>();
    }

    /**
     * 根据类名称获取指定类
     *
     * @param className 指定类完整名称
     * @return 对应的{@link java.lang.Class}对象
     */
    public static final java.lang.Class forName(String className) throws ClassNotFoundException {
        java.lang.Class clazz = classCache.get(className);
        // A failed lookup throws before put, so unknown names are never cached.
        if (clazz == null) {
            clazz = java.lang.Class.forName(className);
            classCache.put(className, clazz);
        }
        return clazz;
    }
}
