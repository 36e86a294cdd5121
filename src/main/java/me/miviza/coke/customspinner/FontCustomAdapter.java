/*
 * Feeds a list of FontSpinnerModel items to a spinner, one row per item, taken from the layout
 * resource passed to the constructor; the drop-down reuses getView, so its rows are built exactly
 * like the closed spinner's.
 */
package me.miviza.coke.customspinner;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.miviza.coke.R;

/**
 * Shows each font's name in the TextView font of the given row layout, both in the spinner and in
 * its drop-down.
 */
public class FontCustomAdapter extends ArrayAdapter<FontSpinnerModel> {
    private LayoutInflater inflater;
    private int resource;

    public FontCustomAdapter(Activity activity, int resource, ArrayList<FontSpinnerModel> data, Resources res) {
        super(activity, resource, data);
        this.inflater = activity.getLayoutInflater();
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused instead of inflating a new row, so every row this
        // adapter gets back must come from the same layout, since R.id.font is looked up in it.
        View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.font)).setText(getItem(position).getFont());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
