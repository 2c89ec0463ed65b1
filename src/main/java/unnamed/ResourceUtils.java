/*
 * Looks up resource IDs by name and type in the host package, and reads strings, drawables, colors
 * and integers through them. The package name and Resources are cached in static fields on first
 * use, so later calls reuse them whatever Context is passed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceUtils {

    /**
     * 获取宿主包名
     */
    public static String getPackageName(Context context) {
        if (cachedPackageName == null) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }


    /**
     * 获取String 资源id
     */
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 获取字符串
     */
    public static String getString(Context context, String name) {
        // The ID comes from the cached Resources and package, but the value is read through this
        // context's own Resources; getDrawable, getColor and getInteger do the same.
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name, and reading ID 0 then throws
        // Resources.NotFoundException; the same holds for the other value getters.
        int strId = getStringId(context, name);
        return resources.getString(strId);
    }

    /**
     * 获取Drawable
     */
    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    /**
     * get drawable id
     */
    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * 获取view id
     */
    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 获取布局id
     */
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * 获取style
     */
    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * 获取dimens资源id
     */
    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    /**
     * 获取color
     */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getColorId(context, name));
    }

    /**
     * 获取colorId
     */
    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * Integer资源
     */
    public static int getIntegerId(Context context, String name) {
        return getIdentifier(context, name, "integer");
    }

    /**
     * 获取integer
     */
    public static int getInteger(Context context, String name) {
        return context.getResources().getInteger(getIntegerId(context, name));
    }

    /**
     * 获取identifier
     */
    public static int getIdentifier(Context context, String name, String defType) {
        if (cachedResources == null) {
            cachedResources = context.getResources();
        }
        // Resolves within the cached package; for example, name "title" with type "string" gives
        // the ID of string resource title there, or 0 if no such resource exists.
        return cachedResources.getIdentifier(name, defType, getPackageName(context));
    }

    /**
     * Both fields are filled from the first Context seen and never reset, so they stay tied to
     * that context's package and resources.
     */
    public static String cachedPackageName;
    public static Resources cachedResources;
}
