/*
 * Reflection helpers: getRawClass strips generic parameters from a Type, and isSimpleType tells
 * whether a class is a primitive, String, a boxed primitive or Void.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Unwraps ParameterizedType until a Class remains, e.g. List<String> gives List.class; a
     * wildcard, type variable, generic array or null throws IllegalArgumentException.
     */
    public static Class<?> getRawClass(Type type) {
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
        return (Class<?>) type;
    }

    /**
     * Primitive classes such as int.class, including void.class, return true; any other class,
     * e.g. Object or an array type, returns false.
     */
    public static boolean isSimpleType(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            return true;
        } else {
            if (clazz.equals(String.class)) {
                return true;
            }
            if (clazz.equals(Integer.class)) {
                return true;
            }
            if (clazz.equals(Long.class)) {
                return true;
            }
            if (clazz.equals(Double.class)) {
                return true;
            }
            if (clazz.equals(Float.class)) {
                return true;
            }
            if (clazz.equals(Boolean.class)) {
                return true;
            }
            if (clazz.equals(Short.class)) {
                return true;
            }
            if (clazz.equals(Character.class)) {
                return true;
            }
            if (clazz.equals(Byte.class)) {
                return true;
            }
            if (clazz.equals(Void.class)) {
                return true;
            }
            return false;
        }
    }
}
