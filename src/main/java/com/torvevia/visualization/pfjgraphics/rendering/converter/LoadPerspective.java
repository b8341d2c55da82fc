package com.torvevia.visualization.pfjgraphics.rendering.converter;

import com.torvevia.visualization.pfjgraphics.rendering.common.ChartNotSupportedException;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A handy class to generate a Perspective object from a .tf(template) file
 * 
 */

class LoadPerspective
{
    /* stores the file name */
    String m_filename;
    /* stores Perspective object that is eventually returned */
    Perspective m_perspective;

    public LoadPerspective(String args)
    {
        m_filename = args;
        m_perspective = new Perspective();
    }

    /**
     * Lets the caller pass the Perspective that the converter fills in.
     */
    public LoadPerspective(String args, Perspective perspective)
    {
        m_filename = args;
        m_perspective = perspective;
    }

    /**
     * Returns the Perspective's object.
     */
    public Perspective getPerspective() {
        try
        {
            // load Graph object from GraphLoader
            GraphLoader loaderOriginal = new GraphLoader(new DataInputStream(new FileInputStream(m_filename)));
            loaderOriginal.loadChart();
            Graph original = loaderOriginal.pGraph;

            // construct Perspective object from GraphConverter using Graph
            GraphConverter graphConverter = new GraphConverter(original, m_perspective);
            // set perspective for the main GraphConverter
            graphConverter.convertToPerspective();

        }
        catch (ChartNotSupportedException cnse)
        {
            cnse.printStackTrace();
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        catch (TTFLoadException loadexp)
        {
            loadexp.printStackTrace();
        }

        return m_perspective;
    }
}
