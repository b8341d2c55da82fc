package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Base class for Drawable High_Fidelity object
 */
public abstract class DetObj implements IDrawObject {
    static final int SLOPE_THICKNESS = 5;

	private IdentObj objId;

	IBlackBox blackBox;
	final Rectangle clipRect;
	/**
	 *
	 * @param container : Used to place this object into its container
	 * @param blackBox : Rendering object - Used to render this object
	 * @param clipRect : Clip rectangle of this object
	 */
	protected DetObj(IDrawContainer container, IdentObj id, IBlackBox blackBox,Rectangle clipRect) {
		// Casts below also require the container to be a Detectiv.
		assert( container != null );

		objId=id;
		this.blackBox=blackBox;
		this.clipRect=clipRect;
		// exceptional objects get their own black box and identity
		Perspective persp=((Detectiv)container).getPerspective();
		// Exceptional objects swap in their own box and id before the tweaks, so the tweaks use
		// the replacement identity.
		if (ExceptionalRiser.isExceptionalObject(persp, id)) {
			this.blackBox=ExceptionalRiser.createExceptionBlackBox(persp, id, blackBox);
			objId=ExceptionalRiser.createExceptionIdentObj(persp, id);
		}
		if (this.blackBox!=null && objId!=null)
				this.blackBox.setRenderingTweaks(objId);

		// Registers itself during construction, before subclass fields are set, so the container
		// must not use the object yet.
		container.add(this);
	}

	protected DetObj(IDrawContainer container, IdentObj id, IBlackBox blackBox) {
		this(container, id, blackBox, null);
	}

	/**
	 * Equal when class and objId match, so two objects with the same id count as duplicates; objId
	 * must not be null.
	 */
	public final boolean equals(Object obj) {
		if ( this==obj ) return true;
		if ( obj==null || (!getClass().equals(obj.getClass())) )
			return false;
		DetObj otherObject = (DetObj)obj;
		if (objId.equals(otherObject.objId))
			return true;
		return false;
	}

	public int hashCode() { return objId.hashCode();}

	//Identification Object to allow to/from identification
	public IdentObj getIdentID() {return objId;}

	public void paint(Graphics2D g, VC vc) {
		paintIt(g,vc);
	}

    abstract void hilite(Graphics2D g, VC vc);
    protected abstract void paintIt(Graphics2D g, VC vc);

} // class DetObj
