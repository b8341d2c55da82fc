/*
 * Declares the native Combine method and loads the native libraries behind it when the class is
 * first initialized, so the static block always runs before any call to Combine. On Windows it
 * loads a fixed list of DLLs by absolute path. On other systems it loads one library by name. If
 * any load fails, class initialization fails and Combine cannot be used.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

// ******* main idea of wrapper class, java call c++, c++ call dll ************//

public class JupUnvConvJni {
	/**
	 * Combine is bound by JNI to the JupUnvConvJni library loaded below; its boolean result comes
	 * entirely from native code.
	 */
	public native boolean Combine(String udt, String unv);

	static {
		String osName = System.getProperty("os.name");
		// The check is case-sensitive, and any os.name containing "Windows" takes this branch.
		if (osName.contains("Windows")) {
			// Native libraries are taken from win64_x64, relative to the working directory,
			// and loaded so that each one's dependencies come before it
			String curDir = System.getProperty("user.dir");
			// The path goes four directories up from the working directory at startup, so
			// launching from a different directory breaks every load below.
			String strTempPath = curDir +  "\\..\\..\\..\\..\\win64_x64\\";
			String pocoFoundation64 = strTempPath + "PocoFoundation64.dll";
			String boezlib = strTempPath + "boezlib.dll";
			String bodeploy = strTempPath + "boDeploy.dll";

			String icudt30 = strTempPath + "icudt30.dll";
			String tracelog = strTempPath + "TraceLog-4-0.dll";

			String icuuc30 = strTempPath + "icuuc30.dll";
			String bcm = strTempPath + "BCM-4-0.dll";
			String etc = strTempPath + "etc-1-0-12-6.dll";
			String icuin30 = strTempPath + "icuin30.dll";
			String cxlibw = strTempPath + "cxlibw-5-0.dll";

			String cpcoll = strTempPath + "cpcoll.dll";
			String cpi18n = strTempPath + "cpi18n.dll";
			String cplib = strTempPath + "cplib.dll";
			String btuc421 = strTempPath + "btuc421.dll";
			String JupUnvConvJni1 = strTempPath + "JupUnvConvJni.dll";
			String JupUnvConv = strTempPath + "JupUnvConv.dll";
			String ncs = strTempPath + "ncs.dll";
			String sapcpp47 = strTempPath + "sapcpp47.dll";
			String icudt34 = strTempPath + "icudt34.dll";
			String icuuc34 = strTempPath + "icuuc34.dll";
			String icuin34 = strTempPath + "icuin34.dll";
			String libicudecnumber = strTempPath + "libicudecnumber.dll";
			String libsapucum = strTempPath + "libsapucum.dll";
			String sapnwrfc = strTempPath + "sapnwrfc.dll";

			String icudt42 = strTempPath + "icudt42.dll";
			String icuuc42 = strTempPath + "icuuc42.dll";
			String icuin42 = strTempPath + "icuin42.dll";

			// System.load needs an absolute path and throws UnsatisfiedLinkError if a file is
			// missing, which stops all later loads.
			System.load(pocoFoundation64);
			System.load(boezlib);

			// Within each ICU group, the dt, uc and in files load in that order.
			System.load(icudt30);
			System.load(icuuc30);
			System.load(bcm);
			System.load(etc);
			System.load(icuin30);
			
			System.load(icudt42);
			System.load(icuuc42);
			System.load(icuin42);
			
			System.load(btuc421);

			System.load(cpcoll);
			System.load(cplib);
			System.load(cpi18n);
			
			System.load(sapcpp47);
			System.load(icudt34);
			System.load(icuuc34);
			System.load(icuin34);
			System.load(libicudecnumber);
			System.load(libsapucum);			
			System.load(sapnwrfc);
			System.load(ncs);

			System.load(tracelog);
			System.load(cxlibw);
			System.load(bodeploy);
			
			System.load(JupUnvConv);
			
			// The JNI bridge loads last, after JupUnvConv, so all of its dependencies are already
			// present when Combine is bound.
			System.load(JupUnvConvJni1);
			
		} else {
			// loadLibrary maps the name to the platform file name and searches java.library.path.
			System.loadLibrary("JupUnvConvJni");
		}
	}
}
