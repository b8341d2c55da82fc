/*
 * Orders tag cloud elements by the text of their members, compared with a Collator for the given
 * locale so that ordering follows that language's rules rather than raw character codes.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class TagTextComparator implements Comparator<TagCloudElement>
{
	private final Collator collator_;
	private final ArrayList<DimensionLabels> firstLabels_;
	private final ArrayList<DimensionLabels> secondLabels_;
	public TagTextComparator(Locale locale, ArrayList<DimensionLabels> firstLabels, ArrayList<DimensionLabels> secondLabels)
	{
		collator_ = Collator.getInstance(locale);
		firstLabels_ = firstLabels;
		secondLabels_ = secondLabels;
	}
	
	@Override
	public int compare(TagCloudElement first, TagCloudElement second)
	{
			// getValue receives both label lists to resolve the member's text; a null element is
			// compared as the empty string instead of throwing.
			String firstText = first != null ? first.getMember().getValue(firstLabels_, secondLabels_) : "";
			String secondText = second != null ? second.getMember().getValue(firstLabels_, secondLabels_) : "";
			return collator_.compare(firstText, secondText);
	}
}
