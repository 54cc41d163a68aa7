// Stand-in for Facebook's audience network ads, which are not served here.
package com.facebook.ads;

public interface Ad {
}
