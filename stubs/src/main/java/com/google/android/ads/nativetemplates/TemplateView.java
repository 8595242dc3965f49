// Stand-in for the native templates UI module (not published as a package): the view that holds a
// native ad in res/layout/native_ads.xml.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // A blank ad looks the same in any style.
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad; the real view populates its subviews from it.
        this.nativeAd = nativeAd;
    }
}
