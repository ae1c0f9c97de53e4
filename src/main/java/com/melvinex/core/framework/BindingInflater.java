package com.melvinex.core.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the view binding named by a base class's binding type parameter, for subclasses that
 * give only a layout: finds the binding class the subclass chain puts in for the parameter and
 * calls its generated static bind(View) or inflate(...).
 */
final class BindingInflater {

    private BindingInflater() {
    }

    /**
     * The class the subclass chain of {@code type} binds to the parameter {@code index} of
     * {@code base}, or null if it is not a concrete ViewBinding class.
     */
    static Class<?> resolveBindingClass(Class<?> type, Class<?> base, int index) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> current = type;
        while (current != null && current != base) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            }
            current = superClass;
        }
        if (current == null) {
            return null;
        }
        TypeVariable<?>[] baseVars = base.getTypeParameters();
        if (index >= baseVars.length) {
            return null;
        }
        Type result = bound.get(baseVars[index]);
        if (result instanceof ParameterizedType) {
            result = ((ParameterizedType) result).getRawType();
        }
        if (result instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) result)
                && result != ViewBinding.class) {
            return (Class<?>) result;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <VB> VB bind(Class<?> bindingClass, View root) {
        if (bindingClass == null || root == null) {
            return null;
        }
        try {
            Method bind = bindingClass.getMethod("bind", View.class);
            return (VB) bind.invoke(null, root);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static <VB> VB inflate(Class<?> bindingClass, LayoutInflater inflater, ViewGroup parent, boolean attach) {
        if (bindingClass == null) {
            return null;
        }
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (VB) inflate.invoke(null, inflater, parent, attach);
        } catch (NoSuchMethodException e) {
            // A binding of a <merge> layout only has inflate(inflater, parent), which attaches.
            try {
                Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                return (VB) inflate.invoke(null, inflater, parent);
            } catch (Exception inner) {
                inner.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
