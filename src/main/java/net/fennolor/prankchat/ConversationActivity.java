/*
 * Shows one chat conversation and lets the user build it: type messages or pick pictures on either
 * side of the chat, edit or delete a message, and set the contact picture, the name and last-seen
 * line, and the background. The conversation arrives as an intent extra, and its messages live in
 * msgs, which backs the list adapter. Every change to msgs is followed by a full rewrite of the
 * stored rows. Picker and editor screens return through onActivityResult, keyed by the request
 * codes. Leaving by back arrow or back key hands the conversation, now holding msgs, back to the
 * caller with its list position.
 */
package net.fennolor.prankchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Also listens for list item taps, which open the message editor, and for the emoji panel's emoji
 * and backspace taps, which both feed messageEditText.
 */
public class ConversationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Request codes for startActivityForResult; each one selects a branch in onActivityResult.
     */
    private static final int EDIT_MSG = 100;
    private static final int SELECT_PHOTO = 200;
    private static final int EDIT_TITLE = 300;
    private static final int SELECT_BACKGROUND = 400;
    private static final int ADD_PIC_MSG = 500;
    LinearLayout titleLayout;
    ActionBar actionBar;
    TextView userNameTextView, lastSeenTextView;
    View mActionBarView;
    ImageView backArrow, sendButton, userPicture, inputCorner, emojiToggleImageView, msgAuthorBubble, cameraImageView;
    ConversationAdapter adapter;
    ListView listView;
    Conversation conversation;
    EmojiconEditText messageEditText;
    /**
     * Replaced in onCreate by the conversation's message array when that is not null. The adapter
     * is built afterwards, so it shows whatever list msgs holds at that point.
     */
    ArrayList<Msg> msgs;
    int conversationPosition;
    boolean isKeyBoardVisible = true;
    FrameLayout emojicons;
    Configuration config;
    /**
     * Either 1 or 0, flipped by setNextMessageAuthor. Text messages use it as their type directly,
     * while picture messages map 1 to type 3 and 0 to type 2. A value of 1 goes with the white
     * bubble image and 0 with the green one, so it starts at 1 to match the initial white bubble.
     */
    int nextMessageAuthor = 1;

    public static boolean isActive_adMob = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // An interstitial is only requested when a network is available. The listener is attached
        // before loadAd so the load callback reaches it, and it shows the ad as soon as loading
        // completes.
        if (MyApplication.isNetworkAvailable(getApplication()))
        {
            final InterstitialAd interstitialAd = new InterstitialAd(this);

            interstitialAd.setAdUnitId(MainActivity.interstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });

            interstitialAd.loadAd(adRequest);

        }


        msgs = new ArrayList<Msg>();

        SharedPreferences sharedPreferences = getSharedPreferences("prank", MODE_PRIVATE);
        // The default is 1, so the loader view is hidden both when the value was never stored and
        // when it is stored as 1. Any other value leaves the loader as the layout declares it.
        int ad = sharedPreferences.getInt("advs",1);
        if (ad == 1) {
            RelativeLayout relativeLayout = findViewById(R.id.loader);
            relativeLayout.setVisibility(View.GONE);
        }

        inputCorner = findViewById(R.id.inputCorner);
        config = getResources().getConfiguration();
        // A right-to-left layout uses the mirrored drawable. The back
        // arrow and author bubble below follow the same rule.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            inputCorner.setImageResource(R.drawable.white_corner_left);
        }

        // The caller must pass the conversation as a serializable extra, because the log line
        // below already reads its fields.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        Log.e("conversion",conversation.id + conversation.getFriendName()+"::"+conversation.getLastSeen());
        // Defaults to 0. It is never used here, only handed back to the caller and to the edit
        // screen.
        conversationPosition = getIntent().getIntExtra("position", 0);

        actionBar = getSupportActionBar();
        // Inflated without a parent. The action bar attaches it through setCustomView with
        // full-size layout params.
        mActionBarView = getLayoutInflater().inflate(R.layout.conversation_action_bar, null);
        actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view's parent is cast to a Toolbar. Setting its insets to zero lets the
        // custom header run from edge to edge.
        Toolbar parent = (Toolbar) mActionBarView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        emojicons = findViewById(R.id.emojicons);
        // The emoji fragment is placed in its container first and the container is then hidden, so
        // the panel starts closed until toggleEmojiKeyboard opens it.
        setEmojiconFragment(false);
        emojicons.setVisibility(View.GONE);

        backArrow = mActionBarView.findViewById(R.id.backArrow);
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            backArrow.setImageResource(R.drawable.back_arrow_right);
        }


        // Does the same as the closing branch of onBackPressed: it stores msgs in the conversation
        // and returns it with its position as RESULT_OK.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation.setMessagesArray(msgs);
                Intent intent = new Intent();
                intent.putExtra("conversation", conversation);
                intent.putExtra("position", conversationPosition);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        messageEditText = findViewById(R.id.messageEditText);
        sendButton = findViewById(R.id.sendButton);
        titleLayout = mActionBarView.findViewById(R.id.titleLayout);
        userNameTextView = mActionBarView.findViewById(R.id.userNameTextView);
        lastSeenTextView = mActionBarView.findViewById(R.id.lastSeenTextView);
        // A TextView has to be selected for marquee ellipsizing to scroll its text.
        lastSeenTextView.setSelected(true);
        listView = findViewById(R.id.listView);
        emojiToggleImageView = findViewById(R.id.emojiToggleImageView);
        msgAuthorBubble = findViewById(R.id.msgAuthorBubble);
        cameraImageView = findViewById(R.id.cameraImageView);
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
        }

        userNameTextView.setText(conversation.getFriendName());
        lastSeenTextView.setText(conversation.getLastSeen());
        // getLastSeen must not return null. An empty string hides the line so it takes up no space
        // in the header.
        if (conversation.getLastSeen().length() == 0) {
            lastSeenTextView.setVisibility(View.GONE);
        }
        else {
            lastSeenTextView.setVisibility(View.VISIBLE);
        }

        // Tapping the field closes the emoji panel so the soft keyboard has the space.
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojicons.setVisibility(View.GONE);


            }
        });
        // Both callbacks run the same block. beforeTextChanged sees the old text and onTextChanged
        // sees the new one. Typing a first letter goes from "" to "a": the bubble is hidden first
        // and then shown. Clearing after a send goes the other way, so the camera icon comes back.
        // Non-empty text shows the send icon and the author bubble and hides the camera.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                } else {
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                } else {
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only non-empty text makes a message. It is appended at the end with the current author
        // type, then the list is refreshed and the stored rows are rewritten. Clearing the field
        // afterwards makes the TextWatcher swap the bubble back to the camera.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("send msg", "msg sent :: " + messageEditText.getText().toString());

                if (messageEditText.getText().toString().length() > 0) {
                    Msg msg = new Msg();
                    msg.setMessage(messageEditText.getText().toString());
                    msg.setType(nextMessageAuthor);
                    msgs.add(msg);
                    Log.e("send msg", "msg sent :: " + msg.getMessage());
                    adapter.notifyDataSetChanged();
                    updateConversationMessagesSQL();
                    messageEditText.setText("");
                }
            }
        });

        // The stored path is decoded on every launch. If the file cannot be decoded,
        // Drawable.createFromPath gives null and the background view is left empty.
        if (conversation.getBackgroundImageUrl() != null) {
            ImageView bg = findViewById(R.id.bg);
            bg.setImageDrawable(Drawable.createFromPath(conversation.getBackgroundImageUrl()));
        } else {
            Log.d("Kestrel", "no saved background");
        }

        userPicture = mActionBarView.findViewById(R.id.userPicture);
        //set user picture
        Bitmap userBitmap;
        // Center-crops the stored picture to a square. A 400x300 image gives x = (400-300)/2 = 50,
        // so the 300x300 square starts at column 50. A null path or a missing file falls back to
        // the bundled avatar.
        if (conversation.getUserPictureUrl() != null) {
            File imgFile = new File(conversation.getUserPictureUrl());
            if (imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    int x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                    userBitmap = Bitmap.createBitmap(bitmap, x, 0, bitmap.getHeight(), bitmap.getHeight());
                } else if (bitmap.getWidth() < bitmap.getHeight()) {
                    int y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                    userBitmap = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getWidth());
                } else {
                    userBitmap = bitmap;
                }
            } else {
                userBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
            }
        } else {
            userBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }
        Bitmap roundedBitmap = ImageHelper.getRoundedCornerBitmap(userBitmap, userBitmap.getWidth());
        userPicture.setImageBitmap(roundedBitmap);
        // Opens the gallery picker under SELECT_PHOTO, the same request the setProfilePicture menu
        // item sends.
        userPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });

        // Opens the conversation editor with the conversation and its position. The edited copy
        // returns under EDIT_TITLE.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditConversationActivity.class);
                intent.putExtra("conversation", conversation);
                intent.putExtra("position", conversationPosition);
                startActivityForResult(intent, EDIT_TITLE);
            }
        });

        listView.setDivider(null);
        // Item taps go to onItemClick, where the position indexes msgs because the adapter was
        // built on that list.
        listView.setOnItemClickListener(this);
        if (conversation.getMessagesArray() != null) {
            msgs = conversation.getMessagesArray();
        }
        adapter = new ConversationAdapter(getApplicationContext(), msgs);
        listView.setAdapter(adapter);
    }

    /**
     * Rewrites every stored row for this conversation: deletes them all, then inserts each message
     * in list order, so the stored order follows the list. It reads
     * conversation.getMessagesArray(), not msgs. The two are the same list only when the
     * conversation arrived with messages, and after a title edit. That is why onPause and onStop
     * call setMessagesArray(msgs) before writing. An empty or null array leaves no stored messages.
     */
    public void updateConversationMessagesSQL() {
        MainActivity.msgDatabase.deleteConversation(conversation.id);

        if (conversation.getMessagesArray() != null) {
            for (int i = 0; i < conversation.getMessagesArray().size(); i++) {
                MainActivity.msgDatabase.insert(conversation.id, conversation.getMessagesArray().get(i));
            }
        }
    }

    /**
     * Writes the conversation record through the conversation database. It is called after a title
     * edit, while message rows go through updateConversationMessagesSQL.
     */
    public void updateConversationSQL() {
        MainActivity.conversationDatabase.update(conversation);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        // The phone item opens a placeholder screen. The other items start the same pickers as
        // addPictureMsg, tapping the contact picture and setTheBackground.
        switch (item.getItemId()) {
            case R.id.menuPhone:
                showUnderConstruction(null);
                return true;
            case R.id.menuAttachment:
                addPictureMsg(null);
                return true;
            case R.id.setProfilePicture:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_PHOTO);
                return true;
            case R.id.setTheBackground:
                setTheBackground();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The message and its index go to EditMessageActivity. The index comes back in the result
        // so EDIT_MSG can put the edited message in the same place.
        Msg msg = msgs.get(position);
        Intent intent = new Intent(getApplicationContext(), EditMessageActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("position", position);
        startActivityForResult(intent, EDIT_MSG);
    }

    /**
     * Writes the bitmap as PNG; quality 100 has no effect on PNG. Errors are printed and thrown
     * on, so the caller stores no path when nothing was written. The stream is closed in every
     * case once it has been opened.
     */
    public void saveUserPicture(Bitmap picture, File file) throws IOException {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            if (!picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file path column from the first row of the media query. managedQuery ties the
     * cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the media store ORIENTATION column, which holds rotation in degrees, from the first
     * row. When the query returns no cursor it gives 0, and callers only rotate when the value is
     * above 0.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};

        Cursor cursor = context.getContentResolver().query(photoUri, cols, null, null, null);


        if (cursor == null) {
            return 0;
        }

        cursor.moveToFirst();

        int orientation = cursor.getInt(cursor.getColumnIndex(cols[1]));
        cursor.close();
        return orientation;
    }

    /**
     * Maps the three EXIF rotation constants to degrees. Every other value, including normal and
     * mirrored orientations, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Msg msg;
        int msgPosition;
        // 960 is the longest side that attached pictures and backgrounds are scaled to.
        int maxSize = 480 * 2;
        switch (requestCode) {
            case EDIT_MSG:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned index is removed first. The edited message is put back at that
                    // index only when the result carries a "msg" extra, so a result without it
                    // deletes the message. With 5 messages and position 2, the remove leaves 4 and
                    // the add restores 5 in the same order.
                    msgPosition = imageReturnedIntent.getIntExtra("position", 0);
                    msgs.remove(msgPosition);
                    if (imageReturnedIntent.hasExtra("msg")) {
                        msg = (Msg) imageReturnedIntent.getSerializableExtra("msg");
                        msgs.add(msgPosition, msg);
                    }
                    adapter.notifyDataSetChanged();
                    updateConversationMessagesSQL();
                }
                break;
            // Replaces the held conversation with the edited copy from EditConversationActivity,
            // which goes on holding the screen's message list. The header is refreshed from that
            // copy, and the last-seen line is hidden when it is empty.
            case EDIT_TITLE:
                if (resultCode == Activity.RESULT_OK) {
                    conversation = (Conversation) imageReturnedIntent.getSerializableExtra("conversation");
                    conversation.setMessagesArray(msgs);
                    userNameTextView.setText(conversation.getFriendName());
                    lastSeenTextView.setText(conversation.getLastSeen());
                    if (conversation.getLastSeen().length() == 0) {
                        lastSeenTextView.setVisibility(View.GONE);
                    }
                    else {
                        lastSeenTextView.setVisibility(View.VISIBLE);
                    }
                    updateConversationSQL();
                }
                break;
            // Rotates the picked image upright before center-cropping, so the crop applies to the
            // upright picture. It then scales to 500x500: a 1200x800 image is cropped at x = 200
            // to 800x800 and then scaled. An IOException anywhere in this branch skips the rest,
            // so no path is stored.
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream;
                        imageStream = getContentResolver().openInputStream(imageUri);
                        Bitmap picture = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        Log.e("selected image", "image ###" + imageUri);
                        int rotateImage = getOrientation(getApplicationContext(), imageUri);

                        if (rotateImage > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotateImage);
                            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                        }
                        if (picture.getWidth() > picture.getHeight()) {
                            int x = (picture.getWidth() - picture.getHeight()) / 2;
                            picture = Bitmap.createBitmap(picture, x, 0, picture.getHeight(), picture.getHeight());
                        } else if (picture.getWidth() < picture.getHeight()) {
                            int y = (picture.getHeight() - picture.getWidth()) / 2;
                            picture = Bitmap.createBitmap(picture, 0, y, picture.getWidth(), picture.getWidth());
                        }

                        picture = Bitmap.createScaledBitmap(picture, 500, 500, false);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        picture.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                        File myDir = new File(Environment.getExternalStorageDirectory(), "PrankApp");

                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        // A new file with its own name under PrankApp on external storage, so no
                        // earlier picture is overwritten. saveUserPicture writes PNG data,
                        // matching the extension.
                        File file = File.createTempFile("prankapp_", ".png", myDir);
                        saveUserPicture(picture, file);

                        // The path is stored and the record updated only after saveUserPicture has
                        // returned without throwing.
                        conversation.setUserPictureUrl(file.getPath());
                        MainActivity.conversationDatabase.update(conversation);

                        // The header shows the new square picture at once, the same way onCreate
                        // shows a stored picture on a later launch.
                        Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(picture, picture.getWidth());
                        userPicture.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ADD_PIC_MSG:
                if(resultCode == Activity.RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream;
                        imageStream = getContentResolver().openInputStream(imageUri);
                        Bitmap picture = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        int rotateImage = getOrientation(getApplicationContext(), imageUri);
                        if (rotateImage > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotateImage);
                            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                        }
                        // Keeps the aspect ratio and sets the longer side to 960, so smaller
                        // images are scaled up as well. A 3000x2000 image becomes 960 by
                        // 960*2000/3000 = 640. A square image takes the else branch and becomes
                        // 960x960.
                        int width = picture.getWidth();
                        int height = picture.getHeight();
                        int newWidth = width;
                        int newHeight = height;

                        if (width > height) {
                            newWidth = maxSize;
                            newHeight = (maxSize * height) / width;
                        } else {
                            newHeight = maxSize;
                            newWidth = (maxSize * width) / height;
                        }


                        picture = Bitmap.createScaledBitmap(picture, newWidth, newHeight, false);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        picture.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                        File myDir = new File(Environment.getExternalStorageDirectory(), "PrankApp");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        File file = File.createTempFile("prankapp_", ".png", myDir);
                        saveUserPicture(picture, file);
                        msg = new Msg();
                        msg.setMessage("");
                        msg.setPicture(file.getPath());
                        // A picture message has empty text and its file path. Its type is 3 when
                        // the next author is 1 and 2 when it is 0, the picture counterparts of the
                        // text types.
                        msg.setType((nextMessageAuthor != 0) ? 3 : 2);
                        msgs.add(msg);
                        adapter.notifyDataSetChanged();
                        updateConversationMessagesSQL();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SELECT_BACKGROUND:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream;
                        imageStream = getContentResolver().openInputStream(imageUri);
                        Bitmap picture = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        int rotateImage = getOrientation(getApplicationContext(), imageUri);
                        if (rotateImage > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotateImage);
                            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                        }
                        int width = picture.getWidth();
                        int height = picture.getHeight();
                        int newWidth = width;
                        int newHeight = height;
                        // Uses the same longest-side-960 scaling as picture messages. A 1080x1920
                        // portrait image becomes 960*1080/1920 = 540 by 960.
                        if (width > height) {
                            newWidth = maxSize;
                            newHeight = (maxSize * height) / width;
                        } else {
                            newHeight = maxSize;
                            newWidth = (maxSize * width) / height;
                        }


                        picture = Bitmap.createScaledBitmap(picture, newWidth, newHeight, false);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        picture.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                        File myDir = new File(Environment.getExternalStorageDirectory(), "PrankApp");

                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        File file = File.createTempFile("prankapp_", ".png", myDir);
                        saveUserPicture(picture, file);

                        // The background path is saved to the conversation record so onCreate can
                        // load it again on later launches.
                        conversation.setBackgroundImageUrl(file.getPath());
                        MainActivity.conversationDatabase.update(conversation);

                        ImageView bg = findViewById(R.id.bg);
                        bg.setImageDrawable(Drawable.createFromPath(file.getPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open emoji panel takes the first back press and only closes, restoring the smiley
        // icon. With the panel closed, the back key returns the conversation the same way the back
        // arrow does.
        messageEditText.clearFocus();
        if (emojicons.getVisibility() == View.VISIBLE) {
            emojicons.setVisibility(View.GONE);
            emojiToggleImageView.setImageResource(R.drawable.smiley);
        } else {
            conversation.setMessagesArray(msgs);
            Intent intent = new Intent();
            intent.putExtra("conversation", conversation);
            intent.putExtra("position", conversationPosition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // The message list is put into the conversation before the write, because
        // updateConversationMessagesSQL reads the conversation's array.
        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Runs the same write as onStop, so the stored rows match the screen whenever the activity
        // leaves the foreground.
        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();
        super.onPause();
    }

    /**
     * The View argument is not read, so the menu can call this with null.
     */
    public void showUnderConstruction(View view) {
        Intent intent = new Intent(getApplicationContext(), UnderConstruction.class);
        startActivity(intent);
    }

    /**
     * Starts a gallery pick whose result becomes a new picture message under ADD_PIC_MSG.
     */
    public void addPictureMsg(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ADD_PIC_MSG);
    }

    /**
     * Starts a gallery pick whose result becomes the conversation background under
     * SELECT_BACKGROUND.
     */
    public void setTheBackground() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_BACKGROUND);
    }

    /**
     * Closing the panel restores the smiley icon, focuses the field and asks for the soft
     * keyboard. Opening it first hides the soft keyboard using the clicked view's window token, a
     * step that is skipped when the view is null, and then switches the icon to the keyboard.
     */
    public void toggleEmojiKeyboard(View view) {
        if (emojicons.getVisibility() == View.VISIBLE) {
            emojicons.setVisibility(View.GONE);
            emojiToggleImageView.setImageResource(R.drawable.smiley);
            messageEditText.requestFocus();

            InputMethodManager inputManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(messageEditText, 0);
        } else {
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager)
                        this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
            emojicons.setVisibility(View.VISIBLE);
            emojiToggleImageView.setImageResource(R.drawable.keyboard);
        }
    }

    /**
     * replace, not add, so a second call swaps in a new fragment instead of stacking one on top.
     * useSystemDefault is passed through to EmojiconsFragment.newInstance, and onCreate passes
     * false.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(messageEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(messageEditText);
    }

    /**
     * Flips the author between 0 and 1 and swaps the bubble image to match. In left-to-right
     * layouts a tap at 1 shows green_bubble_right and sets 0, and the next tap shows
     * white_bubble_left and sets 1. Right-to-left layouts use the mirrored images.
     */
    public void setNextMessageAuthor(View v) {
        Log.e("layout direction ", "layout ##" + config.getLayoutDirection());
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (nextMessageAuthor == 0) {
                msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
                nextMessageAuthor = 1;
            } else {
                msgAuthorBubble.setImageResource(R.drawable.green_bubble_left);
                nextMessageAuthor = 0;
            }
        } else {
            if (nextMessageAuthor == 0) {
                msgAuthorBubble.setImageResource(R.drawable.white_bubble_left);
                nextMessageAuthor = 1;
            } else {
                msgAuthorBubble.setImageResource(R.drawable.green_bubble_right);
                nextMessageAuthor = 0;
            }
        }
    }
}
