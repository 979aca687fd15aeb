package com.cynolio.edehou.service;

/**
 * Placeholder: LocationUtil only keeps an unused field of this type; locating is done by
 * LocationUtil itself.
 */
public class LocationService {
}
