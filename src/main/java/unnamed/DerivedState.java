package unnamed;

public final class DerivedState extends StateObject implements ReadableState {

    public final StateScope sharedScope;
    public DerivedStateRecord firstRecord;

    public DerivedState(StateScope sharedScope) {
        this.sharedScope = sharedScope;
        // The first record is stamped with the id of the snapshot that is current at construction.
        this.firstRecord = new DerivedStateRecord(SnapshotKt.currentSnapshot().getId());
    }

    @Override
    public final StateRecord getFirstStateRecord() {
        return this.firstRecord;
    }

    @Override
    public final void prependStateRecord(StateRecord value) {
        // Only a DerivedStateRecord may be prepended, because of the cast.
        this.firstRecord = (DerivedStateRecord) value;
    }

    public final DerivedStateRecord recalculate(DerivedStateRecord record,
                                                Snapshot snapshot,
                                                boolean forceDependencyReads,
                                                StateScope calculation) {
        if (record.isValid(this, snapshot)) {
            // Replaying the reads lets the current read observer register this state's
            // dependencies even though the cached result is reused.
            if (forceDependencyReads) {
                // Every ScopeAction gets start before the work and done after it; done runs in a
                // finally block, so it also runs when an observer throws.
                ScopedArrayPool observers = SnapshotThreadLocals.observers();
                Object[] content = observers.content;
                int size = observers.size;
                for (int i = 0; i < size; i++) {
                    ((ScopeAction) content[i]).start();
                }

                try {
                    IdentityMap dependencies = record.dependencies;
                    ThreadLocalRef depthRef = SnapshotThreadLocals.calculationDepth;
                    Counter depth = (Counter) depthRef.get();
                    if (depth == null) {
                        depth = new Counter();
                        depthRef.set(depth);
                    }

                    int baseDepth = depth.value;
                    Object[] keys = dependencies.keys;
                    int[] values = dependencies.values;
                    long[] metadata = dependencies.metadata;
                    // lastGroup is metadata.length minus 2, and with fewer than two words nothing
                    // is scanned.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;

                        // Walk the map's control bytes group by group and report every occupied slot
                        while (true) {
                            long word = metadata[group];
                            // The test is false only when every byte has its high bit set and its
                            // low bit clear, so a group with no occupied slot is skipped.
                            if ((~word << 7 & word & 0x8080808080808080L) !=
                                0x8080808080808080L) {
                                // count is 8 for every group before the last and 7 for the last:
                                // with lastGroup 1, group 0 gives ~(-1) >>> 31 = 0, while group 1
                                // gives ~0 >>> 31 = 1.
                                int count = 8 - (~(group - lastGroup) >>> 31);

                                for (int slot = 0; slot < count; ++slot) {
                                    // A byte below 128 (high bit clear) marks an occupied slot;
                                    // shifting right by 8 brings the next slot's byte into the low
                                    // position.
                                    if ((word & 0xffL) < 128L) {
                                        int index = (group << 3) + slot;
                                        int nesting = values[index];
                                        StateObjectRef dependency = (StateObjectRef) keys[index];
                                        // The read observer sees each dependency at its recorded
                                        // nesting, offset from the caller's depth.
                                        depth.value = baseDepth + nesting;
                                        Visitor readObserver = snapshot.getReadObserver();
                                        if (readObserver != null) {
                                            readObserver.apply(dependency);
                                        }
                                    }

                                    word >>= 8;
                                }

                                if (count != 8) {
                                    break;
                                }
                            }

                            if (group == lastGroup) {
                                break;
                            }

                            ++group;
                        }
                    }

                    depth.value = baseDepth;
                } finally {
                    Object[] finishedContent = observers.content;
                    int finishedSize = observers.size;
                    for (int i = 0; i < finishedSize; i++) {
                        ((ScopeAction) finishedContent[i]).done();
                    }
                }
            }

            return record;
        }

