package b.c.a.s.l;

import static org.junit.Assert.assertThrows;

import com.lannolor.AppTest;

import org.junit.Test;

public class c_2Test extends AppTest {

    @Test
    public void cPassesUntilReleasedThenThrows() {
        c_2 lock = c_2.a();
        lock.c();
        lock.b(true);
        assertThrows(IllegalStateException.class, lock::c);
        lock.b(false);
        lock.c();
    }
}
