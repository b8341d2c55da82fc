package com.torvevia.visualization.graphic;

/**
 * Builds a settings tree for a graphic or a layer. For a graphic, one subtree per layer comes
 * first and then the graphic's own regions; for a layer, only its regions are added. Children are
 * built eagerly in the constructor and rebuilt by update.
 */
public class GraphicLayerBaseTree extends SettingsTree
{
	private GraphicLayerBase glb_ = null;

	GraphicLayerBaseTree(GraphicLayerBase glb, GraphicLayerBaseTree parent, PropertyDefVisibilityType visibility)
	{
		super((GraphicDefNode)glb.getDef(), parent, null, visibility);
		glb_ = glb;
		updateChilds();
	}
	
	private void addChild(GraphicLayerBase glb, IRegion regionP, PropertyDefVisibilityType visibility)
	{
		// A region is added only if its definition has a descendant with the requested visibility;
		// a null visibility admits every region.
		if(regionP.getRegionDef().containsChildWithVisibility(visibility))
		{
			RegionTree regionTree = new RegionTree(((Region) regionP), this, visibility);
			getChildVector().add(regionTree);
		}
	}
	
	public void update()
	{
		// Clearing first keeps the rebuild from duplicating children.
		this.cleanChilds();
		updateChilds();
	}
	
	private void updateChilds()
	{
		RegionDef[] regiondef = null;
		if(this.getDefinition().getNodeType() == IGraphicDefNode.GraphicDefNodeType.GRAPHIC)
		{
			ILayer[] ai_layer = ((Graphic)glb_).getLayers();
			for(int index = 0; index < ai_layer.length; index++)
			{
				{
					GraphicLayerBase layer = (GraphicLayerBase) ai_layer[index];
					GraphicLayerBaseTree layerTree = new GraphicLayerBaseTree(layer, this, this.getVisibility());
					getChildVector().add(layerTree);
				}
			}
			regiondef = ((Graphic)glb_).getGraphicDef().getRegions();	
		}
		else
			regiondef = ((Layer) glb_).getLayerDef().getRegions();	
	
		for(int index = 0; index < regiondef.length; index++)
		{
			{
				RegionDef regionf = regiondef[index];
				// A dynamic definition contributes every existing instance, while a static
				// definition contributes its single region.
				if(regionf.getType() == RegionDefType.DYNAMIC)
				{
					IRegion[] childRegion = glb_.getDynamicRegions(regionf);
					for(int index2 = 0; index2 < childRegion.length; index2++)
						addChild(glb_, ((Region) childRegion[index2]), this.getVisibility());
				}
				else
				{
					IRegion regionP = glb_.getStaticRegion(regionf);
					addChild(glb_, regionP, this.getVisibility());
				}
			}
		}		
	}
}
