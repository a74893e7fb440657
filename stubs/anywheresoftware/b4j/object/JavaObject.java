// Stand-in for the JavaObject library (anywheresoftware.b4j.object): calls methods and reads fields of any
// object or class by name with java.lang.reflect, and makes interface proxies whose calls raise an event.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Only calling methods, reading fields and CreateEvent are imitated; the B4A JavaObject also has
 * InitializeNewInstance, SetField, GetFieldJO and CreateEventFromUI.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
    /** Set by InitializeStatic: methods and fields are the static ones of this class. */
    private Class<?> staticClass;

    @Override
    public void setObject(Object o) {
        super.setObject(o);
        staticClass = null;
    }

    /** The shown activity of the module, else the module's context (a service or the application). */
    public JavaObject InitializeContext(BA ba) {
        BA a = ba.activityBA();
        setObject(a != null && a.activity != null ? a.activity : ba.context);
        return this;
    }

    public JavaObject InitializeStatic(String className) {
        try {
            Class<?> c = Class.forName(className);
            setObject(c);
            staticClass = c;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    private Class<?> targetClass() {
        return staticClass != null ? staticClass : getObject().getClass();
    }

    private Object target() {
        return staticClass != null ? null : getObject();
    }

    public Object GetField(String field) {
        Field f = null;
        for (Class<?> c = targetClass(); c != null && f == null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField(field);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        if (f == null)
            throw new RuntimeException("JavaObject: no field " + field + " in " + targetClass().getName());
        try {
            f.setAccessible(true);
            return f.get(Modifier.isStatic(f.getModifiers()) ? null : target());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the public method with this name and argument count whose parameter types accept the arguments. */
    public Object RunMethod(String method, Object[] args) {
        if (args == null)
            args = new Object[0];
        Method best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Method m : targetClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterTypes().length != args.length)
                continue;
            int cost = cost(m.getParameterTypes(), args);
            if (cost >= 0 && cost < bestCost) {
                best = m;
                bestCost = cost;
            }
        }
        if (best == null)
            throw new RuntimeException("JavaObject: no method " + method + " with " + args.length
                    + " fitting arguments in " + targetClass().getName());
        try {
            best.setAccessible(true);
            return best.invoke(target(), args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public JavaObject RunMethodJO(String method, Object[] args) {
        JavaObject j = new JavaObject();
        j.setObject(RunMethod(method, args));
        return j;
    }

    /** How well the arguments fit the parameters: -1 if they don't, 0 for exact types, more for widening. */
    private static int cost(Class<?>[] params, Object[] args) {
        int cost = 0;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            Object a = args[i];
            if (!p.isPrimitive()) {
                if (a != null && !p.isInstance(a))
                    return -1;
                cost += a == null || a.getClass() == p ? 0 : 1;
            } else if (p == boolean.class || p == char.class) {
                if (!(a instanceof Boolean && p == boolean.class) && !(a instanceof Character && p == char.class))
                    return -1;
            } else {
                int from = a == null ? -1 : rank(a.getClass()), to = rank(p);
                if (from < 0 || from > to)
                    return -1;
                cost += to - from;
            }
        }
        return cost;
    }

    /** Order of the widening conversions byte, short, int, long, float, double. */
    private static int rank(Class<?> c) {
        if (c == Byte.class || c == byte.class) return 0;
        if (c == Short.class || c == short.class) return 1;
        if (c == Integer.class || c == int.class) return 2;
        if (c == Long.class || c == long.class) return 3;
        if (c == Float.class || c == float.class) return 4;
        if (c == Double.class || c == double.class) return 5;
        return -1;
    }

    /**
     * An object implementing the interface whose calls raise <eventName>_event(methodName, args) and return the
     * sub's result, or defaultReturnValue when the sub gives nothing.
     */
    public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultReturnValue) {
        final Class<?> iface;
        try {
            iface = Class.forName(interfaceName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        final String event = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return iface.getName() + " event " + event;
                    }
                }
                Object r = ba.raiseEvent2(JavaObject.this, true, event, false, method.getName(),
                        args == null ? new Object[0] : args);
                Class<?> rt = method.getReturnType();
                if (rt == void.class)
                    return null;
                if (r == null)
                    r = defaultReturnValue;
                return r == null && rt.isPrimitive() ? zero(rt) : r;
            }
        });
    }

    private static Object zero(Class<?> c) {
        if (c == boolean.class) return false;
        if (c == char.class) return '\0';
        if (c == long.class) return 0L;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == byte.class) return (byte) 0;
        if (c == short.class) return (short) 0;
        return 0;
    }
}
