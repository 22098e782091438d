package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dorsatro.gameengine.CommonFunction;
import com.dorsatro.puzzlehero.SmartApplication;

import java.io.File;

/**
 * Shares the game's message, link and image through the system's share sheet, and sends mail with
 * an attachment. The outcome reaches the engine as the common callback "GameShare".
 */
public class GameShareManager {

    /**
     * Request code of the share sheet; every other activity result is ignored here.
     */
    private static final int REQUEST_SHARE = 1002;

    private static GameShareManager sInstance;

    private boolean initialized = false;
    private String message = "";
    private String url = "";
    private String imagePath = "";

    /**
     * Created lazily. The class lock keeps it to a single instance.
     */
    public static synchronized GameShareManager getInstance() {
        if (sInstance == null)
            sInstance = new GameShareManager();
        return sInstance;
    }

    public synchronized void init() {
        initialized = true;
    }

    /**
     * appId names the app on the social networks' own share dialogs, which this manager doesn't
     * open, so it is not kept.
     */
    public void setShareInfo(String message, String url, String appId, String imagePath) {
        // Nulls become empty strings, so show() never puts the text "null" into the message.
        this.message = message != null ? message : "";
        this.url = url != null ? url : "";
        this.imagePath = imagePath != null ? imagePath : "";
    }

    public void show() {
        // With no URL, the text is the message alone. Otherwise one space joins the two: "Hi" and
        // "u" give "Hi u".
        String text = TextUtils.isEmpty(url) ? message : message + " " + url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startShare(intent, imagePath, "image/*");
    }

    public void showMail(String subject, String content, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startShare(intent, path, "message/rfc822");
    }

    /**
     * Calls made before init, or while no activity is in front, are dropped.
     */
    private void startShare(Intent intent, String attachmentPath, String attachmentType) {
        Activity activity = SmartApplication.getInstance().getActivity();
        if (!initialized || activity == null)
            return;

        if (!TextUtils.isEmpty(attachmentPath)) {
            // The authority is the package name plus ".share", and a FileProvider must be declared
            // under that name. getUriForFile throws IllegalArgumentException for a file outside
            // its configured paths.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", new File(attachmentPath));
            // The attachment's type replaces the text type that the caller set.
            intent.setType(attachmentType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // With a null title, the chooser shows the system's default title.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE)
            return;

        // Reports only when the engine has the common callback on: "1" for RESULT_OK, and "0" for
        // anything else, a cancelled sheet included.
        if (CommonFunction.getInstance().getCommonCallback())
            CommonFunction.onCommonCallback("GameShare", resultCode == Activity.RESULT_OK ? "1" : "0");
    }
}
