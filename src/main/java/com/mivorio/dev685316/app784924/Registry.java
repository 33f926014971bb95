/*
 * Holder-class singleton: the private constructor runs once, when RegistryHolder first loads.
 */
package com.mivorio.dev685316.app784924;

public final class Registry{
	
	private Registry(){
		
	}

	static final class RegistryHolder{
		public static final Registry instance = new Registry();
	}
	
}
