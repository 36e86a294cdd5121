/*
 * Holds one font string, empty until set, behind a getter and setter.
 */
package me.miviza.coke.customspinner;

public class FontSpinnerModel {
    private String Font ="";

    /**
     * Stores the argument unchecked, so null replaces the empty default.
     */
    public void setFont(String font) {
        this.Font = font;
    }

    public String getFont() {
        return this.Font;
    }
}
