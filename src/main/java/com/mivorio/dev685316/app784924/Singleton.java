/*
 * Holder-class singleton: the private constructor runs once, when SingletonHolder first loads.
 */
package com.mivorio.dev685316.app784924;

public final class Singleton{

	private Singleton(){
		
	}

	static final class SingletonHolder{
		public static final Singleton instance = new Singleton();
	}
	
}
