package net.fennolor.prankchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Starts the app as the launcher does and feeds results between its screens. */
final class Screens {

    static ActivityController<MainActivity> main;

    /** Starts MainActivity and the ConversationActivity that it opens. */
    static ConversationActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
    }

    /** Runs the screen that the activity opened last for a result. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result that the screen set back to the activity that opened it. */
    static void returnResult(Activity from, Activity screen) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Answers the image picker that the activity opened last with a red w x h PNG whose MediaStore
     * orientation is the given number of degrees.
     */
    static void pickImage(Activity from, int w, int h, final int orientation) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://net.fennolor.prankchat.test/" + w + "x" + h);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        resolver.setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.ORIENTATION.equals(column) ? 0 : -1;
            }

            @Override
            public int getInt(int column) {
                return orientation;
            }

            @Override
            public void close() {
            }
        });
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
