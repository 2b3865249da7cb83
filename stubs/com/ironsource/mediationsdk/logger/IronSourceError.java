// Stand-in for ironSource's error (no network).
package com.ironsource.mediationsdk.logger;

/**
 * Unlike ironSource's, this carries no error code or message.
 */
public class IronSourceError {
}
