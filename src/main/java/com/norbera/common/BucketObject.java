/*
 * Item source for BucketAlgorithm: SetIndex selects and tests an item, and the getters then read
 * it.
 */
package com.norbera.common;

public interface BucketObject {
	int GetIndex(String id);
	String GetName(int row, int col);
	boolean SetIndex(int row, int col);
	int GetStart(int row, int col);
	int GetEnd(int row, int col);
	String GetId(int row, int col);
	int GetNumBucketItems(int col);
}
