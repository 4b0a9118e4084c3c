package org.eldefen.weightlog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the current BMI on the top page.
 */
public class BmiView extends TextView {

    public BmiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentBmi(float bmi) {
        setText(String.valueOf(bmi));
    }
}
