package unnamed;

public final class ScopedHolder {
    public Scope parent;
    public final MutationPolicy policy;

    public ScopedHolder(Scope parent) {
        this.parent = parent;
        this.policy = SnapshotPolicies.defaultPolicy;
    }
}
