package com.norbera.common;

/**
 * Marker for the owner of a PhpHelper request.
 */
public interface PhpHelperHandler
{
}
