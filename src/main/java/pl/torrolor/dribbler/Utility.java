package pl.torrolor.dribbler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the views: the screen size and the activity behind a context.
 */
class Utility
{
    /**
     * Screen size in px under the keys "width" and "height".
     */
    static Map<String, Integer> getDimensions(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Integer> sizeMap = new HashMap<>();
        sizeMap.put("width", metrics.widthPixels);
        sizeMap.put("height", metrics.heightPixels);
        return sizeMap;
    }

    /**
     * Unwraps the context until it reaches an Activity, or returns null when there is none.
     */
    static Activity getActivity(Context context)
    {
        while(context instanceof ContextWrapper)
        {
            if(context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
