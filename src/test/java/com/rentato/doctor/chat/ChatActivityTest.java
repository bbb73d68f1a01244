/*
 * Drives ChatActivity, signed in as 100001, against a partner account, checking both what the
 * screen shows and what reaches the partner's side through OtherDevice.as. Each test opens the
 * chat through the real login and then sends or receives messages. The helpers press buttons, hand
 * back the results that pickers, menus and dialogs would return, and wait through AppTests.waitFor
 * because sending and delivery finish asynchronously. row scrolls the ListView so that a
 * position's row exists before it is read.
 */
package com.rentato.doctor.chat;

import static com.rentato.doctor.chat.OtherDevice.as;
import static com.rentato.doctor.chat.OtherDevice.fresh;
import static com.rentato.doctor.chat.OtherDevice.send;
import static com.rentato.doctor.chat.OtherDevice.sendText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.msg.BaiduMapActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.activity.msg.ContextMenu;
import com.rentato.doctor.activity.msg.ShowBigImage;
import com.rentato.doctor.activity.msg.ShowNormalFileActivity;
import com.rentato.doctor.activity.msg.ShowVideoActivity;
import com.rentato.doctor.widget.dialog.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** ChatActivity with another chat account: texts, attachments, resending, the long-press menu. */
@RunWith(AppTestRunner.class)
public class ChatActivityTest {
    /**
     * JUnit builds a new instance for each test, so fresh is called again for every test.
     */
    private final String partner = fresh(6);
    private ChatActivity chat;
    private ListView list;

