// Stand-in for IronSource's reward placement (ad service, not rebuilt here).
package com.ironsource.mediationsdk.model;

public class Placement {
}
