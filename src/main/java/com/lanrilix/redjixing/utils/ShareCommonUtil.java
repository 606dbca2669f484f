package com.lanrilix.redjixing.utils;

import android.app.Activity;

import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * MobLink scene paths. PATH_MAP_LOCAL names the screen that restores each path the app shares;
 * rooms are opened by MainActivity from the scene's roomId/tableId.
 */
public class ShareCommonUtil {

    public static final Map<String, Class<? extends Activity>> PATH_MAP_LOCAL = new HashMap<>();

    /** Paths that only the server handles; the app shares none. */
    public static final Map<String, String> PATH_SERVER_MAP = new HashMap<>();

    static {
        PATH_MAP_LOCAL.put("/scene/main", MainActivity.class);
        PATH_MAP_LOCAL.put("/scene/room", MainActivity.class);
        PATH_MAP_LOCAL.put("/scene/bar", BarDetailActivity.class);
        PATH_MAP_LOCAL.put("/scene/post", PostDetailsActivity.class);
        PATH_MAP_LOCAL.put("/scene/dynamic", AttentionDetailsActivity.class);
    }
}
