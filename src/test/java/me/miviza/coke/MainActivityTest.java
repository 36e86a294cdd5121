/*
 * Robolectric tests that drive MainActivity as a user would. start() launches the app through
 * Start.launch. make() fills the name and size fields, selects entries in both spinners and clicks
 * the button, then returns the intent the activity started, or null when it started none. The
 * tests read the activity's fields font and mImage after each selection. They also check the
 * extras ShowImage receives, the toast on bad input, the picked-image result, the saved name and
 * the back handling.
 */
package me.miviza.coke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Types the fields, picks an image and a font entry and presses the button, as a user does. */
    static Intent make(MainActivity activity, String name, String size, int image, int font) {
        activity.edtName.setText(name);
        activity.edtTextSize.setText(size);
        select(activity, R.id.spChoose, image);
        select(activity, R.id.spinner, font);
        activity.findViewById(R.id.button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The selection listener runs only once queued main-looper work is processed; idling the
        // looper here runs it at once, so the activity's font or mImage field is already updated
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() throws Exception {
        // Start.launch returns whatever activity the launcher intent resolves to, so this cast
        // holds only while MainActivity is that activity; otherwise every test using start() fails
        // with ClassCastException.
        return (MainActivity) Start.launch().get();
    }

    @Test
    public void launcherOpensMainActivityWithItsViews() throws Exception {
        MainActivity activity = start();
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) activity.findViewById(R.id.edtTextSize)).getInputType());
        // The count of 17 base-image entries is the same range that
        // everyBaseImageEntryNamesItsOwnAsset walks, positions 16 down to 0.
        assertEquals(17, ((Spinner) activity.findViewById(R.id.spChoose)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.edtName).isShown());
    }

    @Test
    public void fontSpinnerListsAssetFontsAndSetsTheChosenOne() throws Exception {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        // Font position 0 is DejaVuSans and is already in font right after launch, before any
        // selection by the test.
        assertEquals("DejaVuSans", activity.font);
        select(activity, R.id.spinner, 1);
        assertEquals("DejaVuSerif", activity.font);
        assertEquals("DejaVuSerif", ((TextView) spinner.getSelectedView().findViewById(R.id.font)).getText().toString());
    }

    @Test
    public void everyBaseImageEntryNamesItsOwnAsset() throws Exception {
        MainActivity activity = start();
        Set<String> images = new HashSet<>();
        // Walking down from 16 ends on position 0, so the final assertion checks position 0's
        // asset; opening each asset fails the test with an IOException if an entry names a missing
        // file, and a set size of 17 shows that no two entries share a file.
        for (int position = 16; position >= 0; position--) {
            select(activity, R.id.spChoose, position);
            activity.getAssets().open(activity.mImage).close();
            images.add(activity.mImage);
        }
        assertEquals(17, images.size());
        assertEquals("coca_viet_1.png", activity.mImage);
    }

    @Test
    public void makeStartsShowImageWithTheInput() throws Exception {
        // Image position 16 maps to cherry.png and font position 1 to DejaVuSerif; the size text
        // "64" must arrive as the int extra textSize.
        Intent intent = make(start(), "Lan", "64", 16, 1);
        assertEquals(ShowImage.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lan", intent.getStringExtra("name"));
        assertEquals(64, intent.getIntExtra("textSize", 0));
        assertEquals("cherry.png", intent.getStringExtra("type"));
        assertEquals("DejaVuSerif", intent.getStringExtra("font"));
    }

    @Test
    public void anEmptyOrUnreadableFieldShowsTheAlertAndStartsNothing() throws Exception {
        MainActivity activity = start();
        // Three cases, each expected to give the alert toast and start nothing: an empty size, an
        // empty name, and a size of 99999999999, which is larger than Integer.MAX_VALUE
        // (2147483647).
        assertNull(make(activity, "Lan", "", 0, 0));
        assertEquals(activity.getString(R.string.alert_input), ShadowToast.getTextOfLatestToast());
        // Resetting the toast record between cases means each assertion sees only a toast from its
        // own make call, and gets null if none was shown.
        ShadowToast.reset();
        assertNull(make(activity, "", "64", 0, 0));
        assertEquals(activity.getString(R.string.alert_input), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(make(activity, "Lan", "99999999999", 0, 0));
        assertEquals(activity.getString(R.string.alert_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedImageStartsShowImageWithItsUri() throws Exception {
        MainActivity activity = start();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 1 with RESULT_OK must forward the picked Uri as the data of a ShowImage
        // intent; a cancelled result with null data, or another request code, must start nothing
        // and not throw.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(picked, intent.getData());
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedNameComesBackAndResetClearsIt() {
        Bundle saved = new Bundle();
        saved.putString("savedName", "Lan");
        // setup(saved) passes the bundle to both onCreate and onRestoreInstanceState, so the name
        // stored under savedName must come back out of saveInstanceState.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        Bundle out = new Bundle();
        controller.saveInstanceState(out);
        assertEquals("Lan", out.getString("savedName"));

        // onClick gets a new View that carries only the id button_reset, so the activity has to
        // tell its buttons apart by id; after the reset the saved bundle must no longer hold
        // savedName.
        View reset = new View(controller.get());
        reset.setId(R.id.button_reset);
        controller.get().onClick(reset);
        controller.saveInstanceState(out);
        assertNull(out.getString("savedName"));
    }

    @Test
    public void backGoesStraightBackWhileNoInterstitialHasLoaded() throws Exception {
        ActivityController<? extends Activity> controller = Start.launch();
        // No interstitial ever loads in these tests, so onBackPressed is expected to finish the
        // activity directly; pause, stop and destroy then run the rest of its lifecycle.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
