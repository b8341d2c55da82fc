package com.torvevia.visualization.pfjgraphics.rendering.converter;

// Data Access details
class DLook {
    /**
     * Display and format settings for data access; the constructor fills every object field, so
     * none of them starts null.
     */
    boolean	bAxisSwap;
    boolean 	bRowReverse; // Reverse rows (along X2-axis)
    boolean 	bColReverse; // Reverse columns (along Y-axis)
    boolean 	bVertFormat;
    
    // Access to BEx data.
    int		nStdFormatSum;
    int		nStdFormatLbl;

    // Advanced formatting descriptors.
    DataAxisClass 	X1Data;
    DataAxisClass 	Y1Data;
    DataAxisClass 	Y2Data;
    DataAxisClass	Z1Data;

    // Advanced formatting for summary.
    AdvFormatStruct	AdvStdFormatSum;
    AdvFormatStruct	AdvStdFormatCurveFit;
    AdvFormatStruct	AdvStdFormatPercentage;
    
    // series dependent data fields used to store color by value values. 
    GrowArray<SerDepDataClass> vaSerDep;
    // series dependent data fields used to store color by value values. 
    GrowArray<NewSerDepDataClass> vaNewSerDep;
    
    int     nDataFormatID;
    
    public DLook() {
        X1Data = new DataAxisClass();
        Y1Data = new DataAxisClass();
        Y2Data = new DataAxisClass();        
        Z1Data = new DataAxisClass();
        
        AdvStdFormatSum = new AdvFormatStruct();
        AdvStdFormatCurveFit = new AdvFormatStruct();
        AdvStdFormatPercentage = new AdvFormatStruct();

        // Each GrowArray is given its element class, which it takes alongside the type parameter.
        vaSerDep= new GrowArray<SerDepDataClass>(SerDepDataClass.class);
        vaNewSerDep= new GrowArray<NewSerDepDataClass>(NewSerDepDataClass.class);        
    }
}
