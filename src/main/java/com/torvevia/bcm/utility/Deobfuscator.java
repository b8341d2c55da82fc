package com.torvevia.bcm.utility;

import com.torvevia.bcm.VariableStream;

/**
 * The <code>Deobfuscator</code> is a <code>VariableStream</code> that can deobfuscate data. It should be used in conjunction with an <code>Obfuscator</code> that
 * generate compatible data streams.
 */
public interface Deobfuscator extends VariableStream {}
