/*
 * Sets up the launcher activity, turns on CommonFunction's common callback and game share, then
 * checks the intents that showGameShare and showGameShareMail start. Each test reads the started
 * intent from the Robolectric shadow activity and finds the send intent inside it under
 * EXTRA_INTENT. The share test also checks that a result for another request code produces no
 * callback, while the share's own request code produces the GameShare callback.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorsatro.gameengine.CommonFunction;
import com.dorsatro.gameengine.ShadowCommonFunction;
import com.dorsatro.puzzlehero.AppActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Sharing the game's message and mail, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class GameShareTest {

    private AppActivity activity;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CommonFunction.getInstance().setCommonCallback(true);
        CommonFunction.getInstance().initGameShare();
    }

    @Test
    public void shareCarriesMessageLinkAndImageAndReportsItsOwnResultOnly() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        // An empty file is enough, since only the content URI made for it is checked, not its
        // bytes.
        new FileOutputStream(image).close();
        CommonFunction.getInstance().setGameShareInfo("Beat my score", "https://example.com/game", "app", image.getPath());
        CommonFunction.getInstance().showGameShare();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent share = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("Beat my score https://example.com/game", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the image path was turned into a content URI rather than passed
        // as a file URI.
        assertEquals("content", stream.getScheme());

        // requestCode + 1 stands for any request the share did not start; it must leave the
        // recorded calls empty.
        CommonFunction.getInstance().onActivityResult(started.requestCode + 1, Activity.RESULT_OK, null);
        assertTrue(ShadowCommonFunction.calls.isEmpty());
        CommonFunction.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        // The result code passed is RESULT_OK, which is -1 on Android, yet the callback reports 1.
        assertEquals("onCommonCallback GameShare 1", ShadowCommonFunction.calls.get(0));
    }

    @Test
    public void mailCarriesSubjectAndTextWithoutAttachment() {
        // An empty third argument gives a mail with no attachment, so EXTRA_STREAM stays unset.
        CommonFunction.getInstance().showGameShareMail("Invite", "Play with me", "");

        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Invite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play with me", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM) == null);
    }
}
