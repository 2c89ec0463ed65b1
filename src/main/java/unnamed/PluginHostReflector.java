/*
 * Reads two static members of a host class by reflection when that class is present at runtime: a
 * version from a no-argument static method and a list string from a static field.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PluginHostReflector {
    public static int getPluginHostVersion() {
        // -1 is returned when the class or method is missing or the call fails; any exception is
        // printed and swallowed.
        Integer hostVarsion = -1;
        //com.cyz.virtualapk.hostlib.PluginAPI#getHostVersion()
        try {
            Class clazz = Class.forName("com.cyz.virtualapk.hostlib.PluginAPI");
            Method method = clazz.getDeclaredMethod("getHostVersion");
            method.setAccessible(true);
            hostVarsion = (Integer) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostVarsion;
    }

    public static String getPluginListString() {
        // On failure the literal text "null" is returned, not a null reference.
        String result = "null";
        try {
            Class clazz = Class.forName("com.cyz.virtualapk.hostlib.PluginAPI");
            Field field = clazz.getDeclaredField("sPluginListString");
            field.setAccessible(true);
            result = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
