// Stand-in for IronSource's ad description (ad service, not rebuilt here): a blank ad has none.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