        IdentityMap newDependencies = new IdentityMap();
        ThreadLocalRef depthRef = SnapshotThreadLocals.calculationDepth;
        Counter depth = (Counter) depthRef.get();
        if (depth == null) {
            depth = new Counter();
            depthRef.set(depth);
        }

        int baseDepth = depth.value;
        ScopedArrayPool observers = SnapshotThreadLocals.observers();
        Object[] content = observers.content;
        int size = observers.size;
        for (int i = 0; i < size; i++) {
            ((ScopeAction) content[i]).start();
        }

        // The calculation runs one level deeper than the caller, and the depth goes back to
        // baseDepth once it returns.
        int nestedDepth = baseDepth + 1;
        Object result;
        try {
            depth.value = nestedDepth;
            result = Coroutines.observe(new DependencyRecorder(this, depth, newDependencies, baseDepth),
                                        calculation);
            depth.value = baseDepth;
        } finally {
            Object[] finishedContent = observers.content;
            int finishedSize = observers.size;
            for (int i = 0; i < finishedSize; i++) {
                ((ScopeAction) finishedContent[i]).done();
            }
        }

        Object lock = SnapshotKt.lock;
        DerivedStateRecord newRecord;
        // Under the global snapshot lock, which the inner block re-enters, a writable record
        // copied from the first record is stamped with the current snapshot id and given the new
        // dependencies, their hash and the result.
        synchronized (lock) {
            Snapshot current = SnapshotKt.currentSnapshot();
            DerivedStateRecord first = this.firstRecord;
            StateRecord writable;
            synchronized (lock) {
                writable = SnapshotKt.newWritableRecord(first, this);
                writable.assign(first);
                writable.snapshotId = current.getId();
            }

            newRecord = (DerivedStateRecord) writable;
            newRecord.dependencies = newDependencies;
            newRecord.resultHash = newRecord.readableHash(this, current);
            newRecord.result = result;
        }

        Counter outerDepth = (Counter) SnapshotThreadLocals.calculationDepth.get();
        // The snapshot is marked initialized, and the record stamped with the snapshot id and
        // write count it is valid for, only when the outermost calculation has finished (depth 0).
        if (outerDepth != null && outerDepth.value == 0) {
            SnapshotKt.currentSnapshot().markInitialized();
            synchronized (lock) {
                Snapshot current = SnapshotKt.currentSnapshot();
                newRecord.validSnapshotId = current.getId();
                newRecord.validSnapshotWriteCount = current.getWriteCount();
            }

            return newRecord;
        }

        return newRecord;
    }

    /**
     * Return the current value of object.
     */
    @Override
    public final Object getValue() {
        // The observer is notified of this state before the read, and passing true then replays
        // the dependency reads.
        final Visitor observer = SnapshotKt.currentSnapshot().getReadObserver();
        if (observer != null) {
            observer.apply(this);
        }
        final Snapshot snapshot = SnapshotKt.currentSnapshot();
        return this.recalculate((DerivedStateRecord) SnapshotKt.readRecord(this.firstRecord, snapshot), snapshot,
                                true, this.sharedScope).result;
    }

    public final DerivedStateRecord getCurrentRecord() {
        final Snapshot snapshot = SnapshotKt.currentSnapshot();
        // Same as getValue, except the observer is not notified and dependency reads are not
        // replayed.
        return this.recalculate((DerivedStateRecord) SnapshotKt.readRecord(this.firstRecord, snapshot),
                                snapshot, false, this.sharedScope);
    }

    @Override
    public final String toString() {
        final Object value;
        final DerivedStateRecord readRecord = (DerivedStateRecord) SnapshotKt.currentRecord(this.firstRecord);
        // Validity is only checked here, so toString never runs the calculation and shows a
        // placeholder when the cached result is stale.
        final boolean isCalculated = readRecord.isValid(this, SnapshotKt.currentSnapshot());

        if (isCalculated) {
            value = String.valueOf(readRecord.result);
        } else {
            value = "<Not calculated>";
        }

        return "DerivedState(value=" + value + ")@" + hashCode();
    }
}
