/*
 * Builds the first level of a settings tree for either a live graphic or a graphic definition,
 * then sorts that level by category. Both paths add a child only when the root region is static:
 * the instance path adds the graphic's region with the root's ID, and the definition path adds the
 * matching region definition. update rebuilds only instance trees, clearing the children and then
 * re-adding the first level.
 */
package com.torvevia.visualization.graphic;

public class GraphicTree extends SettingsTree
{
	GraphicTree(final IGraphic graphic, final PropertyFilter filter)
	{
		// Casting the graphic's definition to GraphicDefNode throws ClassCastException for any
		// other definition type.
		super(graphic, null, null, filter, ((GraphicDefNode)graphic.getDef()).getVisuVersionManager() );
		
		updateChildren(); // Init first level
		sortByCategory();
	}
	
	GraphicTree(final GraphicDef graphicDef, final PropertyFilter filter)
	{
		super(graphicDef, null, null, filter, graphicDef.getVisuVersionManager());
		
		updateChildrenDef(); // Init first level
		sortByCategory();
	}

	@Override
	public void update()
	{
		// Definition-backed trees are left as the constructor built them.
		if(getNode().isDefinition()) return;
		
		//First clean children but not the root (no parent)
		cleanChildren();
		
		//Then init first level
		updateChildren();
		
	}
	
	private void updateChildren()
	{
		RegionDef regionRoot = null;
		RegionDef[] regChilds = new RegionDef[1];
		
		switch (getDefinition().getNodeType())
		{
			case GRAPHIC:
				regChilds[0] = this.getGraphic().getPublicGraphicDef().getRegionRoot();
				regionRoot = regChilds[0];
								
				// A root region that is not static adds no child, so the first level stays empty.
				if(regionRoot.getType() == RegionDefType.STATIC)
				{
					final IRegion reg = this.getGraphic().getRegion(regionRoot.getId());
					addChild(reg,getFilter());
				}
				break;
			
			default:
				break;	
		}
		
	}
	
	private void updateChildrenDef()
	{
		RegionDef regionRoot = null;
		RegionDef[] regChilds = new RegionDef[1];
		
		switch (getDefinition().getNodeType())
		{
			case GRAPHIC:
				regChilds[0] = ((PublicGraphicDef)this.getDefinition()).getRegionRoot();
				regionRoot = regChilds[0];
								
				if(regionRoot.getType() == RegionDefType.STATIC)
				{
					final RegionDef reg = ((PublicGraphicDef)this.getDefinition()).getRegion(regionRoot.getId());
					addChildDef(reg,getFilter());
				}
				break;
			
			default:
				break;	
		}
		
	}

	private IGraphic getGraphic()
	{
		return (IGraphic)getNode();
	}
}
