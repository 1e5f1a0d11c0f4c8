/*
 * Adapts a SqlCallback so that applying it to a SQLiteDatabase passes that database, with the
 * stored host and mapper, to TransactionHost.execute and returns its result.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import model.Mapper;

public final class ProxyCallback implements TransactionHost.SqlCallback {
    public final TransactionHost transactionHost;
    public final Mapper mapper;

    public ProxyCallback(TransactionHost transactionHost, Mapper mapper) {
        this.transactionHost = transactionHost;
        this.mapper = mapper;
    }

    public static TransactionHost.SqlCallback create(TransactionHost transactionHost, Mapper mapper) {
        return new ProxyCallback(transactionHost, mapper);
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a SQLiteDatabase; anything else fails the cast with a
        // ClassCastException.
        return TransactionHost.execute(this.transactionHost, this.mapper, (SQLiteDatabase) obj);
    }
}
