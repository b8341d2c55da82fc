// Script shared by the SVG output (metadata flag 2): data contexts filled in by svg_data.js.
var cvom_dataContexts = cvom_dataContexts || {};
