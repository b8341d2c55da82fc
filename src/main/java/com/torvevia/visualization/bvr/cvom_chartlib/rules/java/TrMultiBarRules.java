/*
 * Extends AbstractTrMultiXYRules and replaces only the volume rule, with one that lowers the score
 * as the label count grows.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRInteger;

public class TrMultiBarRules extends AbstractTrMultiXYRules {

	@Override
	protected IRule getVolumeDataRule() {
		return new IRule() {
			@Override
			public void applyRule(IBCRResult result, DataAccessor paramDescr, double eliminatingScore) {
				boolean exception = false;
				double bonus = 0;
				try {
					// A null value makes intValue throw NullPointerException, which is caught
					// below and leaves bonus 0. A value that is not a BCRInteger throws
					// ClassCastException, which is not caught.
					final BCRInteger numLabel = (BCRInteger)paramDescr.getValue("Labels.nb");
					int nb = numLabel.intValue();
					
					// More than 100 labels gives -4, 31 to 100 gives -1, and 30 or fewer gives 0;
					// e.g. 50 labels gives -1.
					if (nb>100)
						bonus += -4;
					else if (nb>30)
						bonus += -1;
				}
				catch (NullPointerException e) {
					exception = true;
					warnParamNotAccessible();
				}
				
				debugApplyRule(bonus, exception, getDescription());
				
				Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
			}
			
			public String getDescription() {
				return "Volume general scoring rules";
			}
			
			public String getName() {
				return "Raw data general scoring";
			}
		};
	}
}
