/*
 * Tests the three image pickers of ConversationActivity under native graphics: the profile
 * picture, a picture message and the background. Screens.pickImage answers each picker with a red
 * PNG of a given size and orientation. Each test then decodes the file whose path the databases
 * store and checks what is shown on screen.
 */
package net.fennolor.prankchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

    @Test
    public void profilePictureIsCroppedSavedStoredAndShownRound() {
        ConversationActivity activity = Screens.start();
        activity.userPicture.performClick();
        // An 800 x 600 pick is saved as 500 x 500, so the profile picture is cropped to a square
        // and scaled.
        Screens.pickImage(activity, 800, 600, 0);

        String path = MainActivity.conversationDatabase.getFirst().getUserPictureUrl();
        // Saved pictures go into a PrankApp directory.
        assertTrue(path.contains("/PrankApp/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());
        Bitmap shown = ((BitmapDrawable) activity.userPicture.getDrawable()).getBitmap();
        // A transparent corner and a red centre show that the displayed copy is rounded.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(250, 250));
    }

    @Test
    public void profilePictureKeepsThePicturesOfAnEarlierRun() throws Exception {
        ConversationActivity activity = Screens.start();
        // Generation ids start over in each process, so an earlier run saved pictures under the
        // ids that this run hands out next.
        int next = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).getGenerationId();
        File dir = new File(Environment.getExternalStorageDirectory(), "PrankApp");
        dir.mkdirs();
        // Creates 64 empty files under exactly the prankapp_<generation id>.png names this run
        // would hand out next.
        for (int id = next; id < next + 64; id++) {
            new FileOutputStream(new File(dir, "prankapp_" + id + ".png")).close();
        }
        activity.userPicture.performClick();
        Screens.pickImage(activity, 100, 100, 0);

        // 64 + 1 = 65 means the new picture got a new name instead of overwriting one. A decodable
        // 500-wide file confirms it is not one of the empty ones.
        assertEquals(65, dir.list().length);
        String path = MainActivity.conversationDatabase.getFirst().getUserPictureUrl();
        assertEquals(500, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void pictureMessageIsScaledShownAndStored() {
        ConversationActivity activity = Screens.start();
        activity.cameraImageView.performClick();
        // A 1080 x 1920 image at orientation 90 is turned to 1920 x 1080 and then halved to 960 x
        // 540.
        Screens.pickImage(activity, 1080, 1920, 90);

        Msg msg = MainActivity.msgDatabase.getMessages(activity.conversation.id).get(0);
        // Type 3 is a picture by author 1, the default author.
        assertEquals(3, msg.getType());
        Bitmap saved = BitmapFactory.decodeFile(msg.getPicture());
        assertEquals(960, saved.getWidth());
        assertEquals(540, saved.getHeight());
        // Passing a null convertView makes getView inflate a fresh row.
        View row = activity.listView.getAdapter().getView(0, null, activity.listView);
        ImageView picture = row.findViewById(R.id.msgPicture);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(960, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // Picture rows hide the text view and show the decoded file.
        assertEquals(View.GONE, row.findViewById(R.id.msgTextView).getVisibility());
    }

    @Test
    public void backgroundIsSavedStoredAndShown() {
        ConversationActivity activity = Screens.start();
        shadowOf(activity).clickMenuItem(R.id.setTheBackground);
        Screens.pickImage(activity, 600, 1200, 0);

        String path = MainActivity.conversationDatabase.getFirst().getBackgroundImageUrl();
        // A width of 480 is 0.8 of the picked 600, so the background is scaled down before saving.
        assertEquals(480, BitmapFactory.decodeFile(path).getWidth());
        assertNotNull(((ImageView) activity.findViewById(R.id.bg)).getDrawable());
    }
}
