package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Thai bundle for the VisuGeneratedMessages family; ResourceBundle picks it by the "_th" suffix
 * for Thai locales and falls back to the parent bundle for any key missing here.
 */
public class VisuGeneratedMessages_th extends ListResourceBundle {

    /**
     * Returns the key/message pairs of this bundle.
     * 
     * @return the contents of the resource bundle
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the base bundle exactly, since lookups are by key; a duplicate key makes
     * ListResourceBundle throw when the bundle is loaded. NON-NLS markers keep both strings out of
     * externalization checks.
     */
    static final Object[][] contents = { { "VPC_MSG_CALCULATION_NONE", "ไม่มีการคำนวณ" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_SUM", "ผลรวม" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_AVERAGE", "ค่าเฉลี่ย" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_MIN", "ต่ำสุด" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_MAX", "สูงสุด" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_PERCENTAGE", "เปอร์เซ็นต์" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_OTHER", "อื่นๆ" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_MEDIAN", "มัธยฐาน" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "ควอไทล์ที่ห\u0E19\u0E36\u0E48\u0E07" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "ควอไทล์ที่ส\u0E32\u0E21" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_QUANTILE", "ควอนไทล์" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CALCULATION_COUNT", "จำนวน" }, //$NON-NLS-1$ //$NON-NLS-2$
    };
}
