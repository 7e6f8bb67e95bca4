// Stands in for the Unity engine: a message to the game is written to Android's log under the tag "Unity".
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        android.util.Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
