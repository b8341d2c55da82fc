package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.transform.ITransform;

/**
 * Chains transforms: each receives the output of the one before.
 */
public class DefaultCompositeTransform implements ITransform
{

    private ITransform[] transforms;

    /**
     * Constructs a DefaultCompositeTransform composed of the given transforms
     * 
     * @param transforms
     *            list of transforms to use to compose the transformation
     */
    public DefaultCompositeTransform(ITransform[] transforms) {
        this.transforms = transforms;
    }

    /**
     * Returns the transforms array, this array allow user to get the transforms that have been passed in the
     * constructor.
     * 
     * @return transforms the transforms passed in the constructor
     */
    public ITransform[] getTransforms() {
        return this.transforms;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
     */
    public int getTransformType() {
        // Matches the composite code 8 that AbstractTransformFactory.getTransform handles.
        return 8;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
     */
    public DataHolder transform(DataHolder sourceDataHolder) {

        // An empty chain returns the very same holder instead of a copy, unlike the other
        // transforms.
        if (transforms.length == 0)
            return sourceDataHolder;

        DataHolder destDataHolder;
        DataHolder currentSourceDataHolder = sourceDataHolder;
        int i = 0;

        // Apply the transforms in order, stopping early if one yields no result
        while (i < transforms.length && currentSourceDataHolder != null) {
            ITransform sub = transforms[i++];
            // A null result ends the loop and the later transforms are skipped, so the composite
            // returns null.
            currentSourceDataHolder = sub.transform(currentSourceDataHolder);
        }
        destDataHolder = currentSourceDataHolder;

        return destDataHolder;
    }

}
