package unnamed;

public final class ScopedHolder {
    public Scope parent;
    public final MutationPolicy policy;

    public ScopedHolder(Scope parent) {
        MutationPolicy policy = SnapshotPolicies.defaultPolicy;
        this.parent = parent;
        this.policy = policy;
    }
}
