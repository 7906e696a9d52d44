/*
 * Stand-in for the Cocos engine's game activity. Here it draws nothing and starts no engine; the
 * game's script is played through the JsbBridgeWrapper stand-in.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
