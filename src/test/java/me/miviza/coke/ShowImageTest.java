/*
 * Robolectric tests of ShowImage, which receives MainActivity's intent and draws the chosen name
 * onto the chosen base image. show() builds that intent through MainActivityTest.make with the
 * name Coke and size 80. composed() reads the resulting bitmap from imageView_modified. ink() and
 * hasPixel() then measure that bitmap: where the text lies, how tall it is, and whether an exact
 * colour appears. Further tests check that save writes a JPEG and requests a media scan, that
 * share sends the JPEG through a chooser, and that the options menu inflates.
 */
package me.miviza.coke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

    /** Starts ShowImage with the intent that MainActivity sends for this input. */
    private static ShowImage show(int image, int font) throws Exception {
        Intent intent = MainActivityTest.make(MainActivityTest.start(), "Coke", "80", image, font);
        return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
    }

    private static Bitmap composed(ShowImage activity) {
        ImageView view = activity.findViewById(R.id.imageView_modified);
        // Idling the main looper lets queued layout run, so the view has a height before its
        // drawable is read; the height check fails first if the image was never laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getHeight() > 0);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The bounds of the pixels that differ clearly from the corner, the background. */
    private static Rect ink(Bitmap bitmap) {
        // The pixel at (0, 0) is taken as the background, so the result is only meaningful while
        // text never covers that corner.
        int background = bitmap.getPixel(0, 0);
        // The rect starts inverted (left = width, top = height, right = bottom = -1), so the first
        // union(x, y) replaces the edges. If no pixel passes, it stays inverted and height() is
        // negative. Right and bottom end as the last ink pixel's own coordinates, not one past
        // them, so width() and height() come out one pixel short, well within the tests' tolerance
        // of 10.
        Rect bounds = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts as ink when its summed red, green and blue distance from the
                // background exceeds 90, out of a maximum of 765; alpha is ignored, and faint
                // antialiased edge pixels fall below the threshold.
                if (Math.abs(Color.red(p) - Color.red(background)) + Math.abs(Color.green(p) - Color.green(background))
                        + Math.abs(Color.blue(p) - Color.blue(background)) > 90) {
                    bounds.union(x, y);
                }
            }
        }
        return bounds;
    }

    private static boolean hasPixel(Bitmap bitmap, int colour) {
        // getPixels copies the whole bitmap row by row, with stride equal to the width, into one
        // array; the match is exact ARGB equality including alpha, so a blended or antialiased
        // shade of the colour does not count.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int p : pixels) {
            if (p == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void composeDrawsTheNameInTheChosenFontAndSize() throws Exception {
        Bitmap sans = composed(show(0, 0));
        // For image 0 the composed bitmap is 600 pixels wide, and the text ink is expected centred
        // at (300, 600) and about 60 pixels tall for size 80, each within ±10 (the ints are
        // compared as doubles with delta 10).
        assertEquals(600, sans.getWidth());
        assertTrue(hasPixel(sans, Color.WHITE));
        Rect text = ink(sans);
        assertEquals(300, text.centerX(), 10);
        assertEquals(600, text.centerY(), 10);
        assertEquals(60, text.height(), 10);
        // The same image with font position 1 must give a different bitmap, which shows that the
        // font choice reaches the drawing.
        assertFalse(sans.sameAs(composed(show(0, 1))));
    }

    @Test
    public void imagesKeepTheirOwnColourRotationAndOffset() throws Exception {
        // Image position 2 must draw its text in exactly #f19884, which hasPixel finds only on an
        // exact ARGB match.
        assertTrue(hasPixel(composed(show(2, 0)), Color.parseColor("#f19884")));

        // For position 4, ink more than twice as tall as wide shows that the text is turned
        // upright rather than drawn level.
        Rect upright = ink(composed(show(4, 0)));
        assertTrue(upright.height() > 2 * upright.width());

        // For position 15 the text centre must lie 470 pixels below the 600 seen for image 0,
        // within ±10.
        Rect lowered = ink(composed(show(15, 0)));
        assertEquals(600 + 470, lowered.centerY(), 10);
    }

    @Test
    public void saveWritesAJpegAndAsksTheMediaScannerOrReportsAFailure() throws Exception {
        ShowImage activity = show(1, 0);
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.save_imaged), ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is taken as the scan request, and the path of its data Uri names
        // the written file, which must sit in a folder called Coke and decode back to a
        // 600-pixel-wide bitmap.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File file = new File(scan.getData().getPath());
        assertEquals("Coke", file.getParentFile().getName());
        assertEquals(600, BitmapFactory.decodeStream(new FileInputStream(file)).getWidth());

        // A picked image comes without the extras, so there is no composed bitmap to write.
        activity = Robolectric.buildActivity(ShowImage.class, new Intent().setData(Uri.fromFile(file))).setup().get();
        // The broadcast count taken before the failing click lets the next check show that no new
        // scan request was sent.
        int scans = broadcasts.size();
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(scans, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        activity.findViewById(R.id.share).performClick();
        // Share with no composed bitmap must also start nothing, not even a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserForTheNewJpeg() throws Exception {
        ShowImage activity = show(1, 0);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT; that intent's
        // EXTRA_STREAM Uri must point to a file on disk that is not empty.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void optionsMenuInflates() throws Exception {
        ShowImage activity = show(0, 0);
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }
}
