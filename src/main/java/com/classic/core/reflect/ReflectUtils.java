/*
 * Calls a public no-argument method on an object by name through reflection and returns its
 * result. A null object or empty name returns null without a lookup. A missing method is logged
 * and any other failure prints a stack trace; both cases return null.
 */
package com.classic.core.reflect;

import android.text.TextUtils;

import com.classic.core.log.Logger;

import java.lang.reflect.Method;

/**
 * 根据反射获取对象方法，以及相应的方法属性
 */
public final class ReflectUtils {

    /**
     * 反射获取相关对象的方法
     *
     * @param object 反射的对象
     * @param method 对象里的方法
     */
    public static Object invokeMethod(Object object, String method) {
        Object result = null;
        if (object != null && !TextUtils.isEmpty(method)) {
            Class reflectClass = object.getClass();

            try {
                // getMethod finds only public methods, including inherited ones, so setAccessible
                // does not widen the search.
                Method reflectMethod = reflectClass.getMethod(method, new Class<?>[0]);
                reflectMethod.setAccessible(true);
                // A method declared void returns null here, the same as a failure.
                result = reflectMethod.invoke(object);
            } catch (NoSuchMethodException ex) {
                Logger.log("reflect", "method " + method + " not found in " + object.getClass().getName());
            } catch (Exception ex) {
                 ex.printStackTrace();
            }
        }
        return result;
    }


}
