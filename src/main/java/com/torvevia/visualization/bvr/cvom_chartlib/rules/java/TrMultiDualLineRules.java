/*
 * Adds nothing, so it scores exactly like the multi-line rules it extends.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

public class TrMultiDualLineRules extends TrMultiLineRules {

}
