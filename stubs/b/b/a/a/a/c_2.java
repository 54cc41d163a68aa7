// Stand-in for the store's billing client, which can't be reached here. It answers unpaid:
// nothing owned, no listing, and a purchase that doesn't complete. Only a test's own call to
// own() or sell() makes it own or list a product.
package b.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2 {

    /** The billing callbacks: d() once ready, e() for a completed purchase, c() for an error. */
    public interface c_3 {
        void a();

        void c(int billingResponse, Throwable error);

        void d();

        void e(String productId, i purchase);
    }

    private static final int ITEM_UNAVAILABLE = 4;
    private static final Set<String> owned = new HashSet<>();
    private static final Map<String, String> listed = new HashMap<>();
    private final c_3 handler;

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.handler = handler;
    }

    /** A test's own call: the store reports productId as bought. */
    public static void own(String productId) {
        owned.add(productId);
    }

    /** A test's own call: the store lists productId at priceText and completes its purchase. */
    public static void sell(String productId, String priceText) {
        listed.put(productId, priceText);
    }

    /** A test's own call: back to nothing owned and nothing listed. */
    public static void clear() {
        owned.clear();
        listed.clear();
    }

    /** Connects, then reports ready. */
    public void x() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.d();
            }
        });
    }

    /** Loads the owned products. */
    public boolean C() {
        return true;
    }

    public boolean A(String productId) {
        return owned.contains(productId);
    }

    public h p(String productId) {
        return listed.containsKey(productId) ? new h(listed.get(productId)) : null;
    }

    /** Buys productId: completes only for a listed product. */
    public boolean E(Activity activity, String productId) {
        if (!listed.containsKey(productId)) {
            handler.c(ITEM_UNAVAILABLE, null);
            return false;
        }
        owned.add(productId);
        handler.e(productId, new i());
        return true;
    }

    public boolean w(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void H() {
    }
}
