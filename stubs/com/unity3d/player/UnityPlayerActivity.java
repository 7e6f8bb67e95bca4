// Stands in for the Unity engine's activity: the game's engine is not part of this project.
package com.unity3d.player;

/**
 * Unlike Unity's activity, which builds and shows the player in onCreate, this adds nothing to
 * Activity.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
