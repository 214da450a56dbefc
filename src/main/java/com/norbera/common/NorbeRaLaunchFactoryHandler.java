package com.norbera.common;

/**
 * Marks the screens and feeds that launch others through NorbeRaLaunchFactory.
 */
public interface NorbeRaLaunchFactoryHandler
{
}
