/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev685316.app784924;

public final class EmptyHolder {
	
}
