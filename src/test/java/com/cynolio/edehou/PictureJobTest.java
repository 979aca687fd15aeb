/*
 * Signs in and opens the user's own ChatActivity page, then follows the upload path. The
 * get-content pick result is fed back, the crop intent that follows is run through UCropActivity,
 * and its result is returned to the chat screen. The test ends when the server holds the avatar
 * and the image view's Glide request has finished loading that same value.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.request.Request;
import com.cynolio.edehou.activity.ChatActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One's own page: the picture, a picked image cropped, uploaded and shown. */
public class PictureJobTest extends JobTestSupport {

    @Test
    public void pickCropUploadShow() throws Exception {
        signIn("me", "Me", "F");
        Activity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .setAction("LoginSuccess").putExtra("name", "Me").putExtra("account", "me"));
        // The image view's tag is a Glide request, and its private model field shows what it
        // loads; at first this is the change-avatar drawable.
        assertEquals(R.drawable.ic_avatar_change, (int) ReflectionHelpers.getField(chat.findViewById(R.id.image_view).getTag(), "model"));

        chat.findViewById(R.id.bt_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(chat.getCacheDir(), "picked.png");
        // A real 90 by 200 PNG in the cache dir serves as the picked image, so the cropper has
        // something to decode.
        ImageIO.write(new BufferedImage(90, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The cropper's result code and intent are passed back as the crop result.
        shadowOf(chat).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is awaited through the stored byte count, then the view's model is awaited
        // until it equals the server's avatar value.
        await(() -> (int) server.user("me").get("avatarBytes") > 0);
        await(() -> server.user("me").get("avatar").equals(ReflectionHelpers.getField(chat.findViewById(R.id.image_view).getTag(), "model")));
        Request request = (Request) chat.findViewById(R.id.image_view).getTag();
        await(request::isComplete);
    }
}
