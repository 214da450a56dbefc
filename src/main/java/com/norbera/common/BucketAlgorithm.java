/*
 * Groups the items of one column of a BucketObject into buckets of overlapping start-end ranges
 * and appends each bucket's ids to the caller's list. Two parallel lists keep each bucket's lowest
 * start and highest end at the same index as its id list, so the caller's list must start empty.
 * An item that overlaps several buckets merges them into the lowest-indexed one.
 */
package com.norbera.common;

import android.util.Log;

import java.util.ArrayList;

public class BucketAlgorithm {

	public BucketAlgorithm() { }
	
	/**
	 * SetIndex must come before GetStart, GetEnd and GetId for each row, since they read the item
	 * it selects.
	 */
	public void Run(BucketObject doc, int index, ArrayList<ArrayList<String>> a_bucketList)
	{
		ArrayList<Integer> tsiList = new ArrayList<Integer>();
		ArrayList<Integer> teiList = new ArrayList<Integer>();

		int tsi, tei;
		int numItems = doc.GetNumBucketItems(index);
		
		for(int i = 0; i < numItems; i++)
		{
			if (doc.SetIndex(i, index)) // If item matches, use it
			{
				ArrayList<Integer> bucketToAdd = new ArrayList<Integer>();

				tsi = doc.GetStart(i, index);
				tei = doc.GetEnd(i, index);
				String id = doc.GetId(i, index);

				// Look for buckets that overlap
				for(int curBucket = 0; curBucket < tsiList.size(); curBucket++)
				{
					// Start inside, end inside, or item covering the bucket; with bucket 10-20,
					// item 5-10 joins through its end, but item 20-30 does not.
					if ((tsi >= tsiList.get(curBucket) && tsi < teiList.get(curBucket)) ||
							(tei >= tsiList.get(curBucket) && tei < teiList.get(curBucket)) ||
							(tsi <= tsiList.get(curBucket) && tei >= teiList.get(curBucket)))
					{
						bucketToAdd.add(curBucket);
						Log.i("BucketAlgorithm", "Adding to bucketToAddList:" + curBucket);
					}
				}
				
				// Check to see what to do with agenda item (1) create new bucket, 2=add, 3 merge two buckets
				if (bucketToAdd.size() == 0)
				{
					tsiList.add(tsi);
					teiList.add(tei);
					ArrayList<String> newList = new ArrayList<String>();
					newList.add(id);
					a_bucketList.add(newList);

					Log.i("BucketAlgorithm", "Adding (no bucket): " + id);
				}
				else if (bucketToAdd.size() == 1) // Add to existing bucket
				{
					int firstBucket = bucketToAdd.get(0);
					if (tsi < tsiList.get(firstBucket)) tsiList.set(firstBucket, tsi);
					if (tei > teiList.get(firstBucket)) teiList.set(firstBucket, tei);
					a_bucketList.get(firstBucket).add(id);

					Log.i("BucketAlgorithm", "Adding (bucket exists): " + id);
				}
				else if (bucketToAdd.size() > 1)
				{
					// 1st bucket index
					int firstBucket = bucketToAdd.get(0);
					// Bucket item
					ArrayList<String> firstBucketArray = a_bucketList.get(firstBucket);
					
					// Move all bucket agenda items to first bucket
					for(int curBucket = bucketToAdd.size() - 1; curBucket > 0 ; curBucket--)
					{
						int nextBucket = bucketToAdd.get(curBucket);
						ArrayList<String> nextBucketArray = a_bucketList.get(nextBucket);

						// Loop through bucket items
						int bNum = nextBucketArray.size();
						for(int bIdx = 0; bIdx < bNum; bIdx++)
						{
							String id_tmp = nextBucketArray.get(bIdx);
							firstBucketArray.add(id_tmp);
						}
						// The first bucket takes the merged bucket's times
						if (tsiList.get(nextBucket) < tsiList.get(firstBucket)) tsiList.set(firstBucket, tsiList.get(nextBucket));
						if (teiList.get(nextBucket) > teiList.get(firstBucket)) teiList.set(firstBucket, teiList.get(nextBucket));
						// Remove item
						a_bucketList.remove(nextBucket);
						tsiList.remove(nextBucket);
						teiList.remove(nextBucket);
					}
					// Add item to list.
					// Change bucket in/out times
					if (tsi < tsiList.get(firstBucket)) tsiList.set(firstBucket, tsi);
					if (tei > teiList.get(firstBucket)) teiList.set(firstBucket, tei);
					a_bucketList.get(firstBucket).add(id);

					Log.i("BucketAlgorithm", "Adding (merged buckets): " + id);
				}
			}
		}	
	}
	
}