    private void openChat() throws Exception {
        // The main screen is opened first, as after a real login. The chat screen is then built
        // with the partner's id in the userId extra.
        AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
        chat = AppTests.open(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", partner));
        list = chat.findViewById(R.id.list);
    }

    @Test
    public void sendsTextGetsReplyAndReadMarks() throws Exception {
        openChat();
        // type returns the sent message's id, which the partner acks as read so that the read mark
        // can be checked here.
        String sent = type("你好");
        as(partner, () -> {
            EMMessage got = EMChatManager.getInstance().getConversation("100001").getLastMessage();
            assertEquals("你好", ((TextMessageBody) got.getBody()).getMessage());
            EMChatManager.getInstance().ackMessageRead("100001", sent);
        });
        // The read receipt reaches this device asynchronously, so the row's ack icon is polled
        // for.
        assertTrue(AppTests.waitFor(() -> row(0).findViewById(R.id.iv_ack).getVisibility() == View.VISIBLE));
        as(partner, () -> sendText("100001", "收到"));
        // Two items are expected: the sent text at position 0 and the partner's reply at position
        // 1.
        assertTrue(AppTests.waitFor(() -> list.getCount() == 2 && "收到".equals(text(row(1)))));
        // the reply was shown: its read mark went back to the partner
        as(partner, () -> assertTrue(EMChatManager.getInstance().getConversation("100001").getLastMessage().isAcked));
    }

    @Test
    public void sendsEachKindOfAttachment() throws Exception {
        openChat();
        chat.findViewById(R.id.btn_more).performClick();
        // the gallery hands back a content Uri: the screen copies it into a file of its own
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(chat.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        pick(R.id.btn_picture, Intent.ACTION_GET_CONTENT, photo);
        File voice = file("voice.amr");
        // The voice file is given a duration of 3000 ms, and its row is expected to show that as
        // 3".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(voice.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        pick(R.id.btn_voice, MediaStore.Audio.Media.RECORD_SOUND_ACTION, Uri.fromFile(voice));
        pick(R.id.btn_video, Intent.ACTION_GET_CONTENT, Uri.fromFile(file("clip.mp4")));
        pick(R.id.btn_file, Intent.ACTION_GET_CONTENT, Uri.fromFile(file("report.pdf")));
        sendLocation("北京协和医院");
        // The five messages are in the order they were picked: image, voice, video, file,
        // location. The row indices below and the partner's types array follow that order.
        assertEquals(5, list.getCount());
        assertTrue(((ImageView) row(0).findViewById(R.id.iv_chatcontent)).getDrawable() instanceof BitmapDrawable);
        assertEquals("3\"", text(row(1)));
        ImageView video = row(2).findViewById(R.id.iv_chatcontent);
        // clip.mp4 holds only the bytes of its own name, so the row is checked for the resource
        // its drawable was created from.
        assertEquals(R.drawable.video_play, shadowOf(video.getDrawable()).getCreatedFromResId());
        // The file row's text must start with the file name and a newline; what follows is not
        // checked.
        assertTrue(text(row(3)).startsWith("report.pdf\n"));
        assertEquals("北京协和医院", text(row(4)));
        as(partner, () -> {
            EMConversation got = EMChatManager.getInstance().getConversation("100001");
            assertEquals(5, got.getMsgCount());
            EMMessage.Type[] types = {EMMessage.Type.IMAGE, EMMessage.Type.VOICE, EMMessage.Type.VIDEO,
                    EMMessage.Type.FILE, EMMessage.Type.LOCATION};
            for (int i = 0; i < 5; i++)
                assertEquals(types[i], got.getAllMessages().get(i).getType());
        });
    }

    @Test
    public void resendsAFailedMessageOnceConfirmed() throws Exception {
        openChat();
        EMChatManager.getInstance().logout(); // the chat connection is gone: sending fails
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("再发一次");
        chat.findViewById(R.id.btn_send).performClick();
        // The single row must show its status icon, which marks the failed send.
        assertTrue(AppTests.waitFor(() -> list.getChildCount() == 1
                && row(0).findViewById(R.id.msg_status).getVisibility() == View.VISIBLE));
        // The chat account signs back in so that the resend can succeed.
        AppTests.chatSignIn("100001");

        // Tapping the failed status asks for confirmation with request code 5. The dialog is built
        // from that Intent, OK is pressed, and the dialog's result goes back to the chat.
        row(0).findViewById(R.id.msg_status).performClick();
        IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(5, confirm.requestCode);
        AlertDialog dialog = AppTests.open(AlertDialog.class, confirm.intent);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(chat).receiveResult(confirm.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // The resend is finished when the message's status turns SUCCESS; after that the status
        // icon must be gone.
        assertTrue(AppTests.waitFor(() -> list.getAdapter().getItem(0) instanceof EMMessage
                && ((EMMessage) list.getAdapter().getItem(0)).status == EMMessage.Status.SUCCESS));
        assertEquals(View.GONE, row(0).findViewById(R.id.msg_status).getVisibility());
        as(partner, () -> assertEquals("再发一次", ((TextMessageBody) EMChatManager.getInstance()
                .getConversation("100001").getLastMessage().getBody()).getMessage()));
    }

    @Test
    public void longPressMenuCopiesAndDeletes() throws Exception {
        openChat();
        type("抄一下");
        // Only the menu's choice goes back to the chat, through result; it is not applied on the
        // menu screen itself.
        ContextMenu menu = longPress(row(0).findViewById(R.id.tv_chatcontent));
        menu.findViewById(R.id.copy).performClick();
        result(menu);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抄一下", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a location offers no copy; delete takes the message out of the list and the conversation
        sendLocation("地坛");
        menu = longPress(row(1).findViewById(R.id.tv_chatcontent));
        assertEquals(View.GONE, menu.findViewById(R.id.copy).getVisibility());
        menu.findViewById(R.id.delete).performClick();
        result(menu);
        // The wait's outcome is left to the assertions that follow.
        AppTests.waitFor(() -> list.getChildCount() == 1);
        // On this device the conversation is looked up by the partner's name, and one message must
        // be left in it.
        assertEquals(1, EMChatManager.getInstance().getConversation(partner).getMsgCount());
        assertEquals("抄一下", text(row(0)));
    }

    @Test
    public void viewersOpenOnTheTappedMessage() throws Exception {
        AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
        // Each file holds the bytes of its own name, except photo, which the next line overwrites
        // with a real PNG so that it decodes.
        File photo = file("photo.png"), clip = file("clip.mp4"), notes = file("notes.txt"), voice = file("hello.amr");
        Files.write(photo.toPath(), png());
        MessageBody[] bodies = {new ImageMessageBody(photo), new VideoMessageBody(clip),
                new NormalFileMessageBody(notes), new LocationMessageBody("天坛", 39.88, 116.41),
                new VoiceMessageBody(voice, 2)};
        EMMessage.Type[] types = {EMMessage.Type.IMAGE, EMMessage.Type.VIDEO, EMMessage.Type.FILE,
                EMMessage.Type.LOCATION, EMMessage.Type.VOICE};
        for (int i = 0; i < bodies.length; i++) {
            // Copied to an effectively final local so the lambda can capture it.
            int kind = i;
            // All five messages are sent from the partner before the chat opens, in the order
            // image, video, file, location, voice, and the row indices below follow that order.
            as(partner, () -> send("100001", types[kind], bodies[kind], false));
        }
        chat = AppTests.open(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", partner));
        list = chat.findViewById(R.id.list);
        // Incoming messages arrive asynchronously, so the list is polled until it holds all five.
        assertTrue(AppTests.waitFor(() -> list.getCount() == 5));

        ShowBigImage big = AppTests.open(ShowBigImage.class, tap(row(0).findViewById(R.id.iv_chatcontent)));
        assertTrue(((ImageView) big.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        ShowVideoActivity video = AppTests.open(ShowVideoActivity.class, tap(row(1).findViewById(R.id.iv_chatcontent)));
        // The VideoView must be given clip's local path.
        assertEquals(clip.getPath(), shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());

        // a file not here yet is fetched, then handed to an app that opens it
        ShowNormalFileActivity fetch = AppTests.open(ShowNormalFileActivity.class,
                tap(row(2).findViewById(R.id.tv_chatcontent)));
        assertTrue(AppTests.waitFor(fetch::isFinishing));
        Intent view = AppTests.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened file must hold what file() wrote, the name notes.txt, so its content proves
        // the copy handed on is the one the partner sent.
        assertEquals("notes.txt", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));

        BaiduMapActivity map = AppTests.open(BaiduMapActivity.class, tap(row(3).findViewById(R.id.tv_chatcontent)));
        // The address is followed by a newline and then the latitude; only this start is checked,
        // not the longitude.
        assertTrue(((TextView) map.findViewById(R.id.map_address)).getText().toString().startsWith("天坛\n39.88"));

        // a voice message plays from its downloaded file, loses its unheard mark and is acked
        EMMessage heard = (EMMessage) list.getAdapter().getItem(4);
        String local = ((VoiceMessageBody) heard.getBody()).getLocalUrl();
        // A duration of 2000 ms and a preparation delay of 0 are registered for the downloaded
        // path, so the media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View unheard = row(4).findViewById(R.id.iv_unread_voice);
        assertEquals(View.VISIBLE, unheard.getVisibility());
        row(4).findViewById(R.id.iv_chatcontent).performClick();
        // The mark is checked right after the click with no wait, so hiding it must happen during
        // the click itself.
        assertEquals(View.INVISIBLE, unheard.getVisibility());
        assertTrue(heard.isListened());
        as(partner, () -> assertTrue(EMChatManager.getInstance().getConversation("100001").getLastMessage().isAcked));
    }

    /** Taps the view and returns the Intent of the screen it opens. */
    private static Intent tap(View view) throws Exception {
        // Drains the Intents already started, so the Intent returned is the one this click opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
        view.performClick();
        return AppTests.nextStarted();
    }

    private String type(String words) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(words);
        chat.findViewById(R.id.btn_send).performClick();
        // count is read after the click, and the new message is expected as the last item, at
        // count - 1. The wait needs as many drawn rows as messages and every message sent.
        int count = list.getCount();
        assertTrue(AppTests.waitFor(() -> list.getChildCount() == count && allSent()));
        assertEquals(words, text(row(count - 1)));
        // This id is what the partner later acks as read.
        return ((EMMessage) list.getAdapter().getItem(count - 1)).getMsgId();
    }

    private void sendLocation(String address) throws Exception {
        chat.findViewById(R.id.btn_location).performClick();
        // The map screen is started for a result. It is built from that Intent, the typed address
        // is sent, and the map's result is delivered to the chat the way onActivityResult would
        // receive it.
        IntentForResult where = shadowOf(chat).getNextStartedActivityForResult();
        BaiduMapActivity map = AppTests.open(BaiduMapActivity.class, where.intent);
        ((EditText) map.findViewById(R.id.et_address)).setText(address);
        map.findViewById(R.id.btn_location_send).performClick();
        shadowOf(chat).receiveResult(where.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        sent();
    }

    private void pick(int button, String action, Uri picked) throws Exception {
        chat.findViewById(button).performClick();
        IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // Answers as a picker app would, with RESULT_OK and the chosen Uri as data, without any
        // picker being started.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        sent();
    }

    /** Waits for the new message's row to be drawn, which sends it, and for the sending to end. */
    private void sent() throws Exception {
        assertTrue(AppTests.waitFor(this::allSent));
    }

    private ContextMenu longPress(View view) {
        view.performLongClick();
        IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        // The request code must be 3, which distinguishes this menu from other screens started for
        // a result.
        assertEquals(3, asked.requestCode);
        return AppTests.open(ContextMenu.class, asked.intent);
    }

    private void result(ContextMenu menu) {
        // A new Intent naming ContextMenu is passed in place of the one the long press started.
        shadowOf(chat).receiveResult(new Intent(chat, ContextMenu.class), shadowOf(menu).getResultCode(),
                shadowOf(menu).getResultIntent());
    }

    /**
     * True on an empty list. Any message not yet SUCCESS, including a failed one, makes it false.
     */
    private boolean allSent() {
        for (int i = 0; i < list.getCount(); i++)
            if (((EMMessage) list.getAdapter().getItem(i)).status != EMMessage.Status.SUCCESS)
                return false;
        return true;
    }

    /** The row drawn for the message at this position, scrolled into view. */
    private View row(int position) throws Exception {
        // The child index is relative to the first visible position: with rows 3 to 7 visible,
        // position 5 is child 2.
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            // selected until laid out: a message sent meanwhile may scroll the list back to its end
            AppTests.waitFor(() -> {
                if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())
                    list.setSelection(position);
                return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
            });
        }
        // Returns null if the wait ran out before the row was laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 6 bitmap compressed as PNG, a real image that the screens can decode.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File file(String name) throws Exception {
        // Written to the app's cache dir with its own name as content, so each file is non-empty
        // and its content identifies it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }
}
