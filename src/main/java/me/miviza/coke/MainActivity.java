/*
 * Collects a name, a text size, a chosen image asset and a font name from the screen, checks them,
 * and starts ShowImage with them as intent extras. The image spinner's inner listener writes
 * mImage and the font spinner's anonymous listener writes font; both are read only when the main
 * button is clicked. Font names come from the asset folder "fonts" and are loaded into fontList
 * before the adapter is built. A banner ad is loaded in onCreate and paused, resumed and destroyed
 * with the activity, while an interstitial is loaded up front and shown on back if it is ready.
 */
package me.miviza.coke;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import me.miviza.coke.customspinner.FontCustomAdapter;
import me.miviza.coke.customspinner.FontSpinnerModel;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Request code matched in onActivityResult; a result under any other code is ignored.
     */
    private static final int REQUEST_CODE_IMAGE = 1;

    /**
     * Kept across recreation through onSaveInstanceState and onRestoreInstanceState under the key
     * "savedName", and cleared by the reset case in onClick.
     */
    private String mName = null;
    private Button mButton;
    private AdView mAdView;
    private InterstitialAd mInterstitial;
    Spinner spChoose;
    EditText edtName, edtTextSize;
    String mImage, font;
    /**
     * One model per font file, in the order the asset manager lists them; the font adapter is
     * given this same list.
     */
    public ArrayList<FontSpinnerModel> fontList = new ArrayList<FontSpinnerModel>();
    FontCustomAdapter adapter;

    /**
     * Set to this in onCreate and used as the context for the font adapter and the interstitial.
     */
    MainActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        mButton = findViewById(R.id.button);
        edtName = findViewById(R.id.edtName);
        edtTextSize = findViewById(R.id.edtTextSize);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // spinner xu li' anh
        spChoose = findViewById(R.id.spChoose);
        CustomOnItemSelectedListener imageListener = new CustomOnItemSelectedListener();
        spChoose.setOnItemSelectedListener(imageListener);
        // Matches position 0 of CustomOnItemSelectedListener, so mImage has a value before the
        // spinner reports any selection.
        mImage = "coca_viet_1.png";
        // Runs before the adapter is built so that the spinner starts with every font already in
        // fontList.
        setListData();

        Spinner spinner = findViewById(R.id.spinner);
        Resources res = getResources();
        adapter = new FontCustomAdapter(activity, R.layout.font_spinner_rows, fontList, res);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                // Takes the label shown in the row's font TextView, which is the file name without
                // ".ttf"; ShowImage adds "fonts/" and ".ttf" back to load it.
                font = ((TextView) v.findViewById(R.id.font)).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Create the interstitial.
        mInterstitial = new InterstitialAd(activity);
        // The ad unit id comes from a string resource, so it can change without touching this
        // code.
        mInterstitial.setAdUnitId(getResources().getString(R.string.ads_exit));

        // Create ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitial.loadAd(interstitialRequest);

        // set listen to get result of ad load
        mInterstitial.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    // fill the font list from the .ttf files in assets/fonts
    public void setListData() {
        try {
            String path = "fonts";
            Resources res = getResources();
            AssetManager am = res.getAssets();
            // Lists only the direct entries of assets/fonts; if the call throws, the catch below
            // leaves fontList as it was.
            String fileList[] = am.list(path);
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    FontSpinnerModel model = new FontSpinnerModel();
                    // Removes every ".ttf" in the name, e.g. "Sample.ttf" becomes "Sample"; a name
                    // without ".ttf" is added unchanged.
                    model.setFont(fileList[i].replace(".ttf", ""));
                    fontList.add(model);
                }
            }
        } catch (IOException e) {
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Registered on every resume; only mButton gets this listener here.
        mButton.setOnClickListener(this);
        super.onResume();
        mAdView.resume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_reset:
            mName = null;
            break;
        case R.id.button:
            Intent i = new Intent(this, ShowImage.class);
            Editable nameText = edtName.getText();
            Editable sizeText = edtTextSize.getText();
            // Both fields must be non-empty and the size a whole number that fits an int;
            // otherwise a toast is shown and nothing is launched.
            if (nameText == null || sizeText == null || nameText.toString().equals("") || sizeText.toString().equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.alert_input), Toast.LENGTH_LONG).show();
            } else {
                i.putExtra("name", nameText.toString());
                try {
                    // Parses the size as a decimal int, e.g. "48" gives 48; "4.5", " 48" or
                    // "99999999999" throws, shows the same toast, and the break leaves the switch
                    // before the activity is started.
                    i.putExtra("textSize", Integer.parseInt(sizeText.toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.alert_input), Toast.LENGTH_LONG).show();
                    break;
                }
                // The keys "name", "textSize", "type" and "font" must match the ones ShowImage
                // reads in onResume.
                i.putExtra("type", mImage);
                i.putExtra("font", font);
                startActivity(i);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result passes its Uri to ShowImage as the intent data rather than as
        // extras.
        switch (requestCode) {
        case REQUEST_CODE_IMAGE:
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                Intent i = new Intent(this, ShowImage.class);
                i.setData(uri);
                startActivity(i);
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("savedName", mName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mName = savedInstanceState.getString("savedName");
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    // select image
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            switch (pos) {
            case 0: {
                mImage = "coca_viet_1.png";
                break;
            }
            case 1: {
                mImage = "coca_eng.png";
                break;
            }
            case 2: {
                mImage = "coca_hand.jpg";
                break;
            }
            case 3: {
                mImage = "coca_com.jpg";
                break;
            }
            case 4: {
                mImage = "coca_dung.jpg";
                break;
            }
            case 5: {
                mImage = "coca_sat.jpg";
                break;
            }
            case 6: {
                mImage = "coca_da.jpg";
                break;
            }
            case 7: {
                mImage = "coca_limited.jpg";
                break;
            }
            case 8: {
                mImage = "coca_tim.png";
                break;
            }
            case 9: {
                mImage = "coca_den.png";
                break;
            }
            case 10: {
                mImage = "lon_xanh.png";
                break;
            }
            case 11: {
                mImage = "ken.png";
                break;
            }
            case 12: {
                mImage = "heineken_big.png";
                break;
            }
            case 13: {
                mImage = "heineken_chai.png";
                break;
            }
            case 14: {
                mImage = "tiger_lon.png";
                break;
            }
            case 15: {
                mImage = "tiger_chai.jpg";
                break;
            }
            case 16: {
                mImage = "cherry.png";
                break;
            }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if loading has finished; either way super.onBackPressed runs next
        // and the activity goes away behind the ad.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
        super.onBackPressed();
    }
}
