/*
 * EditText that draws a line across its bottom edge after its normal drawing.
 */
package com.ralsaria.nan_an_driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input drawn with a line under its text.
 */
public class LineEditText extends EditText {

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A y of height - 1 puts the line on the last pixel row inside the view; using the text
        // paint gives it the text's colour.
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, getPaint());
    }
}
