// SVG data script (flag 4): the driver appends one entry per data context, then closes this block.
var cvom_dataContexts = {};
{
