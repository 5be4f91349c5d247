/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zenvevel.android;

public final class EmptyHolder {
}
