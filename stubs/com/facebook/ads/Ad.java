// Stand-in for Audience Network's ad type (no network).
package com.facebook.ads;

/**
 * The real Ad interface declares methods such as destroy; this one declares none.
 */
public interface Ad {
}
