/*
 * Stand-in for the Cocos engine's script bridge. No script engine runs here: the script side is
 * played by whoever calls scriptDispatchEvent (the start example, the tests), and what the native
 * side sends reaches the listeners added with scriptAddEventListener.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static JsbBridgeWrapper instance;

    private final Map<String, List<OnScriptEventListener>> nativeListeners = new HashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptListeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        if (instance == null) {
            instance = new JsbBridgeWrapper();
        }
        return instance;
    }

    /** Native side: listens for an event that the script sends. */
    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        add(nativeListeners, event, listener);
    }

    /** Native side: sends an event with its argument to the script. */
    public void dispatchEventToScript(String event, String arg) {
        // Script listeners run at once on the caller's thread here. In the engine, the event is
        // handed across the native bridge to the script engine instead.
        dispatch(scriptListeners, event, arg);
    }

    /** Script side: sends an event with its argument, as the game's script would. */
    public void scriptDispatchEvent(String event, String arg) {
        dispatch(nativeListeners, event, arg);
    }

    /** Script side: listens for an event that the native side sends. */
    public void scriptAddEventListener(String event, OnScriptEventListener listener) {
        add(scriptListeners, event, listener);
    }

    private static void add(Map<String, List<OnScriptEventListener>> listeners, String event, OnScriptEventListener listener) {
        listeners.computeIfAbsent(event, key -> new ArrayList<>()).add(listener);
    }

    private static void dispatch(Map<String, List<OnScriptEventListener>> listeners, String event, String arg) {
        List<OnScriptEventListener> found = listeners.get(event);
        if (found == null) {
            return;
        }
        for (OnScriptEventListener listener : new ArrayList<>(found)) {
            listener.onScriptEvent(arg);
        }
    }
}
