package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;

/**
 * The abstract implementation of the classes doing the real work of rendering. Each implementation 
 * supports a certain set of renderFormats, and prepares the corresponding draw area.
 * <br/><br/>
 * The first call to <code>render()</code> also calls <code>doRender()</code> and then caches the 
 * result for subsequent calls.
 * <br/><br/>
 * <code>prerender()</code> prepares the draw area.
 * 
 */
public abstract class DelegateRenderer {

	/**
	 * The ChartRenderer parent
	 */
	private final ChartRenderer parent_;
	
	/**
	 * The result of the rendering will be cached to be returned
	 * upon the following call of the <code>render()</code> method
	 */
	private byte[] result_;
	
	/**
	 * Creates the delegate renderer by associating it to the parent
	 * @param parent
	 */
	protected DelegateRenderer(ChartRenderer parent) {
		parent_ = parent;
	}
	
	/**
	 * Returns the parent
	 */
	protected ChartRenderer getParent() {
		return parent_;
	}

	/**
	 * Whether this delegate can handle the supplied output type.
	 * @param outputType
	 * @return true if compatible
	 */
	protected abstract boolean supports(int outputType);
	
	/**
	 * Returns the draw area prepared for the specified output type.
	 * @param outputType
	 * @return the prepared draw area
	 */
	public abstract IDrawArea getDrawArea(int outputType);
	
	/**
	 * Performs the rendering and returns the result.
	 */
	protected abstract byte[] doRender();

	/**
	 * From RenderEngine interface 
	 */
	public boolean nativeRender(Object graphObject){
		return nativeRender(graphObject, 0);
	}	
	
	/**
	 * From RenderEngine interface 
	 */
	public boolean nativeRender(Object graphObject, int imageOutputType){
		// Delegates that do not override this throw, so only overriding ones can accept an
		// XmlWriter.
		throw new NotImplementedException();
	}	
	/** 
	 * Renders once and returns the cached result on later calls.
	 */
	protected byte[] render() {
		// A null result is never cached, so a render that produced nothing runs again on the next
		// call.
		if(result_ == null) {
			// The cache is never cleared, so a delegate always returns its first output even if
			// the chart changes afterwards.
			result_ = doRender();
		}
		return result_;
	}
	
	/**
	 * Calls prerender() with the draw area selected according to the supplied output type.
	 * @param outputType
	 */
	protected void prerender(int outputType) {
		prerender(getDrawArea(outputType));
	}	
	
	protected void prerender(IDrawArea da){
		
		ChartAdapter chart = parent_.getChart();
		// Without a chart the draw area is left with no size or background set.
		if(chart == null)
			return;

		IChartElement globalElement = chart.getChartElement();
		// Size and background are set before the elements render so that they draw onto an area of
		// the right size.
		da.setSize(globalElement.getWidth(),globalElement.getHeight());
		da.setBgColor(chart.getBackground());

		globalElement.render(da);		
		// The ghost effect is applied last so it covers everything already drawn.
		if(parent_.isGhost())
			da.applyGhostEffect();		
	}
}
