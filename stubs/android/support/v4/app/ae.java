package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager, under the short name the app calls it by.
 * It hands the work on to the framework's android.app.FragmentManager.
 */
public class ae {
    final FragmentManager manager;

    public ae(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    /** Stand-in for the support library's FragmentTransaction, reached only through a(). */
    public static class Transaction {
        final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** replace. */
        public Transaction b(int containerViewId, android.app.Fragment fragment) {
            transaction.replace(containerViewId, fragment);
            return this;
        }

        /** addToBackStack. */
        public Transaction a(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        /** commit. */
        public int b() {
            return transaction.commit();
        }
    }
}
