package unnamed;

/**
 A {@link Filter} that passes each value to its {@link #delegate}
 and returns the same value.
 */
public final class DelegatingFilter extends Filter {
    /**
     * filter calls this without a null check.
     */
    public Visitor delegate;

    @Override
    public final Value filter(Value data) {
        delegate.apply(data);
        return data;
    }
}
