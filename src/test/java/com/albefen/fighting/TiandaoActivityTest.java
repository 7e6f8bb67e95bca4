/*
 * Tests TiandaoActivity's avatar picking under Robolectric. launch builds the activity from the
 * app's launch intent, and pick calls pickAvatar and feeds a result back through the shadow
 * activity. sent then drains the "Unity" log, which is where the UnityPlayer stub writes game
 * messages. Because sent clears the log, each call sees only the messages written since the
 * previous call.
 */
package com.albefen.fighting;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TiandaoActivityTest {
    // Starts the app as the launcher does.
    static TiandaoActivity launch() throws Exception {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.albefen.fighting");
        // The class is taken from the launch intent's component, and the cast fails if the
        // launcher activity is not a TiandaoActivity; setup runs create, start and resume.
        return (TiandaoActivity) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    // Answers the picker; returns what reached the game.
    static String pick(TiandaoActivity a, int resultCode, Intent data) {
        a.pickAvatar();
        // This takes the request that pickAvatar just made, and answering with that same intent
        // routes the result to onActivityResult with the request code that was used.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, resultCode, data);
        return sent();
    }

    static String sent() {
        // Each line reads gameObject.method(message), as the stub writes it; several messages are
        // joined by newlines, and no message gives the empty string.
        String s = ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        ShadowLog.clear();
        return s;
    }

    @Test
    public void launcherStartsTiandaoActivity() throws Exception {
        assertFalse(launch().isFinishing());
    }

    @Test
    public void pickAvatarOpensImageChooserOrTellsGameItCant() throws Exception {
        TiandaoActivity a = launch();
        a.pickAvatar();
        var started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4711, started.requestCode);
        assertEquals(ACTION_CHOOSER, started.intent.getAction());
        assertEquals("选择头像图片", started.intent.getStringExtra(EXTRA_TITLE));
        Intent target = started.intent.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_GET_CONTENT, target.getAction());
        assertTrue(target.hasCategory(CATEGORY_OPENABLE));
        assertEquals("image/*", target.getType());
        // With this set, starting an activity that nothing resolves fails, so the second
        // pickAvatar takes the path that tells the game the chooser couldn't open.
        shadowOf(a.getApplication()).checkActivities(true);
        a.pickAvatar();
        assertEquals("AvatarPickerHost.OnCancelled(无法打开相册)", sent());
    }

    @Test
    public void pickedImageIsCopiedAndSent() throws Exception {
        byte[] image = {1, 2, 3, 4};
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), image);
        TiandaoActivity a = launch();
        String sent = pick(a, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy's name, avatar_pick_ followed by digits and .img, is cut from the message
        // because the digits aren't known beforehand; the message's path must match this file
        // under the "avatars" external folder.
        File copy = new File(a.getExternalFilesDir("avatars"), sent.replaceAll(".*/(avatar_pick_\\d+\\.img)\\)$", "$1"));
        assertEquals("AvatarPickerHost.OnPicked(" + copy + ")", sent);
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void unpickedResultsTellGameWhyOrNothing() throws Exception {
        assertEquals("AvatarPickerHost.OnCancelled()", pick(launch(), RESULT_CANCELED, null));
        // The copy fails because the file is missing, even though the result code is RESULT_OK.
        Intent missing = new Intent().setData(Uri.fromFile(new File("no-such-picture.png")));
        assertEquals("AvatarPickerHost.OnCancelled(图片读取失败)", pick(launch(), RESULT_OK, missing));
        // 4712 is not the request code 4711 that the picker uses, so the result is ignored and
        // nothing is sent to the game.
        launch().onActivityResult(4712, RESULT_OK, missing);
        assertEquals("", sent());
    }
}
