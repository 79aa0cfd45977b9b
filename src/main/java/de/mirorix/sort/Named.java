package de.mirorix.sort;

/**
 * A thing with a name.
 */
public interface Named {
    /**
     * Name that NameComparator sorts by, with collation and without case.
     */
    public String getName();
}
