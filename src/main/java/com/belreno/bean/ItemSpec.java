/*
 * Holds a label, a count and a numeric low-to-high range, and turns the range into text with
 * formatRange; all accessors are private, so only the class itself reaches these fields.
 */
package com.belreno.bean;

import java.text.DecimalFormat;

public final class ItemSpec {

    private String label;
    private int count;
    private double low, high;

    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private double getLow() {
        return low;
    }

    private void setLow(double low) {
        this.low = low;
    }

    private double getHigh() {
        return high;
    }

    private void setHigh(double high) {
        this.high = high;
    }

    private String formatRange() {
        // The pattern "0.#" keeps at most one decimal digit and drops a zero fraction, so low 2.0
        // and high 3.5 give "2-3.5", and 10.0 prints as "10".
        DecimalFormat df = new DecimalFormat("0.#");
        return df.format(low) + "-" + df.format(high);
    }
}
