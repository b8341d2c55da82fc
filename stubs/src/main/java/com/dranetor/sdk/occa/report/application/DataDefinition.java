// Stand-in for the outside report SDK's data definition (com.dranetor.sdk.occa.report.application.DataDefinition).
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;

public interface DataDefinition
{
    Fields getResultFields();
}
