package com.norbera.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//
//MapsXml:
//
public class MapsXml extends NorbeRaXml {
	private static String elemNameArray = "Map,Loc";

	protected MapsXml(String url, String name) {
		// The name list splits on commas into "Map" and "Loc".
		super(url, name, "Maps", Arrays.asList(elemNameArray.split(",")), true);
	}

	// Methods
	
	public String FindMapNameForLocation(String locationName)
	{
		int iterCount;
		
		// Returns the s attribute of the first Map holding a Loc whose s equals locationName.
		// Returns "" when locationName is null or no match exists.
		if (locationName != null)
		{
			//Find the map for this location name
		    int num = GetNumItems();
		    for (int idx = 0; idx < num; ++idx)
		    {
		    	iterCount = GetNumSubItems(idx);
		    	for (int subIdx = 0; subIdx < iterCount; ++subIdx)
		    	{
		    		NorbeRaElement elem = GetElement(idx, subIdx);
		    		if ((elem != null) && (locationName.equals(elem.GetAttribute("s"))))
		    			return GetElement(idx).GetAttribute("s");
		    	}
		    }
		}
		
		return "";
	}
	
	/**
	 * Writes only xLoc[0] and yLoc[0], and only when it returns true. A missing or non-numeric
	 * x0/y0 throws NumberFormatException from parseInt.
	 */
	public boolean GetMapLocation(String locationName, Integer [] xLoc, Integer [] yLoc)
	{
		int iterCount;
		
		if (locationName != null)
		{
			//Find the location 
		    int num = GetNumItems();
		    for (int idx = 0; idx < num; ++idx)
		    {
		    	iterCount = GetNumSubItems(idx);
		    	for (int subIdx = 0; subIdx < iterCount; ++subIdx)
		    	{
		    		//Is this location
		    		if (locationName.equals(GetElement(idx, subIdx).GetAttribute("s")))
		    		{
		    			xLoc[0] = Integer.parseInt(GetElement(idx, subIdx).GetAttribute("x0"));
		    			yLoc[0] = Integer.parseInt(GetElement(idx, subIdx).GetAttribute("y0"));
		    			return true;
		    		}
		    	}
		    }
		}
		
		return false;
	}
	
	/**
	 * Returns "" when map or loc is past its count.
	 */
	public String GetLocName(int map, int loc)
	{
		NorbeRaElement elem;
		
		int num = GetNumItems();
		if (map < num)
		{
			int num2 = GetNumSubItems(map);
			if (loc < num2)
			{
				elem = GetElement(map, loc);
				return elem.GetAttribute("s");
			}
		}
	
		return "";
	}
	
	// Parameters:
	// [IN] locationName - Name of location
	// [OUT] mapIndex - Index of the map that holds the location
	// [OUT] nearbyLocations - List of nearby locations in order from closest to furthest
	// Return value: Number of locations found
	int GetLocationsNearby(String locationName, Integer [] mapIndex, List <String> nearbyLocations)
	{
		// Distance is squared Euclidean, which keeps the same ordering without a square root. For
		// example, a Loc 3 across and 4 down scores 9 + 16 = 25.
		int       xDiff, yDiff, distance;
		Integer   xLoc;
        Integer   yLoc;
		Integer   [] xLoc0 = new Integer[1];
		Integer   [] yLoc0 = new Integer[1];
		
		//Initialize the output list
		nearbyLocations.clear();
		
		// Distances matching the entries of nearbyLocations, in the same order
		ArrayList<Integer> nearbyDistances = new ArrayList<Integer>();
	 
		//Get the map coordinates for our location
		if (GetMapLocation(locationName, xLoc0, yLoc0))
		{
			//Get the corresponding map for this location
			String mapName = FindMapNameForLocation(locationName);

			//Find the nearest locations
		    int num = GetNumItems();
		    for (int idx = 0; idx < num; ++idx)
		    {
		    	int iterCount = GetNumSubItems(idx);
		    	for (int subIdx = 0; subIdx < iterCount; ++subIdx)
		    	{
		    		//Only compare locations on this map
		    		if (mapName.equals(GetElement(idx).GetAttribute("s")))
		    		{
		    			mapIndex[0] = idx;
			    		//Skip this location
			    		xLoc = Integer.parseInt(GetElement(idx, subIdx).GetAttribute("x0"));
			    		yLoc = Integer.parseInt(GetElement(idx, subIdx).GetAttribute("y0"));
			    		// This skips the location itself. It also skips any other Loc placed at
			    		// exactly the same coordinates.
			    		if ((xLoc.intValue() == xLoc0[0].intValue()) && (yLoc.intValue() == yLoc0[0].intValue()))
			    			continue;

			    		//Compute the x diff
			    		xDiff = xLoc - xLoc0[0];
			    		xDiff *= xDiff;
			    		
			    		//Compute the y diff
			    		yDiff = yLoc - yLoc0[0];
			    		yDiff *= yDiff;
			    		
			    		//List is in order from smallest to highest distance
			    		distance = xDiff + yDiff;
			    		// Squares are never negative, so this only changes distance when the sum
			    		// wraps past Integer.MAX_VALUE.
			    		if (distance < 0)
			    			distance = -distance;
						boolean bInserted = false;
						// Inserting into sorted list
						for (int i = 0; i < nearbyDistances.size(); i++) {
							// "<=" puts a new entry before equal distances, so among ties the one
							// visited later comes first.
							if (distance <= nearbyDistances.get(i)) {
								nearbyDistances.add(i, distance);
								nearbyLocations.add(i, GetLocName(idx, subIdx));
								bInserted = true;
								break;
							}
						}
						// larger than every stored distance, append at the end
						if (!bInserted) {
							// Both lists grow together, so index i names the location at
							// nearbyDistances[i].
							nearbyDistances.add(nearbyDistances.size(), distance);
							nearbyLocations.add(nearbyLocations.size(), GetLocName(idx, subIdx));
						}

		    		}
			    }
			}
		}
		
		// Always equal to nearbyLocations.size().
		return nearbyDistances.size();
	}
}
