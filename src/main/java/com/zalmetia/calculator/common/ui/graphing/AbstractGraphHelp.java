package com.zalmetia.calculator.common.ui.graphing;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AppDefaults;
import unnamed.LinkSpan;

public abstract class AbstractGraphHelp extends Activity {

	private LinearLayout contentLayout;
	private AppDefaults settings;

	/**
	 * A 1-pixel, full-width rule whose grey-black-grey gradient is drawn at alpha 200 of 255.
	 */
	private View createDivider()
	{
		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 
				new int[] { Color.LTGRAY, Color.BLACK, Color.LTGRAY });
		d.setAlpha(200);

		View divider = new View(this);
		divider.setBackgroundDrawable(d);
		divider.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				1));

		return divider;
	}

	protected abstract AppDefaults createSettings();

	protected final void addTextSections(CharSequence headerText, 
			 CharSequence contentText, 
			 CharSequence footerText)
	{
		addTextSections(headerText, contentText, footerText, true);
	}
	
	/**
	 * Adds content to the text section of the page.
	 * 
	 * @param headerText - The header text.
	 * @param contentText - The content text.
	 * @param footerText - The footer text. 
	 */
	protected final void addTextSections(CharSequence headerText, 
										 CharSequence contentText, 
										 CharSequence footerText,
										 boolean includeDivider)
	{
		TextView text = new TextView(this);
		text.setTypeface(settings.getRegularTypeface());

		// The header is styled as a link over its whole length. Each part present except the
		// footer is followed by a blank line, and null parts are skipped.
		if (headerText != null)
		{
			SpannableString link = SpannableString.valueOf(headerText);
			link.setSpan(new LinkSpan(settings.getLinkColor()), 0, link.length(), 0);
			text.append(link);
			
			text.append("\n\n");
		}

		if (contentText != null)
		{
			text.append(contentText);
			text.append("\n\n");
		}

		if (footerText != null)
		{
			text.append(footerText);
		}
		
		// Each call adds one TextView, so sections appear in the order they are added.
		contentLayout.addView(text);

		// setup divider
		if (includeDivider)
			contentLayout.addView(createDivider());
	}
	
	protected final void addResourceSections(Integer headerText, 
			 Integer contentText, 
			 Integer footerText)
	{
		addResourceSections(headerText, contentText, footerText, true);
	}
	
	/**
	 * Adds content to the text section of the page.
	 * 
	 * @param headerText - The text resource id for the header text.
	 * @param contentText - The text resource id for the content text.
	 * @param footerText - The text resource id for the footer text. 
	 */
	protected final void addResourceSections(Integer headerText, 
								 Integer contentText, 
								 Integer footerText,
								 boolean includeDivider)
	{
		// A null resource id becomes null text, so that part of the section is left out.
		addTextSections(headerText == null ? null : settings.getString(headerText),
						contentText == null ? null : settings.getString(contentText),
						footerText == null ? null : settings.getString(footerText),
						includeDivider);
	}

	/**
	 * Populate the layout with text.  Client should add text using the 
	 * addTextSections method.
	 */
	protected abstract void populateContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		// Must come before populateContent, because addTextSections reads typeface and link colour
		// from settings.
		settings = createSettings();
		setTitle(settings.help);
        
		// top level
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		
		// text content section
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundResource(settings.getRoundedRectDrawable());
		
		// contentLayout exists but is not attached yet. Subclasses add their sections here, and
		// add calls made before this would find contentLayout null.
		populateContent();
		
		main.addView(contentLayout);

		// setup view wrapper
		ScrollView background = new ScrollView(this);
		// ScrollView holds a single child, so all content sits inside main and scrolls together.
		background.addView(main);
        
		setContentView(background);
    }
}
