/*
 * Extends the measure-values context with one extra driver-info holder, which is set once in the
 * constructor and only read afterwards. Equality and hashing build on the superclass results and
 * add this holder, so two contexts that differ only in driver info are unequal.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

public class MeasureValuesContextWithDriverInfo extends MeasureValuesContext
{
  private InfoHolder driverInfo_;

  public MeasureValuesContextWithDriverInfo(double val, double maxval, boolean inclusive, MeasureValues mes, GraphicContextCalculation[] calcValuesList, ClientInfoHolder clientInfo, InfoHolder driverInfo)
  {
    super(val, maxval, inclusive, mes, calcValuesList, clientInfo);
    driverInfo_ = driverInfo;
  }

  public InfoHolder getDriverInfo() {
    return driverInfo_;
  }

  public boolean equals(Object oThat) {
    if (this == oThat) {
      return true;
    }
    // Only this subclass is accepted, so a plain MeasureValuesContext is rejected here even when
    // super.equals would accept it.
    if (!(oThat instanceof MeasureValuesContextWithDriverInfo)) {
      return false;
    }
    if (!super.equals(oThat)) {
      return false;
    }
    MeasureValuesContextWithDriverInfo that = (MeasureValuesContextWithDriverInfo)oThat;

    // Null-safe: two contexts that both lack driver info count as equal here.
    return driverInfo_ == null ? that.driverInfo_ == null : driverInfo_.equals(that.driverInfo_);
  }

  public int hashCode()
  {
    int result = super.hashCode();

    // Mixes driverInfo_ into the superclass hash, keeping hashCode consistent with equals.
    result = HashCodeHelper.hash(result, driverInfo_);

    return result;
  }
}
