package com.melvinex.core.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods found by name at run time.
 */
public class ReflectUtil {

    /**
     * Calls the public static method of the class with this name whose parameters accept the
     * arguments (boxed arguments match primitive parameters) and returns its result.
     *
     * @throws NoSuchMethodException when no such method exists
     * @throws Exception             whatever the lookup or the call throws
     */
    public static Object invokeStatic(Class<?> clazz, String methodName, Object... args) throws Exception {
        Object[] arguments = args == null ? new Object[0] : args;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && accepts(method.getParameterTypes(), arguments)) {
                return method.invoke(null, arguments);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = wrap(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return type == char.class ? Character.class : Void.class;
    }
}
