package com.torvevia.bcm.utility;

import com.torvevia.bcm.VariableStream;

/**
 * The <code>Obfuscator</code> is a <code>VariableStream</code> that can obfuscate data. It should be used in conjunction with a <code>Deobfuscator</code> that can
 * deobfuscate data produced by the <code>Obfuscator</code>.
 */
public interface Obfuscator extends VariableStream {}
