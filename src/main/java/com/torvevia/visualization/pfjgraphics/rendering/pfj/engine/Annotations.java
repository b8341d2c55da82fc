package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * This class is used by the engine to create and draw annotations. The class
 * uses AnnotationObj to calculate and draw individual annotations.
 */
public class Annotations {

    /**
     * Perspective.
     */
    private Perspective m_perspective;

    /**
     * Constructor of the class.
     * 
     * @param perspective
     *            - Perspective.
     */
    public Annotations(Perspective perspective) {
        m_perspective = perspective;
    }

    /**
     * Calculates and draws each annotation.
     */
    public void calc() {

        AnnotationType type;
        int numAnnotations = m_perspective.getNumAnnotations();
        IdentObj id;
        for (int i = 0; i < numAnnotations; i++) {
            // Each annotation gets a fresh AnnotationObj, and calc has to precede draw because
            // draw uses the bounds and black box set in calc. With zero annotations nothing is
            // drawn.
            type = m_perspective.getAnnotationType(m_perspective.getAnnotation(i));
            id = m_perspective.getAnnotation(i);
            AnnotationObj annotationObj = new AnnotationObj(m_perspective, id, type);
            annotationObj.calc();
            annotationObj.draw();

        }
    }

}
