/*
 * Drives TiandaoActivity through one avatar pick under Robolectric, reusing launch and pick from
 * TiandaoActivityTest, so the game message lands in the "Unity" log.
 */
package com.albefen.fighting;

import static android.app.Activity.*;
import static com.albefen.fighting.TiandaoActivityTest.*;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

// Plays the game's scripts: starts the app, picks the avatar given as -Davatar=FILE, or cancels without it.
@RunWith(RobolectricTestRunner.class)
public class AvatarPickerExample {
    @Test
    public void run() throws Exception {
        String avatar = System.getProperty("avatar");
        if(avatar == null) {
            pick(launch(), RESULT_CANCELED, null);
        } else {
            // A path to a file that doesn't exist still gives RESULT_OK, and the game is then told
            // the image could not be read.
            pick(launch(), RESULT_OK, new Intent().setData(Uri.fromFile(new File(avatar))));
        }
    }
}
