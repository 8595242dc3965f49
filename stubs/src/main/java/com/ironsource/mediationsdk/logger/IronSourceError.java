// Stand-in for IronSource's error (ad service, not rebuilt here): the blank network never fails.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
