/*
 * Denial that carries the load count behind it. Unlike the single-instance denials, two instances
 * are equal exactly when their counts match, and toString appends the count.
 */
package app.ads;

import app.denial.AdDenial;

public final class LoadCountDenial extends AdDenial {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadCountDenial)) {
            return false;
        }
        LoadCountDenial other = (LoadCountDenial) o;
        return this.count == other.count;
    }

    @Override
    public final int hashCode() {
        long count = this.count;
        // Folds the 64-bit count into 32 bits the same way Long.hashCode does; for example, a
        // count of 5 hashes to 5.
        return (int) (count ^ (count >>> 32));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ad request denied: Ad load count enable. count is ");
        sb.append(this.count);
        return sb.toString();
    }

    public final long count;

    public LoadCountDenial(long count) {
        this.count = count;
    }
}
