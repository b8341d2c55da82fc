/*
 * Renders the context's chart and stores the outcome as the context result. The outcome is either
 * raw graph output or a ChartResult that carries the chart id, the client graph type and, when
 * asked for, zoom-pan response data. Request parameters set the output type, the flags and the
 * legend visibility.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.graphic.ChartResult;
import com.torvevia.visualization.component.graphic.RawChartResult;

public class RenderAction
    extends Action
{
    public
        String
    getName()
    {
        return "render";    
    }

    @Override
    public void execute(CommandContext context)
    {
        // Only the exact string "true" turns on raw output; any other value, or none, gives a
        // ChartResult.
        boolean rawOutput = "true".equals(
            (String) context.getParameter( ICommand.RAW_OUTPUT_PARAM ) );
        // The output type also sets the SVG flag below. With no debugMode, no textAsBitmap and
        // "SVG", flags are 1 | 512 | 16 = 529; with debugMode "true", textAsBitmap "false" and any
        // other type, they are 0.
        String desiredOutputType =
            (String) context.getParameter( ICommand.OUTPUT_TYPE_PARAM );
        
        // render flags: 1 unless in debug mode, 512 unless text as bitmap is disabled
        int flags =
              ( "true".equals(
                    (String) context.getParameter(
                        ICommand.DEBUG_MODE_PARAM ) )
            ? 0
            : 1 )
            | ( "false".equals(
                    (String) context.getParameter(
                        ICommand.TEXT_AS_BITMAP_PARAM ) )
            ? 0
            : 512 );

        // 16 for SVG output
        flags |= "SVG".equals( desiredOutputType )
                    ? 16
                    : 0;
        final ChartInstance ci = context.getChartInstance();
        
        // Only "true" shows the legend, by setting its visible property to always; otherwise the
        // graphic's legend setting is left untouched.
        if ("true".equals(context.getParameter( ICommand.SHOW_LEGEND) )) {
            ci.getGraphicInstance().getGraphic().setPropertyValue("root/legend", "visible", "always" );
        }
        
        IResult chartResult;
        // The raw path uses only the output type, so flags, client graph type and zoom-pan are not
        // applied there.
        if (rawOutput)
        {
            chartResult =
                new RawChartResult(
                    ci.makeRawGraph(
                        desiredOutputType) );
        }
        else
        {
            final String chartId = context.getId();
            chartResult =
                new ChartResult(
                    ci.makeGraph(
                        desiredOutputType,
                        flags),
                        chartId,
                        null);

            ( (ChartResult) chartResult).setClientGraphType(
                                (String) context.getParameter(
                                       ICommand.CLIENTGRAPHTYPE_PARAM ) );

            String zoomPanParam = (String) context.getParameter(
                                            ICommand.ZOOMPAN_PARAM );
            // Any zoomPan value, even "false", asks for the zoom-pan response data.
            if (zoomPanParam != null)
            {
                ( (ChartResult) chartResult).setResponseDataDesc(
                    ICommand.RESPONSEDATA_FOR_ZOOMPAN_VALUE);
            }
        }
        // Stored on the context in both paths.
        context.setResult(chartResult);
    }
}
