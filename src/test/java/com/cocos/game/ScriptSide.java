/*
 * Plays the script side for tests. The constructor resets the singletons and registers for
 * SdkCallCocos replies. send and reply dispatch one event, then read only the replies that event
 * produced. A ScriptSide must be built before any activity starts, so that the fresh bridge is the
 * one the game hooks up to.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.utils.SharedPreUtil;
import com.cocos.lib.JsbBridgeWrapper;
import com.huosdk.gamesdk.HuoSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays the game's script through the bridge stand-in and keeps the "SdkCallCocos" replies. */
class ScriptSide {
    /**
     * Raw JSON text of every reply since construction, in arrival order. send reads only its tail.
     */
    final List<String> replies = new ArrayList<>();

    ScriptSide() throws Exception {
        // Singletons outlive a test in Robolectric's class loader: each test starts without them.
        clear(JsbBridgeWrapper.class, "instance");
        clear(SdkGameImp.class, "instance");
        clear(HuoSdkManager.class, "instance");
        clear(SharedPreUtil.class, "DEFAULT_SP");
        JsbBridgeWrapper.getInstance().scriptAddEventListener("SdkCallCocos", replies::add);
    }

    /**
     * getDeclaredField throws when the name does not exist, which fails test setup rather than
     * leaving a singleton in place.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Sends an event as the script would; returns the replies it brought. */
    List<JSONObject> send(String event, String arg) throws JSONException {
        // Replies before this index belong to earlier events.
        int from = replies.size();
        JsbBridgeWrapper.getInstance().scriptDispatchEvent(event, arg);
        // Handlers may post work to the main looper. Idling runs it so its replies are counted
        // too.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> sent = new ArrayList<>();
        // For example, 3 replies before and 4 after gives a one-element list. A reply that is not
        // JSON throws JSONException.
        for (String reply : replies.subList(from, replies.size())) {
            sent.add(new JSONObject(reply));
        }
        return sent;
    }

    /** Sends an event and checks that it brought exactly one reply of that type and result. */
    JSONObject reply(String event, String arg, String callbackType, int result) throws JSONException {
        List<JSONObject> sent = send(event, arg);
        assertEquals(1, sent.size());
        assertEquals(callbackType, sent.get(0).getString("callbackType"));
        assertEquals(result, sent.get(0).getInt("result"));
        return sent.get(0);
    }
}
