package com.norbera.common;

/**
 * The segment screen under the name the "Seg" definition uses.
 */
public class NorbeRaSegmentActivity extends NorbeRaTabActivity
{
}
