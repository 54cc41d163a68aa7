package b.c.a.s.l;

import androidx.annotation.NonNull;

public abstract class c_2 {
    private c_2() {}

    @NonNull
    public static c_2 a() {
        return new b_2();
    }

    abstract void b(boolean released);

    /**
     * Throws IllegalStateException once b(true) has been called; b(false) lets calls pass again.
     */
    public abstract void c();

    private static class b_2 extends c_2 {
        private volatile boolean a = false;

        @Override
        public void b(boolean released) {
            this.a = released;
        }

        @Override
        public void c() {
            if (a) throw new IllegalStateException("Already released");
        }
    }
}
