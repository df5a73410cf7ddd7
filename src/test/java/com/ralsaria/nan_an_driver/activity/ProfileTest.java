/*
 * Robolectric tests of the driver's profile screens against a local backend. They cover editing
 * name and phone, uploading licence pictures, the picture picker's resizing and cancel, and the
 * avatar upload from the mine tab. The avatar tests include a failed write and leaving the screen
 * while the upload is still running. Each test checks what was saved by reading the backend's
 * driver detail node, which the server updates in place.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.ImageDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendServer server;
    /**
     * Read once in setUp and checked after requests, so the assertions depend on the server
     * changing this same node rather than replacing it.
     */
    private JsonNode detail;

    @Before
    public void setUp() {
        server = backend();
        detail = server.driver(PHONE).get("detail");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mineInformationEditsNameAndPhoneAndLeadsToDocuments() {
        loginDriver();
        MineInfomationActivity a = Robolectric.buildActivity(MineInfomationActivity.class).setup().get();
        waitFor(() -> "林志强".equals(text(a, R.id.mTV_name)));
        assertEquals("南安顺达汽车租赁有限公司", text(a, R.id.mTV_company));
        assertEquals(View.GONE, a.findViewById(R.id.mET_name).getVisibility());
        click(a, R.id.tv_save);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mET_name).getVisibility());
        ((EditText) a.findViewById(R.id.mET_name)).setText(" ");
        click(a, R.id.tv_save);
        assertEquals(a.getString(R.string.str_mine_name_empty), shownMessage());
        ((EditText) a.findViewById(R.id.mET_name)).setText("陈明");
        ((EditText) a.findViewById(R.id.mET_phone)).setText("13900000009");
        click(a, R.id.tv_save);
        waitFor(() -> "陈明".equals(text(a, R.id.mTV_name)));
        // The edited name and phone reach the server as real_name and phone_b, and the screen
        // leaves edit mode.
        assertEquals("陈明", detail.get("real_name").asText());
        assertEquals("13900000009", detail.get("phone_b").asText());
        assertEquals("13900000009", text(a, R.id.mTV_phone));
        assertEquals(View.GONE, a.findViewById(R.id.mET_name).getVisibility());
        // Clears what the screen started before, so the next started activity is the one opened by
        // the upload row.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.upload_information_ly);
        assertEquals(UploadInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void documentUploadSavesThePathAndShowsTheSide() {
        // The back of the driving licence was refused earlier ("2"); row 1 still reads as not
        // uploaded before the new picture.
        server.driver(PHONE).with("detail").put("drivercard_back_check", "2"); // refused before, sent again
        loginDriver();
        UploadInformationActivity a = Robolectric.buildActivity(UploadInformationActivity.class).setup().get();
        ListView list = a.findViewById(R.id.infomation_gv);
        // Waiting for row 1's URL makes sure the list has data before populateItems builds its
        // rows.
        waitFor(() -> a.infos.get(1).getUrl() != null);
        shadowOf(list).populateItems();
        View licence = list.getChildAt(1);
        assertEquals("正面(已通过)", ((TextView) list.getChildAt(0).findViewById(R.id.front_check_tv)).getText());
        assertEquals("反面(未上传)", ((TextView) licence.findViewById(R.id.back_check_tv)).getText());
        // Idles 250 ms per poll until the image loader has set its drawable on row 1's picture.
        waitFor(() -> { idleFor(250); return ((ImageView) list.getChildAt(1).findViewById(R.id.img_iv)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); });
        licence.findViewById(R.id.img_iv_2).performClick();
        // The back picture opens SysImageActivity with card set, which asks for a card-shaped
        // picture.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SysImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("card", false));
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("circlePhoto", photo));
        // The uploaded picture's server path is saved to drivercard_back and to the row.
        waitFor(() -> a.infos.get(1).getUrl2().startsWith("/upload/"));
        String path = detail.get("drivercard_back").asText();
        assertTrue(path.startsWith("/upload/"));
        assertEquals(path, a.infos.get(1).getUrl2());
        assertEquals(a.getString(R.string.str_upload_success), shownMessage());
        // opened again, the new back reads pending
        UploadInformationActivity again = Robolectric.buildActivity(UploadInformationActivity.class).setup().get();
        // A new screen reads back_check as "0", so the fresh upload shows as pending review.
        waitFor(() -> "0".equals(again.infos.get(1).getBack_check()));
        ListView list2 = again.findViewById(R.id.infomation_gv);
        shadowOf(list2).populateItems();
        assertEquals("反面(待审核)", ((TextView) list2.getChildAt(1).findViewById(R.id.back_check_tv)).getText());
    }

    @Test
    public void pickerHandsBackASmallPhotoAndCancelReturnsNothing() throws Exception {
        SysImageActivity head = Robolectric.buildActivity(SysImageActivity.class).setup().get();
        click(head, R.id.sys_image_tv_take_photo);
        Intent camera = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 900×600 camera picture comes back as a 300×300 photo when card is not set.
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888)));
        assertTrue(head.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        Bitmap photo = shadowOf(head).getResultIntent().getParcelableExtra("circlePhoto");
        assertEquals(300, photo.getWidth());
        assertEquals(300, photo.getHeight());

        Intent start = new Intent().putExtra("card", true);
        // With card set, a 900×600 album picture keeps its shape: 300 × 600/900 gives 300×200.
        SysImageActivity card = Robolectric.buildActivity(SysImageActivity.class, start).setup().get();
        File file = new File(card.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(card, R.id.sys_image_tv_from_album);
        Intent album = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        photo = shadowOf(card).getResultIntent().getParcelableExtra("circlePhoto");
        assertEquals(300, photo.getWidth());
        assertEquals(200, photo.getHeight());

        // Cancelling finishes with RESULT_CANCELED and no result intent.
        SysImageActivity cancel = Robolectric.buildActivity(SysImageActivity.class).setup().get();
        click(cancel, R.id.sys_image_tv_cancel);
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertNull(shadowOf(cancel).getResultIntent());
    }

    @Test
    public void avatarFromTheMineTabIsUploadedSavedAndShown() throws Exception {
        // Picks a new avatar from the mine tab twice: once with a write that fails, and once with
        // success.
        MainFragmentActivity main = MainFragmentActivityTest.main().get();
        ImageView head = main.findViewById(R.id.fragment_mine).findViewById(R.id.mine_iv_head);
        View loading = main.findViewById(R.id.fragment_mine).findViewById(R.id.loading);
        assertTrue(head.performClick());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SysImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // a picture that cannot be written ends in the failure message, nothing saved
        File blocked = new File(main.getCacheDir(), "photo_url.jpg");
        // A directory at the path where the photo would be written makes the write fail. The
        // failure message shows, the loading view hides, and photo_url keeps its seeded value.
        assertTrue(blocked.mkdirs());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("circlePhoto", photo));
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> main.getString(R.string.str_upload_failure).equals(shownMessage()));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("/upload/head_1.jpg", detail.get("photo_url").asText());
        assertTrue(blocked.delete());
        // Deleting the directory and painting the photo red makes the retry visibly different from
        // the first picture.
        photo.eraseColor(Color.RED);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("circlePhoto", photo));
        waitFor(() -> main.getString(R.string.str_upload_success).equals(shownMessage()));
        String path = detail.get("photo_url").asText();
        assertNotEquals("/upload/head_1.jpg", path);
        assertEquals(path, MyApplication.getInstance().getDriverDetail().getPhoto_url());
        // The head shows the picked bitmap itself, and the downloader then returns the same bitmap
        // for the new URL without decoding it again.
        assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());
        ImageView home = new ImageView(main);
        ImageDownloader.getInstance().download(MyApplication.getInstance().getHttpUrl(path), home);
        assertSame(photo, ((BitmapDrawable) home.getDrawable()).getBitmap());
        try (InputStream in = new URL(MyApplication.getInstance().getHttpUrl(path)).openStream()) {
            // The centre pixel of the 40×40 picture fetched over HTTP must be red; the margins of
            // 240 and 16 allow for JPEG loss.
            int pixel = BitmapFactory.decodeStream(in).getPixel(20, 20);
            assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
        }
    }

    @Test
    public void leavingTheMainScreenWhileTheAvatarUploadsDoesNotCrash() throws Exception {
        // Destroys the main screen while the avatar upload thread waits for the server, and checks
        // that no uncaught exception follows.
        ActivityController<MainFragmentActivity> controller = MainFragmentActivityTest.main();
        MainFragmentActivity main = controller.get();
        assertTrue(main.findViewById(R.id.fragment_mine).findViewById(R.id.mine_iv_head).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception from a thread is recorded in crash[0]; the previous handler is
        // restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // the stand-in answers the upload only once the screen is gone
            synchronized (server) {
                shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                        new Intent().putExtra("circlePhoto", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
                // The screen goes through pause, stop and destroy before this block releases the
                // server's lock.
                controller.pause().stop().destroy();
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Waits up to 10 s for each upload thread, so a crash after the screen is gone
                // would be recorded before the check.
                if (thread.getClass().getSimpleName().equals("PhotoUploadThread")) thread.join(10000);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }
}
