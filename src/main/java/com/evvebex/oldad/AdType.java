/*
 * The two promo image kinds; their names are concatenated into preference keys, so renaming one
 * changes those keys.
 */
package com.evvebex.oldad;

/**
 * Kind of promo image: fullAd is a full-screen jpg, iconAd a png icon.
 */
public enum AdType {
    iconAd, fullAd
}
