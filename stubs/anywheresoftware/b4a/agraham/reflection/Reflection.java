// Stand-in for the Reflection library (anywheresoftware.b4a.agraham.reflection): calls methods of Target by name
// with java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Context GetContext(BA ba) {
        return ba.context;
    }

    /** Runs the no-argument method of Target. */
    public Object RunMethod(String method) {
        return run(method, new Object[0], new Class<?>[0]);
    }

    /** One argument given as text, with its type name ("java.lang.String", "java.lang.int", ...). */
    public Object RunMethod2(String method, String arg, String type) {
        Class<?> c = typeOf(type);
        return run(method, new Object[] { fromString(arg, c) }, new Class<?>[] { c });
    }

    /** Arguments as objects with their type names. */
    public Object RunMethod4(String method, Object[] args, String[] types) {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = typeOf(types[i]);
        return run(method, args, classes);
    }

    private Object run(String name, Object[] args, Class<?>[] types) {
        if (Target == null)
            throw new RuntimeException("Reflection: Target is null (method " + name + ")");
        Method m = find(Target.getClass(), name, types);
        try {
            return m.invoke(Target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** A public method of the class, else a declared one of the class or a superclass. */
    private static Method find(Class<?> cls, String name, Class<?>[] types) {
        Method m = null;
        try {
            m = cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null && m == null; c = c.getSuperclass()) {
                try {
                    m = c.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException e2) {
                    // try the superclass
                }
            }
        }
        if (m == null)
            throw new RuntimeException("Reflection: no method " + name + " in " + cls.getName());
        m.setAccessible(true);
        return m;
    }

    private static Class<?> typeOf(String name) {
        switch (name) {
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            case "java.lang.boolean": return boolean.class;
            case "java.lang.short": return short.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            default:
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    private static Object fromString(String s, Class<?> c) {
        if (c == int.class || c == Integer.class) return (int) Double.parseDouble(s);
        if (c == long.class || c == Long.class) return (long) Double.parseDouble(s);
        if (c == float.class || c == Float.class) return Float.parseFloat(s);
        if (c == double.class || c == Double.class) return Double.parseDouble(s);
        if (c == boolean.class || c == Boolean.class) return Boolean.parseBoolean(s);
        if (c == short.class || c == Short.class) return (short) Double.parseDouble(s);
        if (c == byte.class || c == Byte.class) return (byte) Double.parseDouble(s);
        if (c == char.class || c == Character.class) return s.charAt(0);
        return s;
    }
}
