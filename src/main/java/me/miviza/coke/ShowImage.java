/*
 * Draws the name passed in by MainActivity onto a copy of an image from the assets and shows the
 * result, and on a save or share click writes that result as a JPEG to a public Pictures folder.
 * onResume reads the extras, decodes the asset, and draws the text in the chosen font with a
 * colour and a rotation or offset that depend on the image file name. The drawn bitmap is kept in
 * mBitmap_new, which onClick later compresses to a file. The file is then either passed to a share
 * chooser or announced to the media scanner.
 */
package me.miviza.coke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.miviza.coke.ultils.Typefaces;

public class ShowImage extends Activity implements View.OnClickListener {

    private Bitmap mBitmap;
    private Bitmap mBitmap_new;
    private Button mButton_share;
    private Button mButton_save;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        mButton_share = findViewById(R.id.share);
        mButton_save = findViewById(R.id.save);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        ImageView imageView = findViewById(R.id.imageView_modified);
        imageView.setOnClickListener(this);

        try {
            final String name = getIntent().getStringExtra("name");
            // Falls back to 0 when the extra is missing.
            final int size = getIntent().getIntExtra("textSize", 0);
            final String type = getIntent().getStringExtra("type");
            final String font = getIntent().getStringExtra("font");
            // The type extra is a file name at the root of the assets folder.
            final InputStream is = getAssets().open(type);
            mBitmap = BitmapFactory.decodeStream(is);
            is.close();
            // A new ARGB_8888 bitmap the size of the asset; the decoded image is drawn into it so
            // the text can be painted on a writable copy.
            mBitmap_new = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap_new);
            Log.i("tag", name);
            c.drawBitmap(mBitmap, 0, 0, null);
            TextPaint tp = new TextPaint();
            tp.setTextAlign(Paint.Align.CENTER);
            tp.setTextSize(size);
            if (type.equalsIgnoreCase("coca_hand.jpg")) {
                tp.setColor(Color.parseColor("#f19884"));
            } else if (type.equalsIgnoreCase("coca_com.jpg")) {
                tp.setColor(Color.parseColor("#ccb9b2"));
            } else if (type.equalsIgnoreCase("coca_dung.jpg")) {
                tp.setColor(Color.parseColor("#eeead1"));
            } else {
                tp.setColor(Color.WHITE);
            }
            Typeface face = Typefaces.getFont(getApplicationContext(), "fonts/" + font + ".ttf");
            tp.setTypeface(face);
            int xPos = (c.getWidth() / 2);
            // Centres the glyphs vertically on the canvas. ascent is negative and descent
            // positive, e.g. a height of 800, ascent -40 and descent 10 give 400 - (10 - 40) / 2 =
            // 415 for the baseline.
            int yPos = (int) ((c.getHeight() / 2) - ((tp.descent() + tp.ascent()) / 2));
            if (type.equalsIgnoreCase("coca_com.jpg")) {
                // save and restore limit the rotation to this one drawText; the text turns 3
                // degrees counter-clockwise about its own anchor.
                c.save();
                c.rotate(-3, xPos, yPos);
                c.drawText(name, xPos, yPos, tp);
                c.restore();
            } else if (type.equalsIgnoreCase("coca_dung.jpg")) {
                c.save();
                c.rotate(-90, xPos, yPos);
                c.drawText(name, xPos, yPos, tp);
                c.restore();
            } else if (type.equalsIgnoreCase("cherry.png")) {
                c.save();
                c.rotate(-3, xPos, yPos);
                c.drawText(name, xPos, yPos, tp);
                c.restore();
            } else if (type.equalsIgnoreCase("heineken_big.png")) {
                // These offsets are fixed pixels in the asset's own size, so they depend on that
                // exact image.
                c.drawText(name, xPos - 52, yPos + 55, tp);
            } else if (type.equalsIgnoreCase("coca_limited.jpg")) {
                c.drawText(name, xPos, yPos + 230, tp);
            } else if (type.equalsIgnoreCase("coca_den.png")) {
                c.drawText(name, xPos, yPos - 60, tp);
            } else if (type.equalsIgnoreCase("lon_xanh.png")) {
                c.drawText(name, xPos, yPos - 30, tp);
            } else if (type.equalsIgnoreCase("heineken_chai.png")) {
                c.drawText(name, xPos, yPos + 140, tp);
            } else if (type.equalsIgnoreCase("tiger_lon.png")) {
                c.drawText(name, xPos, yPos + 170, tp);
            } else if (type.equalsIgnoreCase("tiger_chai.jpg")) {
                c.drawText(name, xPos, yPos + 470, tp);
            } else {
                c.drawText(name, xPos, yPos, tp);
            }

            imageView.setImageBitmap(mBitmap_new);
        } catch (Exception e) {
            // Any failure here, such as a missing asset or extra, is logged and the image view is
            // left without the new bitmap.
            Log.e("TAG", "Error: " + e);
        }

        mButton_save.setOnClickListener(this);
        mButton_share.setOnClickListener(this);
        super.onResume();
        mAdView.resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.show_image, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every clicked view except the image, meaning save and share, first writes the image to a
        // file.
        if (v.getId() != R.id.imageView_modified) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Coke");
            path.mkdirs();
            // Named from the current time in milliseconds, so each click makes a new file.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(path, fileName);
            boolean written;
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 100; written stays false if compress reports failure.
                    written = mBitmap_new.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    // Closes the stream even when compress throws.
                    fos.close();
                }
            } catch (Exception e) {
                written = false;
                e.printStackTrace();
            }
            // On failure a toast is shown and neither the share nor the scan runs.
            if (!written) {
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.fromFile(file);
            switch (v.getId()) {
            case R.id.share:
                Log.i("tag", "Entered in share case");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Opens a chooser for apps that accept a JPEG stream.
                startActivity(Intent.createChooser(intent, "Share using"));
                break;
            case R.id.save:
                Toast.makeText(this, getString(R.string.save_imaged), Toast.LENGTH_SHORT).show();
                // Asks the media scanner to index the new file so it shows up in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(uri));
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

}
