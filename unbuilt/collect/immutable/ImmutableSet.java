/*
 * Implements an immutable hash set built on an open-addressing table. construct walks an input
 * array, moves the unique elements to its front in first-seen order, sums their hash codes, and
 * hands array, table and mask to RegularSet. Zero or one elements give the shared empty set or a
 * SingletonSet instead. The builder collects into the inherited contents array and dedups through
 * hashTable only while one is present and large enough. Otherwise build falls back to construct,
 * and asList is created once and cached.
 */
package collect.immutable;

import base.Preconditions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet extends ImmutableCollection implements Set {
    public transient ImmutableList asListCache;

    public static boolean isSparseEnough(int size, int length) {
        return isSparse(size, length);
    }

    public static ImmutableSet constructFromArray(int size, Object[] elements) {
        return construct(size, elements);
    }

    public static int chooseTableSize(int size) {
        // Sizes below 2 are treated as 2, so the table always has at least one spare slot.
        int setSize = Math.max(size, 2);
        if (setSize < 751619276) {
            // smallest power of two that keeps the load factor at most 0.7
            int tableSize = Integer.highestOneBit(setSize - 1) << 1;
            while (tableSize * 0.7d < setSize) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        // 751619276 is 0.7 * 2^30 rounded down, so larger sets get the 2^30 cap, and sizes of 2^30
        // or more are rejected.
        Preconditions.checkArgument(setSize < 1073741824, "collection too large");
        return 1073741824;
    }

    public static ImmutableSet construct(int n, Object... elements) {
        Object single;
        if (n != 0) {
            // A single element skips hashing entirely.
            if (n == 1) {
                Objects.requireNonNull(elements[0]);
                return of(elements[0]);
            }
            int tableSize = chooseTableSize(n);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashCodeSum = 0;
            int index = 0;
            int uniqueCount = 0;
            while (index < n) {
                // A null element fails and reports its index.
                Object element = ArrayChecks.checkElementNotNull(elements[index], index);
                int hash = element.hashCode();
                int slot = HashSpreader.spread(hash);
                // open addressing with linear probing; duplicates are skipped
                while (true) {
                    int bucket = slot & mask;
                    Object existing = table[bucket];
                    if (existing == null) {
                        // Unique elements are compacted in place into the caller's array, which is
                        // why copyOfArray passes a clone.
                        elements[uniqueCount] = element;
                        table[bucket] = element;
                        hashCodeSum += hash;
                        uniqueCount++;
                        break;
                    }
                    if (existing.equals(element)) {
                        break;
                    }
                    // Linear probing with mask wrap-around; the loop ends because the load factor
                    // of at most 0.7 leaves empty slots.
                    slot++;
                }
                index++;
            }
            // Clears the trailing slots freed by skipped duplicates.
            Arrays.fill(elements, uniqueCount, n, (Object) null);
            if (uniqueCount == 1) {
                single = elements[0];
                Objects.requireNonNull(single);
                return new SingletonSet(single);
            }
            // If duplicates shrank the set so far that a table under half the size suffices, the
            // set is rebuilt from the unique prefix. For example, 20 inputs (table 32) with 5
            // unique give a table of 8, which is under 16.
            if (chooseTableSize(uniqueCount) < tableSize / 2) {
                return construct(uniqueCount, elements);
            }
            // The array is trimmed when the unique count is below three quarters of its length; 5
            // unique in a length-8 array gives 5 < 6, so it is copied to length 5.
            if (isSparse(uniqueCount, elements.length)) {
                elements = Arrays.copyOf(elements, uniqueCount);
            }
            // The table size is a power of two, so tableSize - 1 serves as the bucket mask.
            return new RegularSet(elements, hashCodeSum, table, mask, uniqueCount);
        }
        return empty();
    }

    public static ImmutableSet copyOf(Collection collection) {
        // A non-sorted immutable set that is not a partial view is returned as is; any other
        // collection is copied through toArray and deduplicated.
        if ((collection instanceof ImmutableSet) && !(collection instanceof SortedSet)) {
            ImmutableSet immutableSet = (ImmutableSet) collection;
            if (!immutableSet.isPartialView()) {
                return immutableSet;
            }
        }
        Object[] array = collection.toArray();
        return construct(array.length, array);
    }

    public static ImmutableSet copyOfArray(Object[] elements) {
        int length = elements.length;
        if (length == 0) {
            return empty();
        }
        if (length != 1) {
            // Cloned because construct rewrites its input array in place.
            return construct(elements.length, (Object[]) elements.clone());
        }
        return of(elements[0]);
    }

    public static ImmutableSet empty() {
        return RegularSet.EMPTY;
    }

    public static ImmutableSet of(Object obj) {
        return new SingletonSet(obj);
    }

    public static ImmutableSet ofTwo(Object obj, Object obj2) {
        return construct(2, obj, obj2);
    }

    public static ImmutableSet ofThree(Object obj, Object obj2, Object obj3) {
        return construct(3, obj, obj2, obj3);
    }

    public static ImmutableSet ofFive(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return construct(5, obj, obj2, obj3, obj4, obj5);
    }

    public static boolean isSparse(int size, int length) {
        return size < (length >> 1) + (length >> 2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Hash codes are compared only when both sets report them as fast; differing hashes prove
        // inequality, and other cases fall through to the full comparison.
        if ((obj instanceof ImmutableSet) && isHashCodeFast() && ((ImmutableSet) obj).isHashCodeFast() && hashCode() != obj.hashCode()) {
            return false;
        }
        return SetHelper.equalsImpl(this, obj);
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public abstract UnmodifiableIterator iterator();

    @Override // collect.immutable.ImmutableCollection
    public ImmutableList asList() {
        // The list is built on first use and cached; the field is transient, so it is not
        // serialized.
        ImmutableList immutableList = this.asListCache;
        if (immutableList == null) {
            immutableList = createAsList();
            this.asListCache = immutableList;
        }
        return immutableList;
    }

    @Override
    public int hashCode() {
        return SetHelper.hashCodeImpl(this);
    }

    public ImmutableList createAsList() {
        return ImmutableList.fromArray(toArray());
    }

    public boolean isHashCodeFast() {
        return false;
    }

    public static class ImmutableSetBuilder extends ImmutableCollection.CollectionBuilder {
        public Object[] hashTable;
        public int hashCodeSum;

        public ImmutableSetBuilder() {
            super(4);
        }

        @Override // collect.immutable.ImmutableCollection.CollectionBuilder
        public ImmutableSetBuilder add(Object element) {
            Preconditions.checkNotNull(element);
            // Dedup through the table happens only while its length still covers the current size.
            // Otherwise the table is dropped and the element is appended unchecked, leaving any
            // duplicates for build to remove.
            if (this.hashTable != null && chooseTableSize(this.size) <= this.hashTable.length) {
                insertIntoTable(element);
                return this;
            }
            this.hashTable = null;
            super.appendElement(element);
            return this;
        }

        public ImmutableSetBuilder addAllArray(Object... elements) {
            // Without a table, whole arrays are appended without dedup.
            if (this.hashTable != null) {
                for (Object element : elements) {
                    add(element);
                }
            } else {
                super.appendArray(elements);
            }
            return this;
        }

        public ImmutableSetBuilder addAllIterable(Iterable iterable) {
            Preconditions.checkNotNull(iterable);
            if (this.hashTable != null) {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    add(it.next());
                }
            } else {
                super.appendIterable(iterable);
            }
            return this;
        }

        public final void insertIntoTable(Object element) {
            Objects.requireNonNull(this.hashTable);
            int mask = this.hashTable.length - 1;
            int hash = element.hashCode();
            int slot = HashSpreader.spread(hash);
            // Uses the same spread and linear probing as construct; an equal element already in
            // the table is neither stored nor appended.
            while (true) {
                int bucket = slot & mask;
                Object[] table = this.hashTable;
                Object existing = table[bucket];
                if (existing == null) {
                    table[bucket] = element;
                    this.hashCodeSum += hash;
                    super.appendElement(element);
                    return;
                } else {
                    if (existing.equals(element)) {
                        return;
                    }
                    slot++;
                }
            }
        }

        public ImmutableSet build() {
            ImmutableSet result;
            int count = this.size;
            if (count == 0) {
                return empty();
            }
            if (count == 1) {
                Object element = contents[0];
                Objects.requireNonNull(element);
                return of(element);
            }
            // The builder's table is reused only when its length exactly matches the size the
            // count needs. Otherwise construct dedups contents, and size is reset to the unique
            // count.
            if (this.hashTable != null && chooseTableSize(count) == this.hashTable.length) {
                Object[] elements = isSparseEnough(this.size, contents.length) ? Arrays.copyOf(contents, this.size) : contents;
                int sum = this.hashCodeSum;
                Object[] table = this.hashTable;
                result = new RegularSet(elements, sum, table, table.length - 1, this.size);
            } else {
                ImmutableSet constructed = constructFromArray(this.size, contents);
                this.size = constructed.size();
                result = constructed;
            }
            // The returned set may now hold contents and the table directly, so the table
            // reference is dropped and the copy flag is set before any further add.
            this.forceCopy = true;
            this.hashTable = null;
            return result;
        }
    }
}
