/*
 * Registry of named plugins that the bridge can dispatch JSON commands to and ask to add their
 * details to an info result. Plugins are looked up by getName, and each add keeps names unique.
 */
package com.xz.game;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class GamePlugins {

    public List<Plugin> plugins;

    public GamePlugins() {
        plugins = new ArrayList<>(5);
    }

    public void fillInfo(GameSDKBridge.GameResult result) {
        for (Plugin plugin : plugins) {
            plugin.fillInfo(result);
        }
    }

    public void addClass(String className) {
        try {
            // Needs a public constructor taking an Activity and passes GameSDKBridge.context to
            // it. A missing class is logged only at info level; any other failure is logged as an
            // error.
            addPlugin((Plugin) Class.forName(className).getConstructor(Activity.class).newInstance(GameSDKBridge.context));
        } catch (ClassNotFoundException e) {
            GameLog.i("NotFoundGamePluginClass " + className);
        } catch (Exception e) {
            GameLog.e(e.getMessage(), e);
        }
    }

    public void addPlugin(Plugin plugin) {
        if (plugin == null) return;
        String name = plugin.getName();
        // Removes through the iterator to avoid a concurrent-modification failure, so a new plugin
        // replaces any earlier one with the same name.
        Iterator<Plugin> iterator = plugins.iterator();
        while (iterator.hasNext()) {
            Plugin old = iterator.next();
            if (old.getName().equals(name)) {
                iterator.remove();
                GameLog.w("FoundGamePluginSameName.Removed: [" + name + "] " + old);
            }
        }
        plugins.add(plugin);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Returns false when no plugin has the name; exceptions thrown by the plugin propagate to the
     * caller.
     */
    public boolean handle(String name, JSONObject json) throws Exception {
        Plugin plugin = getPlugin(name);
        if (plugin != null) {
            plugin.handle(json);
            return true;
        }
        return false;
    }


    public interface Plugin {

        void handle(JSONObject json) throws Exception;

        void fillInfo(GameSDKBridge.GameResult result);

        String getName();
    }
}
