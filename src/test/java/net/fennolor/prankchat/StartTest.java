/*
 * Tests what ConversationActivity shows on start. A first run creates a default conversation with
 * a plain avatar. A later run shows the stored header, pictures and messages. The interstitial is
 * requested only when a network is active. A second Screens.start within one test reuses the same
 * databases, so rows written in between are what the new screen loads.
 */
package net.fennolor.prankchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstStartCreatesAConversationAndShowsTheAvatar() {
        ConversationActivity activity = Screens.start();
        // The default name comes from a string resource. The empty default last-seen line is
        // hidden.
        assertEquals("Friend", activity.userNameTextView.getText().toString());
        assertEquals(View.GONE, activity.lastSeenTextView.getVisibility());
        // The loader stays hidden on a first start, while the next test sees it after setting
        // "advs" to 0.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(0, activity.listView.getAdapter().getCount());
        // The first AUTOINCREMENT row id is 1.
        assertEquals(1, MainActivity.conversationDatabase.getFirst().id);
        Bitmap picture = ((BitmapDrawable) activity.userPicture.getDrawable()).getBitmap();
        // With no stored picture, the avatar is shown 200 pixels wide.
        assertEquals(200, picture.getWidth());
    }

    @Test
    public void startShowsTheStoredConversation() throws Exception {
        // This first start creates the row, which the test then edits through the databases before
        // starting again.
        Screens.start();
        Conversation stored = MainActivity.conversationDatabase.getFirst();
        stored.setLastSeen("online");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 600 x 800 PNG in the app's files dir serves as both the profile picture and the
        // background.
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        stored.setUserPictureUrl(picture.getPath());
        stored.setBackgroundImageUrl(picture.getPath());
        MainActivity.conversationDatabase.update(stored);
        Msg msg = new Msg();
        msg.setMessage("hi");
        msg.setType(0);
        MainActivity.msgDatabase.insert(stored.id, msg);
        // Sets "advs" in the "prank" preferences to 0. With that value the second start shows the
        // loader.
        RuntimeEnvironment.getApplication().getSharedPreferences("prank", 0).edit().putInt("advs", 0).commit();

        ConversationActivity activity = Screens.start();
        assertEquals("online", activity.lastSeenTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.lastSeenTextView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals("hi", ((Msg) activity.listView.getAdapter().getItem(0)).getMessage());
        assertNotNull(((ImageView) activity.findViewById(R.id.bg)).getDrawable());
        Bitmap shown = ((BitmapDrawable) activity.userPicture.getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        // The 600 x 800 file is shown as 600 x 600, a square crop at the shorter side without
        // scaling.
        assertEquals(600, shown.getHeight());
    }

    @Test
    public void interstitialIsShownOnlyWithANetwork() {
        Screens.start();
        // With the default network exactly one entry is logged under "InterstitialAd".
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        ShadowLog.clear();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable false, so nothing is logged for the ad.
        shadowOf(manager).setActiveNetworkInfo(null);
        Screens.start();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
