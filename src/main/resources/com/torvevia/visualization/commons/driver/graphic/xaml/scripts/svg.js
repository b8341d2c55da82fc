// SVG output script (metadata flag 2).
