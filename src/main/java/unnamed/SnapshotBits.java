package unnamed;

public abstract class SnapshotBits {
    public static final long ID_MASK;
    public static final int DEFAULT_INDEX;

    static {
        ID_MASK = (long) Math.min(0, 1023) << 50 | 0x3ffffffffffffL;
        DEFAULT_INDEX = 0;
    }
}
