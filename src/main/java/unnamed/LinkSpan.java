/*
 * A text span that changes either the typeface or, in coloured mode, the weight (bold) and colour
 * of the text it covers.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Marks a label in a text: either draws it in a given typeface, or in a given colour and bold.
 */
public class LinkSpan extends MetricAffectingSpan {

	private final Typeface typeface;

	private final int color;

	private final boolean colored;

	/**
	 * @param typeface  The typeface the span's text is drawn in.
	 */
	public LinkSpan(Typeface typeface) {
		this.typeface = typeface;
		this.color = 0;
		this.colored = false;
	}

	/**
	 * @param color  The colour (ARGB) the span's text is drawn in, in bold.
	 */
	public LinkSpan(int color) {
		this.typeface = null;
		this.color = color;
		this.colored = true;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// Colour is set only when drawing, since it does not change the size of the text.
		apply(paint);
		if (colored) {
			paint.setColor(color);
		}
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		// Measuring applies the same typeface or bold as drawing, so the measured width matches
		// the drawn text.
		apply(paint);
	}

	private void apply(TextPaint paint) {
		if (colored) {
			paint.setFakeBoldText(true);
		} else {
			paint.setTypeface(typeface);
		}
	}
}
