/*
 * Lets the Unity side pick an avatar image: pickAvatar opens a system chooser for openable images,
 * and onActivityResult copies the chosen content into a timestamped file in app storage. Outcomes
 * go to the Unity object AvatarPickerHost through UnitySendMessage, as OnPicked with the copy's
 * absolute path or OnCancelled with a message, empty when the user backs out.
 */
package com.albefen.fighting;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TiandaoActivity extends UnityPlayerActivity {
    /**
     * Request code marking results from pickAvatar; other results are left to the superclass.
     */
    private static final int REQUEST_AVATAR = 4711;

    public void pickAvatar()
    {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择头像图片"), REQUEST_AVATAR);
        } catch(Exception e) {
            // Reached if starting the chooser throws, so Unity still gets an answer.
            UnityPlayer.UnitySendMessage("AvatarPickerHost", "OnCancelled", "无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != REQUEST_AVATAR) return;
        if(resultCode != RESULT_OK || data == null || data.getData() == null) {
            UnityPlayer.UnitySendMessage("AvatarPickerHost", "OnCancelled", "");
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            Uri uri = data.getData();
            in = getContentResolver().openInputStream(uri);
            // App-specific external storage is preferred; when it is unavailable (null), internal
            // storage is used.
            File dir = getExternalFilesDir("avatars");
            if(dir == null) {
                dir = getFilesDir();
            }
            if(dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp keeps repeated picks from overwriting earlier copies.
            File out_file = new File(dir, "avatar_pick_" + System.currentTimeMillis() + ".img");
            out = new FileOutputStream(out_file);
            byte[] buf = new byte[8192];
            int n = 0;
            while(in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Sent only after the whole stream is copied; any earlier exception sends OnCancelled
            // instead.
            UnityPlayer.UnitySendMessage("AvatarPickerHost", "OnPicked", out_file.getAbsolutePath());
        } catch(Exception e) {
            UnityPlayer.UnitySendMessage("AvatarPickerHost", "OnCancelled", "图片读取失败");
        } finally {
            // Closing in finally releases both streams on success and failure alike.
            if(in != null) try { in.close(); } catch(Exception e) {}
            if(out != null) try { out.close(); } catch(Exception e) {}
        }
    }
}
