/*
 * Draws 27 labels in equal-height cells and maps a touch's y position to a cell. While the finger
 * is down, the chosen cell is blue and bold, and the overlay TextView set through setLetterView
 * shows it. Subclasses supply onLetter; the package-private constructor means only classes in this
 * package can extend it.
 */
package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z (and #) letter bar. Touching a letter shows it in the letter TextView and hands it
 * to onLetter.
 */
public abstract class LetterBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private TextView letterView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched; otherwise it is the highlighted index from 0 to 26.
     */
    private int choose = -1;

    LetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    void setLetterView(TextView textView) {
        this.letterView = textView;
    }

    /** Called with each newly touched letter. */
    abstract void onLetter(String letter);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Cells share the height evenly; a 540 px tall bar gives 20 px per letter.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#178FE6") : Color.parseColor("#555555"));
            paint.setFakeBoldText(i == choose);
            // drawText takes a baseline, so subtracting the middle of ascent and descent centres
            // each glyph on its cell's middle.
            float y = cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540 px bar, y = 105 gives 105 / 540 × 27 = 5.25, truncated to 5, which is "F";
        // fingers dragged above or below the bar go out of range and are clamped next.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                // The callback and redraw happen only when the cell changes, so moving within one
                // letter does not repeat onLetter.
                if (index != choose) {
                    choose = index;
                    if (letterView != null) {
                        letterView.setText(LETTERS[index]);
                        letterView.setVisibility(View.VISIBLE);
                    }
                    onLetter(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (letterView != null) {
                    letterView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
        // Any other action is consumed too, so the bar keeps the whole gesture.
        return true;
    }
}
