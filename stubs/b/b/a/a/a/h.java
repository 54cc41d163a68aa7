// Stand-in for the billing client's product listing: o is the price text.
package b.b.a.a.a;

public class h {
    public final String o;

    h(String priceText) {
        o = priceText;
    }
}
