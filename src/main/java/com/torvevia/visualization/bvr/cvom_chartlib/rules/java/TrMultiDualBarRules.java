/*
 * Adds nothing, so it scores exactly like the multi-bar rules it extends.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

public class TrMultiDualBarRules extends TrMultiBarRules {

}
