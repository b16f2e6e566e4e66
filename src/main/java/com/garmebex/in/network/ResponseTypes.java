package com.garmebex.in.network;

import com.garmebex.in.common.CommonKeyUtility.CallerFunction;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Chooses the type an answer's JSON is read into: the type the listener names for itself
 * (RetrofitTaskListener&lt;HotelListEntity&gt;), else the class its caller function's answers
 * have, else the fallback (the raw body, which the caller reads as text).
 */
public final class ResponseTypes {

    private ResponseTypes() {
    }

    public static Type resolve(Object listener, Class<?> listenerInterface, CallerFunction callerFunction,
                               Map<CallerFunction, String> classByCaller, Type fallback) throws ClassNotFoundException {
        Type declared = declaredBy(listener, listenerInterface);
        if (declared != null) {
            return declared;
        }
        String className = classByCaller.get(callerFunction);
        if (className != null) {
            return Class.forName(className);
        }
        return fallback;
    }

    /**
     * The type argument the listener's class (or a superclass) gives listenerInterface, or null
     * when it gives none or only Object.
     */
    static Type declaredBy(Object listener, Class<?> listenerInterface) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type implemented : c.getGenericInterfaces()) {
                if (implemented instanceof ParameterizedType
                        && ((ParameterizedType) implemented).getRawType() == listenerInterface) {
                    Type argument = ((ParameterizedType) implemented).getActualTypeArguments()[0];
                    if (argument instanceof ParameterizedType
                            || (argument instanceof Class && argument != Object.class)) {
                        return argument;
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
