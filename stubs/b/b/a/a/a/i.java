// Stand-in for the billing client's purchase record, handed to c_3.e.
package b.b.a.a.a;

public class i {
}
