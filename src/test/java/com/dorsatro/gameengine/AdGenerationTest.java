/*
 * Tests that the Ad Generation native banner slot, driven through CommonFunction's Ad Generation
 * calls, is sized and placed from the engine's design and screen sizes, fills a native layout with
 * images fetched from a local HTTP server, and hides on request. Each test starts the activity,
 * creates slot 1 and idles the main looper before acting. The helpers slot() and nativeAd() find
 * the slot's container in the shared ads layout on each call, so they reflect whatever the layout
 * holds at that moment. Another test pauses before the ad arrives, and the last destroys the
 * activity straight away.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Ad Generation's native slots, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class AdGenerationTest {

    /**
     * Lets the tests pause, resume or destroy the running activity.
     */
    private ActivityController<AppActivity> game;
    /**
     * The CommonFunction singleton, fetched only after setup has started the activity.
     */
    private CommonFunction bridge;
    /**
     * Null unless a test starts it; the teardown stops it only when it was set.
     */
    private LocalServer images;

    @Before
    public void startTheGame() throws Exception {
        // Clears the callbacks recorded by an earlier test before the activity starts.
        ShadowCommonFunction.reset();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        // Init has to come before the slot is created, because the slot belongs to the initialised
        // SDK.
        bridge.initAdGeneration();
        // centre 360,640 of a 720x1280 design, 300x250 dp, on a 1080x1920 screen
        bridge.createAdGenerationBanner(1, "location", 360, 640, 300, 250, 720, 1280, 1080, 1920, true);
        // Runs the work that creation posted, so the slot's container exists in the ads layout
        // before any test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopTheImageServer() {
        // Points the SDK's image host back to null so a later test does not reach this test's
        // stopped server.
        ADGNativeAd.setImageHost(null);
        if (images != null)
            images.stop();
    }

    /** The slot's container in the ads layout, or null. */
    private static ViewGroup slot() {
        ViewGroup layout = SmartApplication.getInstance().getAdsLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // A slot is recognised by its container's first child being the ADG view; any other
            // child is skipped.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ADG)
                return (ViewGroup) child;
        }
        return null;
    }

    /** The native ad's layout beside the ADG view, or null before an ad came. */
    private static ViewGroup nativeAd() {
        // Calls slot() afresh each time, and returns the second child only once something has been
        // added beside the ADG view.
        return slot() != null && slot().getChildCount() > 1 ? (ViewGroup) slot().getChildAt(1) : null;
    }

    /**
     * Walks the tree depth first, so nested image views are found too; a null view adds nothing
     * and stops at once.
     */
    private static void collect(View view, List<ImageView> found) {
        if (view instanceof ImageView)
            found.add((ImageView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), found);
    }

    /**
     * Encodes a blank RGB image as PNG, so only its width and height tell one image from another.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void aShownSlotShowsTheNativeAdWithItsImagesThenHides() throws Exception {
        // The icon and the main image get different sizes, so a decoded bitmap's size shows which
        // one reached its view.
        byte[] icon = png(4, 4);
        byte[] main = png(16, 9);
        images = new LocalServer();
        images.answer("/icon.png", 200, icon);
        images.body = main;
        // Makes the SDK fetch its images from the local server.
        ADGNativeAd.setImageHost(images.url());

        bridge.showAdGenerationBanner(1);
        List<ImageView> imageViews = new ArrayList<>();
        Set<String> sizes = new HashSet<>();
        // Images are fetched off the main thread, so this polls for up to ten seconds until both
        // sizes are seen. Each pass sleeps 20 ms, idles the looper and rebuilds both collections
        // from scratch, so only the bitmaps shown now count.
        for (long end = System.nanoTime() + 10_000_000_000L; sizes.size() < 2 && System.nanoTime() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            imageViews.clear();
            sizes.clear();
            collect(nativeAd(), imageViews);
            for (ImageView view : imageViews) {
                if (view.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable image = (BitmapDrawable) view.getDrawable();
                    sizes.add(image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
                }
            }
        }
        // Both "4x4" and "16x9" are expected, so both images have to be decoded and shown.
        assertEquals(Set.of("4x4", "16x9"), sizes);

        ViewGroup slot = slot();
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Both sizes are doubled and then scaled by 1080/720: 300 * 2 * 1.5 = 900 wide and 250 * 2
        // * 1.5 = 750 high.
        assertEquals(900, slot.getLayoutParams().width);
        assertEquals(750, slot.getLayoutParams().height);
        // Centre x 360 of 720 maps to 540 px, less half of the 900 px width: 90.
        assertEquals(540 - 450, slot.getX(), 0f);
        // Centre y 640 of 1280 maps to 960 px counted up from the bottom, so the top is 1920 - 960
        // - 375 = 585.
        assertEquals(1920 - 375 - 960, slot.getY(), 0f);
        ArrayList<View> titles = new ArrayList<>();
        nativeAd().findViewsWithText(titles, "Stand-in ad", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());

        bridge.hideAdGenerationBanner(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding makes the slot INVISIBLE but keeps it in the layout, so the same view is checked.
        assertEquals(View.INVISIBLE, slot.getVisibility());
    }

    @Test
    public void aSlotPausedBeforeItsAdComesGetsItOnResume() {
        bridge.showAdGenerationBanner(1);
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // While paused, no native layout is added beside the ADG view.
        assertNull(nativeAd());

        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming delivers the ad that arrived, or was held back, during the pause.
        assertTrue(nativeAd() != null);
    }

    @Test
    public void closingTheGameStopsTheSlots() {
        bridge.showAdGenerationBanner(1);
        ViewGroup slot = slot();
        // destroyed with no pause first, so that only the destroy can stop the ad on its way
        game.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the ADG view remains, so no native layout was added after the destroy.
        assertEquals(1, slot.getChildCount());
    }
}
