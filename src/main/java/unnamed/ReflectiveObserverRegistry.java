/*
 * Decides, once per class, how an observer class is adapted, and caches the answer in
 * adapterTypes. A result of 2 means a list of adapter constructors is stored in
 * adapterConstructors; 1 means none is. It first looks for a class named after the observer with
 * the suffix _LifecycleAdapter, taking the observer as its constructor argument. Failing that, a
 * class with no ObserverCallback-annotated methods combines the constructor lists of its
 * TabsCallback-typed superclass and interfaces, resolving them recursively first. createAdapter
 * then builds an ObserverAdapter from one stored constructor and rethrows any reflective failure
 * as a RuntimeException.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectiveObserverRegistry {
    public static Map adapterTypes = new HashMap();
    public static Map adapterConstructors = new HashMap();

    public static String adapterClassName(String string) {
        // Example: "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
        return string.replace(".", "_") + "_LifecycleAdapter";
    }

    public static ObserverAdapter createAdapter(Constructor constructor, Object object) {
        try {
            return (ObserverAdapter) constructor.newInstance(object);
        } catch (IllegalAccessException illegalAccessException) {
            throw new RuntimeException(illegalAccessException);
        } catch (InstantiationException instantiationException) {
            throw new RuntimeException(instantiationException);
        } catch (InvocationTargetException invocationTargetException) {
            throw new RuntimeException(invocationTargetException);
        }
    }

    // 2 when generated adapter constructors are known for the class, 1 otherwise.
    public static int resolveObserverKind(Class observerClass) {
        // A cached answer is returned at once, so each class's lookup and method scan run only
        // once.
        Integer cached = (Integer) adapterTypes.get(observerClass);
        if (cached != null) {
            return cached;
        }
        String canonicalName = observerClass.getCanonicalName();
        // Default answer; a class with a null canonical name, such as an anonymous or local one,
        // keeps 1.
        int n = 1;
        if (canonicalName != null) {
            List constructors = null;
            Constructor constructor;
            try {
                Package package_ = observerClass.getPackage();
                String fullName = observerClass.getCanonicalName();
                String packageName = package_ != null ? package_.getName() : "";
                String adapterName = ReflectiveObserverRegistry.adapterClassName(
                        !packageName.isEmpty() ? fullName.substring(packageName.length() + 1) : fullName);
                constructor = Class.forName(!packageName.isEmpty() ? packageName + "." + adapterName : adapterName)
                        .getDeclaredConstructor(observerClass);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (ClassNotFoundException classNotFoundException) {
                // No generated class falls through to the annotation and supertype checks below.
                constructor = null;
            } catch (NoSuchMethodException noSuchMethodException) {
                // The adapter class exists but has no constructor taking this observer type, which
                // is treated as a hard error, not as a fallback.
                throw new RuntimeException(noSuchMethodException);
            }
            if (constructor != null) {
                constructors = Collections.singletonList(constructor);
                adapterConstructors.put(observerClass, constructors);
                n = 2;
            } else {
                ObserverMethodCache cache = ObserverMethodCache.instance;
                // Holds the per-class result of the annotation scan, so the declared methods are
                // scanned only once.
                Boolean known = (Boolean) cache.callbackCache.get(observerClass);
                boolean hasCallbacks;
                if (known == null) {
                    Method[] declaredMethods;
                    try {
                        declaredMethods = observerClass.getDeclaredMethods();
                    } catch (NoClassDefFoundError error) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                error);
                    }
                    hasCallbacks = false;
                    for (Method method : declaredMethods) {
                        if ((ObserverCallback) method.getAnnotation(ObserverCallback.class) != null) {
                            cache.registerCallbacks(observerClass, declaredMethods);
                            hasCallbacks = true;
                            break;
                        }
                    }
                    if (!hasCallbacks) {
                        // Only the negative result is stored here; when annotations are found,
                        // registerCallbacks is handed all the declared methods instead.
                        cache.callbackCache.put(observerClass, Boolean.FALSE);
                    }
                } else {
                    hasCallbacks = known;
                }
                // A class with annotated methods skips the supertype merge and stays at 1.
                if (!hasCallbacks) {
                    Class superclass = observerClass.getSuperclass();
                    if (superclass != null && TabsCallback.class.isAssignableFrom(superclass)) {
                        // If any TabsCallback supertype resolves to 1, this class is also 1, and
                        // that answer is cached before returning.
                        if (ReflectiveObserverRegistry.resolveObserverKind(superclass) == 1) {
                            adapterTypes.put(observerClass, n);
                            return n;
                        }
                        // The superclass's list is copied so that adding the interfaces'
                        // constructors below leaves the superclass's stored list unchanged.
                        constructors = new ArrayList((Collection) adapterConstructors.get(superclass));
                    }
                    for (Class iface : observerClass.getInterfaces()) {
                        if (iface != null && TabsCallback.class.isAssignableFrom(iface)) {
                            if (ReflectiveObserverRegistry.resolveObserverKind(iface) == 1) {
                                adapterTypes.put(observerClass, n);
                                return n;
                            }
                            if (constructors == null) {
                                constructors = new ArrayList();
                            }
                            constructors.addAll((Collection) adapterConstructors.get(iface));
                        }
                    }
                    // Still null means no TabsCallback superclass or interface was found, so the
                    // answer stays 1.
                    if (constructors != null) {
                        adapterConstructors.put(observerClass, constructors);
                        n = 2;
                    }
                }
            }
        }
        adapterTypes.put(observerClass, n);
        return n;
    }
}
