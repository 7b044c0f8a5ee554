/*
 * Looks up Throwable.addSuppressed(Throwable) once by reflection at class load, so callers can
 * test it for null instead of calling it directly.
 */
package compat;


import java.lang.reflect.Method;

public abstract class SuppressedCompat {
    // Throwable.addSuppressed(Throwable), or null when it cannot be found
    public static final Method addSuppressedMethod;

    static {
        Method method;
        Method[] throwableMethods = Throwable.class.getMethods();
        Method[] methods = throwableMethods;
        int length = throwableMethods.length;
        int i = 0;
        while (true) {
            // method is reset to null on each pass, so it stays set only after a break on the name
            // with one Throwable parameter. Running out of methods stores null.
            method = null;
            if (i >= length) {
                break;
            }
            method = methods[i];
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 1 && parameterTypes[0] == Throwable.class)
                    break;
            }
            i++;
        }
        addSuppressedMethod = method;

        Method[] methods2 = throwableMethods;
        for (int length2 = methods2.length, k = 0; k < length2; k++) {
            if (methods2[k].getName().equals("getSuppressed")) {
                break;
            }
        }
    }
}
